package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import com.galrelor.data.model.PaymentGatewayData
import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.data.response.PaymentData
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.navIconColor
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Must be assigned before any payment mode is tapped, because the click handler writes to it and
 * reading an unassigned lateinit property throws.
 */
lateinit var qrCode: MutableState<String>
/**
 * One list shared by every ItemPaymentMode at the top level; each tap clears it and refills it, so
 * it only ever holds the last tapped mode's accounts.
 */
var selectedPaymentDataList: SnapshotStateList<PaymentAccountDetails> = mutableStateListOf<PaymentAccountDetails>()

@Composable
fun ItemPaymentMode(
    item: PaymentData,
    clickEvent: (PaymentData) -> Unit,
    isSelected: Boolean,
) {
    // Padding comes before background and clickable, so the 6.sdp margin is outside both the
    // highlight and the tap area.
    Box(
        modifier = Modifier
            .padding(6.sdp)
            .height(30.sdp)
            .background(
                if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent,
                RoundedCornerShape(8.sdp)
            )
            .clickable(
                onClick = {
                    clickEvent(item)
                    // Load the chosen mode's account details and show the first one's QR code
                    selectedPaymentDataList.clear()
                    selectedPaymentDataList.addAll(getPaymentDetails(item.appManualPaymentAccountID)!!)
                    if(selectedPaymentDataList.size > 0){
                        // Only the first account's QR code is shown; if the mode has no accounts,
                        // qrCode keeps its previous value.
                        qrCode.value = selectedPaymentDataList[0].appQRCodeImage!!
                    }
                }
            ),
        contentAlignment = Alignment.TopStart
    )
    {
        Text(
            modifier = Modifier
                .padding(horizontal = 8.sdp)
            .align(Alignment.Center),
            text = item.appPaymentMode!!,
            fontWeight = FontWeight.SemiBold,
            color = if (isSelected) Color.Black else MaterialTheme.colorScheme.onBackground,
            fontSize = 11.ssp,
            lineHeight = 12.ssp
        )
    }
}

@Composable
fun ItemPaymentGateway(
    item: PaymentGatewayData,
    clickEvent: (PaymentGatewayData) -> Unit,
    isSelected: Boolean,
) {
    // The shadow is hidden (alpha 0) on the selected card and drawn under the background and
    // border otherwise.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .advancedShadow(
                cornersRadius = 10.sdp,
                offsetX = 3.sdp,
                offsetY = 3.sdp,
                alpha = if (isSelected) 0f else 2f
            )
            .background(
                if (isSelected) navIconColor else greyExtraLight,
                RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(
                    1.sdp,
                    Color.Black
                ),
                RoundedCornerShape(10.sdp)
            )
            .clickable(
                onClick = {
                    clickEvent(item)
                }
            ),
        contentAlignment = Alignment.TopStart
    )
    {
        // The fixed 80.sdp width makes long titles wrap instead of widening the card.
        Column(
            modifier = Modifier
                .padding(8.sdp)
                .width(80.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.apiTitle!!,
                fontWeight = FontWeight.SemiBold,
                fontSize = 12.ssp,
                lineHeight = 13.ssp,
                color = Color.Black
            )
        }
        // Aligned to the end so it overlays the card's right edge, clipped to the card's corner
        // radius.
        Image(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(10.sdp)),
            painter = painterResource(id = R.drawable.bg_side_shadow),
            contentDescription = ""
        )
    }
}
