package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.SuccessGreen
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Payment verification screen: shows the deposited amount, its status, the transaction id
// and two action buttons.
@Composable
fun InitPaymentAprovePage() {

    // The Box paints the theme background behind the whole screen, so the colour follows the
    // active color scheme.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        // Top and Start keep the title pinned to the upper-left corner. The centred content below
        // gets its alignment from the inner column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = "Payment Verification",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 17.ssp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.size(6.sdp))


            // fillMaxSize here takes only the height left after the title and spacer, so Center
            // places this block in the middle of the area below the title rather than the whole
            // screen.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_verified),
                    contentDescription = "",
                    modifier = Modifier.size(110.sdp)
                )

                Spacer(modifier = Modifier.size(10.sdp))

                Text(
                    text = Utility.getRsValue(dActivity!!.context!!, depositAmount.value),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.ssp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.size(30.sdp))
                // The background is applied before the padding, so the green rounded pill extends
                // 8.sdp above and below the status text and 14.sdp to each side. Swapping the two
                // modifiers would draw the pill tight around the text.
                Box(
                    modifier = Modifier
                        .background(color = SuccessGreen, shape = RoundedCornerShape(16.sdp))
                        .padding(top = 8.sdp, bottom = 8.sdp, start = 14.sdp, end = 14.sdp)

                ) {
                    Text(
                        text = depositStatus.value, color = Color.White, fontSize = 14.ssp,
                        fontWeight = FontWeight.SemiBold
                    )

                }

                Spacer(modifier = Modifier.size(16.sdp))

                // The line height is only slightly above the 12.ssp font size, which keeps a long
                // transaction id compact when it wraps.
                Text(
                    text = transactionId.value,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 13.ssp
                )

                Spacer(modifier = Modifier.size(50.sdp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Both buttons carry the same weight, so they split the row equally after the
                    // 10.sdp spacer is measured. Only the ratio counts: weights of 1f each would
                    // give the same layout.
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(1f / 2f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            text = "Add or Upload Ticket",
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 12.ssp, fontWeight = FontWeight.Bold
                        )
                    }

                    // This spacer has no weight, so its fixed 10.sdp is taken out of the row width
                    // before the weighted buttons divide what remains.
                    Spacer(modifier = Modifier.size(10.sdp))

                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(1f / 2f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            text = "Make the Payment",
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 12.ssp, fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
