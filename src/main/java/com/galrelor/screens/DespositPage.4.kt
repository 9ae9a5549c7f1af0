package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp
import com.galrelor.data.model.PaymentGatewayData
import com.galrelor.data.response.PaymentData
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.navIconColor
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Selectable payment tabs: one for payment items and one for gateway items.
@Composable
fun ItemMainTabs(item: PaymentData, clickEvent:(PaymentData)->Unit, isSelected:Boolean){
    // The first padding sits outside the shadow, background and click area, so it only spaces tabs
    // apart. A selected tab gets zero blur, so its shadow is sharp.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .advancedShadow(
                borderRadius = 10.sdp,
                offsetY = 3.sdp,
                offsetX = 3.sdp,
                blurRadius = if (isSelected) 0f else 2f
            )
            .background(
                if (isSelected) navIconColor else greyExtraLight,
                RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(1.sdp, Color.Black),
                RoundedCornerShape(10.sdp)
            )
            .clickable(onClick = { clickEvent(item) })
    ) {
        // Fixed 65 by 16 sdp, so every payment tab is the same size whatever its text; longer
        // names are left to the marquee.
        Column(
            modifier = Modifier
                .padding(8.sdp)
                .width(65.sdp)
                .height(16.sdp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Throws NullPointerException when appPaymentMode is null. With maxLines = 1 and
            // Int.MAX_VALUE iterations, a name wider than the box keeps scrolling instead of
            // wrapping.
            Text(
                text = item.appPaymentMode!!,
                fontWeight = FontWeight.Bold,
                color = Color.Black,
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                modifier = Modifier
                    .basicMarquee(
                        iterations = Int.MAX_VALUE
                    )
            )
        }
    }
}

/**
 * Unlike ItemMainTabs, this tab sizes itself to its title. When selected, its border turns
 * transparent.
 */
@Composable
fun ItemGateWayTabs(item: PaymentGatewayData, clickEvent:(PaymentGatewayData)->Unit, isSelected:Boolean){
    // The last padding comes after the border, so it insets the title inside the outline and is
    // part of the clickable area.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .background(
                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(8.sdp)
            )
            .clickable(onClick = { clickEvent(item) })
            .border(
                border = BorderStroke(
                    1.dp,
                    if(isSelected) Color.Transparent else MaterialTheme.colorScheme.onBackground
                ),
                shape = RoundedCornerShape(8.sdp)
            )
            .padding(horizontal = 12.sdp, vertical = 10.sdp),
    ) {
        // Throws NullPointerException when apiTitle is null.
        Text(
            text = item.apiTitle!!,
            modifier = Modifier.align(Alignment.Center),
            color = if(isSelected) Color.Black else MaterialTheme.colorScheme.onBackground,
            fontSize = 11.ssp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 11.ssp
        )
    }
}
