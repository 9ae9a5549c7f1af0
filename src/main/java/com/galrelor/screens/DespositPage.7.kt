package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.buttonCancel
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * A single top-level, mutable and nullable holder. The rejection screen reads it with !!, so it
 * must be assigned before that screen is composed.
 */
var dActivity: HomeActivity2? = null

// Payment rejection screen: verification heading, reject icon, amount, status badge,
// customer support banner and the two action buttons.
@Composable
fun InitPaymentRejectPage() {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding uses sdp, so the margin scales with screen size, unlike the fixed 1.5.dp button
        // borders.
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
            Spacer(Modifier.size(6.sdp))

            // Column measures its children in order, so fillMaxSize here takes only the height
            // left below the heading. The vertical centering therefore applies to that remaining
            // area, not the whole screen.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_reject),
                    contentDescription = "",
                    modifier = Modifier.size(90.sdp)
                )

                Spacer(Modifier.size(10.sdp))

                // Both the activity and its context are force-unwrapped, so composing this screen
                // before dActivity and its context are set throws a NullPointerException.
                Text(
                    text = Utility.getRsValue(dActivity!!.context!!, depositAmount.value),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.ssp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.size(30.sdp))

                // A pill-shaped badge: the buttonCancel colour fills the rounded shape, and the
                // padding sets the space around the status text.
                Box(
                    modifier = Modifier
                        .background(
                            color = buttonCancel,
                            shape = RoundedCornerShape(16.sdp)
                        )
                        .padding(
                            start = 14.sdp,
                            top = 8.sdp,
                            end = 14.sdp, bottom = 8.sdp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // White is fixed rather than taken from the theme, so it must stay readable
                    // against buttonCancel in both light and dark themes.
                    Text(
                        text = depositStatus.value,
                        color = Color.White,
                        fontSize = 14.ssp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                Spacer(Modifier.size(16.sdp))

                Image(
                    painter = painterResource(id = R.drawable.bg_customer_support),
                    contentDescription = "",
                    modifier = Modifier
                        .width(250.sdp)
                        .height(60.sdp)
                        .clickable(onClick = { })
                )

                Spacer(Modifier.size(50.sdp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons use weight 0.5f, so they split the width left after the 10.sdp
                    // spacer equally. For example, a 300 px row with a 10 px spacer gives each
                    // button 145 px.
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(0.5f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        // fillMaxWidth together with TextAlign.Center centres the label across the
                        // whole button, even when the text wraps.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            text = "Transfer to bank",
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    Spacer(Modifier.size(10.sdp))

                    // This button is styled identically to the one before it, so the pair stays
                    // visually matched. Change both together.
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(0.5f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            text = "Try again",
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                }
            }
        }
    }
}
