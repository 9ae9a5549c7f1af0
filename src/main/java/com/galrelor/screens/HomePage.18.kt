package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.BottomMenu
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Getter and setter for the size state held by QuickDepositUi.
private fun quickDepositUiLambda198(
   largeDepositTextSize: MutableState<DpSize>,
): DpSize = largeDepositTextSize.value

private fun quickDepositUiLambda199(
   largeDepositTextSize: MutableState<DpSize>,
   it: DpSize,
) {
   // Writing the state makes any composable that reads it recompose.
   largeDepositTextSize.value = it
}

@Composable
fun AppFeatureUi() {
   // The list is rebuilt on every recomposition. Cards appear in the order they are added.
   val appFeatureList = ArrayList<BottomMenu>()
   appFeatureList.add(BottomMenu(0, "SUPER FAST WITHDRAWAL", R.drawable.bg_super_fast_withdrawal))
   appFeatureList.add(BottomMenu(1, "INSTANT DEPOSIT", R.drawable.bg_instant_deposit))
   appFeatureList.add(
      BottomMenu(
         2,
         "ONE CLICK REGISTRATION",
         R.drawable.bg_one_click_registration
      )
   )
   appFeatureList.add(
      BottomMenu(
         3,
         "MOST TRUSTED PLATFORM",
         R.drawable.bg_secure_and_trusted
      )
   )
   Column(
      modifier = Modifier
         .fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      HighLightedHeaderTitle(
         "Play With galrelor",
         modifier = Modifier
            .padding(start = 8.sdp)
      )
      Spacer(modifier = Modifier.size(4.sdp))

      appFeatureList.forEach {
         Box(modifier = Modifier.fillMaxWidth()) {
            // Padding comes before background and border, so each card sits 8.sdp inside its
            // 65.sdp slot and neighbours are 16.sdp apart. The visible card is therefore 49.sdp
            // tall, and the last padding leaves 25.sdp of inner height for the text.
            Box(
               modifier = Modifier
                  .fillMaxWidth()
                  .height(65.sdp)
                  .padding(8.sdp)
                  .background(
                     MaterialTheme.colorScheme.background,
                     RoundedCornerShape(8.sdp)
                  )
                  .border(
                     BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                     RoundedCornerShape(8.sdp)
                  )
                  .then(Modifier.padding(12.sdp))
            ) {
               // The !! throws if a name is null. Every entry added above has a name. The width
               // cap makes long labels wrap instead of running on.
               Text(
                  text = it.name!!,
                  modifier = Modifier
                     .widthIn(max = 200.sdp)
                     .align(Alignment.CenterStart),
                  color = MaterialTheme.colorScheme.onBackground,
                  fontSize = 12.ssp,
                  fontWeight = FontWeight.SemiBold,
                  lineHeight = 13.ssp
               )
            }
            // The icon is placed in the outer Box, not inside the card. Its top edge lines up with
            // the slot top, 8.sdp above the card border, so the icon sticks out over the card's
            // top edge.
            Image(
               painter = painterResource(id = it.icon),
               contentDescription = "",
               modifier = Modifier
                  .align(Alignment.TopEnd)
                  .padding(end = 20.sdp)
                  .size(40.sdp)
            )
         }
      }
   }
}
