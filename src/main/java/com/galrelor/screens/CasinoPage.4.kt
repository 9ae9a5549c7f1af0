package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.data.BottomMenu
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.getSdp
import ir.kaaveh.sdpcompose.getSsp

/**
 * Draws one category tab. Selection changes only the shadow elevation and the border colour; the
 * caller owns isSelected and updates it from the id passed to onClick.
 */
@Composable
fun CategoryTabItem(item: BottomMenu, onClick: (Int) -> Unit, isSelected: Boolean) {

    // Modifier order matters here. The outer 8-sdp padding sits outside the click area, shadow and
    // background. The shadow is drawn before the background so the fill covers it, and all three
    // use the same 4-sdp corner radius so they line up. With no preferanceManager, the theme
    // background is used.
    Box(modifier = Modifier
        .padding(getSdp(8))
        .bounceClick()
        .clickable {
            // The item's id is passed, not its position in the list.
            onClick(item.id)

        }
        .advancedShadow(
            color = MaterialTheme.colorScheme.secondary,
            cornersRadius = getSdp(4),
            elevation = if (isSelected) 2f else 0f,
            offsetY = getSdp(3),
            shadowBlurRadius = getSdp(3)
        )
        .background(
            // Dark mode uses a fixed dark grey instead of the theme background
            color = if (preferanceManager?.darkMode == true) Color(0xFF333333)
            else MaterialTheme.colorScheme.background,
            shape = RoundedCornerShape(getSdp(4))
        )
        .border(
            border = BorderStroke(
                1.dp,
                if (isSelected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground
            ),
            shape = RoundedCornerShape(getSdp(4))
        ), contentAlignment = Alignment.TopStart) {


        Row(
            modifier = Modifier
                .padding(vertical = getSdp(4), horizontal = getSdp(10)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = getSdp(2))
                    .size(getSdp(18))
            )
            Spacer(modifier = Modifier.size(getSdp(4)))

            // item.name must be non-null; a null name throws here.
            Text(
                text = item.name!!,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Medium,
                fontSize = getSsp(11),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(bottom = getSdp(1)),
                lineHeight = getSsp(13),


                )



        }

    }

}
