/*
 * Builds the body of a my-bets card as a composable lambda with a ColumnScope receiver, to be used
 * as the content slot of a Column-based container. A circular close button sits at the trailing
 * edge, followed by a centered column holding a "Select Dates" heading, two empty white cards side
 * by side, and a row with cancel and confirm buttons. Clicks go to MyBetsPageCardClick,
 * MyBetsPageCancelClick and MyBetsPageConfirmClick, and the button labels come from
 * MyBetsPageCardContentButtonContent and MyBetsPageCardContentButtonContent2. The layout itself
 * holds no state.
 */
package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrelor.ui.theme.ButtonCancel
import com.galrelor.ui.theme.GreyVeryLight
import com.galrelor.ui.theme.NavIconColor
import com.galrelor.utils.advancedShadow

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The ColumnScope receiver is what allows align(Alignment.End) on the close box to push it to the
 * parent's trailing edge. The box is clipped to a circle before clickable, so the press indication
 * stays inside the grey circle rather than filling the square bounds.
 */
val MyBetsPageCardContent: @Composable ColumnScope.() -> Unit = {
            Box(modifier = Modifier.padding(6.sdp)
                .size(22.sdp)
                .background(GreyVeryLight, CircleShape)
                .clip(CircleShape)
                .align(Alignment.End)
                .clickable(onClick = MyBetsPageCardClick),contentAlignment = Alignment.TopStart){
                // The icon's own align(Alignment.Center) overrides the box's TopStart content
                // alignment, leaving a 2.5.sdp grey ring around the 17.sdp icon inside the 22.sdp
                // box.
                Icon(
                    Icons.Default.Close,
                    contentDescription = "",
                    modifier = Modifier.size(17.sdp).align(Alignment.Center)
                )
            }
        Column(
            modifier = Modifier.fillMaxWidth().padding(8.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Adds a gap between the close button and the heading.
            Spacer(modifier = Modifier.size(10.sdp))
            // Filling the width with 8.sdp start padding keeps the heading left-aligned even
            // though the column centers its children horizontally.
            Text(
                text = "Select Dates",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.sdp),
                color = Color.Black,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Bold
            )

            // Both cards carry weight 0.5f, so they split the row width equally, and each keeps
            // 4.sdp of padding around it inside its share.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Card(
                    modifier = Modifier
                        .padding(4.sdp)
                        .weight(0.5f),
                    colors = CardDefaults.cardColors(Color.White),
                    elevation = CardDefaults.cardElevation(2.sdp),
                ) {

                }
                Card(
                    modifier = Modifier
                        .padding(4.sdp)
                        .weight(0.5f),
                    colors = CardDefaults.cardColors(Color.White),
                    elevation = CardDefaults.cardElevation(2.sdp),
                ) {

                }
            }
            // A larger 30.sdp gap separates the date cards from the action buttons.
            Spacer(modifier = Modifier.size(30.sdp))
            // The fixed 10.sdp spacer is measured first, and the two 0.5f-weighted buttons share
            // what is left. For example, a 300.sdp row gives each button 145.sdp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Elevation rises from 4.sdp to 8.sdp while the button is pressed. The 1.5.dp
                // border is in plain dp, so unlike the other sizes here it does not scale with
                // screen size.
                Button(
                    onClick = MyBetsPageCancelClick,
                    modifier = Modifier
                        .advancedShadow(
                            color = Color.Black,
                            borderRadius = 10.sdp,
                            blurRadius = 2f
                        )
                        .width(250.sdp)
                        .height(35.sdp)
                        .weight(0.5f),
                    shape = RoundedCornerShape(10.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = ButtonCancel),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp,
                        pressedElevation = 8.sdp
                    ),
                    border = BorderStroke(1.5.dp, Color.Black),
                    content = MyBetsPageCardContentButtonContent,
                )
                Spacer(modifier = Modifier.size(10.sdp))
                // Matches the cancel button in size, shape, shadow and border. Only the container
                // color (NavIconColor), the click target and the label content differ.
                Button(
                    onClick = MyBetsPageConfirmClick,
                    modifier = Modifier
                        .advancedShadow(
                            color = Color.Black,
                            borderRadius = 10.sdp,
                            blurRadius = 2f
                        )
                        .width(250.sdp)
                        .height(35.sdp)
                        .weight(0.5f),
                    shape = RoundedCornerShape(10.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = NavIconColor),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp,
                        pressedElevation = 8.sdp
                    ),
                    border = BorderStroke(1.5.dp, Color.Black),
                    content = MyBetsPageCardContentButtonContent2
                )
            }
        }
}
