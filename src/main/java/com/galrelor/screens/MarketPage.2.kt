package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketModel
import com.galrelor.ui.theme.cashOutColor
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun CashoutUi(item: MarketModel) {

    // Shown only when isShowCashout is set, ft is exactly 0 and the cash-out value is non-zero.
    // Any other combination hides the card with a fade rather than removing it at once.
    AnimatedVisibility(
        visible = item.isShowCashout && item.ft == 0 && item.cashOut.value != 0.0,
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        Box(modifier = Modifier.fillMaxWidth()) {
            // Padding comes before clickable, so the outer margin is not part of the tap area.
            // cashoutClick(item) runs during composition and returns the handler.
            Card(
                elevation = CardDefaults.cardElevation(defaultElevation = 4.sdp),
                colors = CardDefaults.cardColors(
                    containerColor = cashOutColor,
                ),
                modifier = Modifier
                    .padding(start = 6.sdp, top = 0.sdp, end = 6.sdp, bottom = 8.sdp)
                    .align(alignment = Alignment.Center)
                    .clickable(onClick = cashoutClick(item)),
                content = cashoutContent(item)
            )
        }
    }
}

// An individual category item
@Composable
fun ItemCategory(item: MarketCategory, onClick: (MarketCategory) -> Unit, selected: Boolean) {
    val color = if (selected)
        MaterialTheme.colorScheme.primary
    else
        MaterialTheme.colorScheme.background

    // A transparent border keeps the 1.dp outline, so a chip is the same size whether or not it is
    // selected.
    val borderColor = if (selected)
        Color.Transparent
    else
        MaterialTheme.colorScheme.onBackground

    // The first padding sits outside the background and tap area; the last one pads the text
    // inside it.
    Box(
        modifier = Modifier
            .padding(6.sdp)
            .background(color = color, shape = RoundedCornerShape(8.sdp))
            .border(BorderStroke(1.dp, borderColor), shape = RoundedCornerShape(8.sdp))
            .clickable { onClick(item) }
            .padding(horizontal = 14.sdp, vertical = 8.sdp)
    ) {
        // Throws if the category name is null.
        val name = item.appMarketCategoryName!!
        val textColor = if (selected)
            Color.Black
        else
            MaterialTheme.colorScheme.onBackground


        Text(
            text = name,
            color = textColor,
            fontSize = 11.ssp,
            lineHeight = 13.ssp,
            fontWeight = FontWeight.SemiBold
        )

    }
}
