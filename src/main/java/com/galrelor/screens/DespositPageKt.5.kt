package com.galrelor.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.ui.theme.GreyLight
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Shows one payment field: its key, its read-only value and a button that copies the value.
@Composable
fun ItemDynamicField(selectedPaymentData: PaymentAccountDetails) {
    var myValue by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(0.8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // appKey must be non-null, or composition throws; surrounding whitespace is
                // trimmed only for display.
                Text(
                    text = selectedPaymentData.appKey!!.trim(),
                    color = GreyLight,
                    fontSize = 10.ssp,
                    lineHeight = 13.ssp
                )
                Spacer(Modifier.size(4.sdp))
                // Disabled and read-only, so the value cannot be edited, focused or selected; the
                // copy button is how users get the text. The displayed text always comes from
                // appValue, which must be non-null or this throws.
                BasicTextField(
                    value = selectedPaymentData.appValue!!,
                    onValueChange = { myValue = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                    readOnly = true,
                    textStyle = TextStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 12.ssp
                    ),
                    cursorBrush = SolidColor(Color.Gray)
                )
            }
            Spacer(Modifier.size(4.sdp))
            // After the spacer, the weights split the remaining width 0.8 to 0.2, so the value
            // column is four times as wide as the copy area.
            Box(modifier = Modifier.weight(0.2f), contentAlignment = Alignment.TopStart) {
                // The whole row is clickable, so both the icon and the "COPY" text copy the value.
                Row(modifier = Modifier.align(Alignment.CenterEnd)
                    .clickable {
                        val clipboard =
                            getDActivity().getSystemService(Context.CLIPBOARD_SERVICE) as
                                    ClipboardManager
                        // Copies appValue directly rather than the field's state, so the clipboard
                        // gets exactly the displayed value. A null appValue throws here too.
                        val clip = ClipData.newPlainText("label", selectedPaymentData.appValue!!)
                        clipboard.setPrimaryClip(clip)
                        // Confirms the copy, which otherwise gives no visible feedback.
                        Toast.makeText(getContext(), "Text copied to clipboard", Toast.LENGTH_SHORT)
                            .show()
                    }, verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_copy),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp).padding(top = 4.sdp),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    Spacer(Modifier.size(4.sdp))
                    Text(
                        text = "COPY",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        lineHeight = 10.ssp
                    )
                }
            }
        }
    }
}
