package com.galrelor.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

var dActivity: HomeActivity2? = null

fun Long?.formatWithComma(context: Context): String {
    // Locale.US fixes the grouping to commas whatever the device locale, e.g. 1500000 becomes
    // "1,500,000".
    val formatter = java.text.NumberFormat.getNumberInstance(java.util.Locale.US)
    // A null amount is shown as zero.
    return "${context.getString(R.string.ruppee_symbol)}" + formatter.format(this ?: 0L)
}
fun Long?.formatWithCommaEmpty(context: Context): String {
    val formatter = java.text.NumberFormat.getNumberInstance(java.util.Locale.US)
    // Both null and zero give an empty string rather than a symbol followed by 0.
    return if (this ==null || this == 0L) {
        ""
    }else {
        return context.getString(R.string.ruppee_symbol) + formatter.format(this ?: 0L)
    }
}

@Composable
fun ItemChip(item: BottomMenu, onClick: (Int) -> Unit,isSelected:Boolean) {
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .height(35.sdp)
            .width(60.sdp)
            .background(
                if (isSelected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.background
                },
                shape = RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(
                    1.dp,
                    if (isSelected) {
                        Color.Transparent
                    } else {
                        MaterialTheme.colorScheme.onBackground
                    }
                ), shape = RoundedCornerShape(10.sdp)
            )
            .bounceClick()
            .clickable {
                onClick(item.id) // Call the provided onClick function with the selected menu ID
                // The chip's name must be a plain whole number, or parsing throws. Round-tripping
                // through Long drops leading zeros, e.g. "0500" becomes "500".
                desposit.value = TextFieldValue(item.name!!.toLong().toString())
                // Picking a chip replaces the typed amount, so its earlier error is cleared.
                depositError.value = ""
            },
        contentAlignment = Alignment.TopStart
    ){
        // dActivity must be assigned before this composes. The name is trimmed before parsing, so
        // surrounding spaces are allowed here.
        Text(
            text = item.name?.trim()!!.toLong().formatWithComma(dActivity!!.context!!),
            modifier = Modifier.align(Alignment.Center),
            color = if (isSelected) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onBackground
            },
            fontSize = 10.ssp,
            fontWeight = FontWeight.Normal,
            lineHeight = 13.ssp
        )
    }
}
