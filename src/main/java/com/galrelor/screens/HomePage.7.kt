package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Outlined label with a circular count badge at its top-end corner.
@Composable
fun ItemFancyLable(lable:String,count:String){
    Box(modifier = Modifier){
        // The first padding sits outside the border, leaving a 4.sdp strip at top and end, so the
        // 9.sdp badge overlaps the border corner by about 5.sdp. The later padding is inside the
        // border.
        Box(modifier = Modifier.padding(start = 0.dp,top = 4.sdp,end = 4.sdp, bottom = 0.dp).background(
            color = Color.Transparent,
            shape = RoundedCornerShape(3.sdp) // Border radius
        ).border(
            BorderStroke(0.5.dp, Color(0XFFFC1212)),
            shape = RoundedCornerShape(3.sdp)
        )
            .padding(horizontal = 3.sdp,vertical = 2.sdp)){
            Text(
                text = lable,
                modifier = Modifier.align(Alignment.Center),
                color = Color(0XFFFC1212),
                fontSize = 6.ssp,
                fontWeight = FontWeight.Bold,
                lineHeight = 7.ssp
            )
        }
        // Declared after the label so Box draws it on top, pinned to the outer Box's top-end
        // corner.
        Box(modifier = Modifier.size(9.sdp).background(
            color = MaterialTheme.colorScheme.onBackground,
            shape = CircleShape
        ).align(Alignment.TopEnd)){
            // Theme colors are swapped so the badge contrasts with the page background.
            Text(
                text = count,
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.background,
                fontSize = 7.ssp,
                fontWeight = FontWeight.Bold,
                lineHeight = 7.ssp
            )
        }

    }

}
