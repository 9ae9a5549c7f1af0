package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.ui.theme.greyVeryLight
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.Job

// Title row with two arrow buttons whose colors follow the list's scroll state.
@Composable
fun HeaderTitle(
    title: String,
    leftClick: () -> Job,
    rightClick: () -> Job,
    lazyListState: LazyListState,
) {
    // Reading canScrollBackward and canScrollForward during composition recomposes this row as the
    // list scrolls, keeping both arrows in step.
    Row (
        modifier = Modifier.fillMaxWidth().padding(start = 8.sdp, top = 12.sdp, end = 8.sdp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // lineHeight equals fontSize so the title takes no extra vertical room.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.ssp ,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 12.ssp ,
        )
        // Takes all leftover width, pushing the arrows to the end.
        Spacer(modifier = Modifier.weight(1f))
        Row (verticalAlignment = Alignment.Top){
            // Clickable comes before background and padding, so the whole 20.sdp box takes taps
            // and the icon is inset to 20 - 2*4 = 12.sdp. The click stays active at the list
            // start; only the colors change.
            Box (modifier = Modifier
                .size(20.sdp)
                .clickable { leftClick() }
                .background(
                    if(lazyListState.canScrollBackward){
                        // preferanceManager must be set before this composes, or the !! throws;
                        // light and dark themes each have their own enabled and disabled shades.
                        if (preferanceManager!!.darkMode) Color(0xFF363333) else greyVeryLight
                    }else{
                        if (preferanceManager!!.darkMode) Color(0xFF181D1F) else Color(0xFFF7F7F7)
                    },
                    RoundedCornerShape(4.sdp)
                )
                .padding(4.sdp)
            ){
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(
                        if (lazyListState.canScrollBackward){
                            if (preferanceManager!!.darkMode) Color.White else Color.Black
                        }else{
                            if (preferanceManager!!.darkMode) Color(0xFF656669) else Color(0xFF9E9E9E)
                        }
                    )
                )
            }
            Spacer(modifier = Modifier.size(4.sdp))
            Box (modifier = Modifier
                .size(20.sdp)
                .clickable { rightClick() }
                .background(
                    if (lazyListState.canScrollForward){
                        if (preferanceManager!!.darkMode) Color(0xFF363333) else greyVeryLight
                    }else{
                        if (preferanceManager!!.darkMode) Color(0xFF181D1F) else Color(0xFFF7F7F7)
                    },
                    RoundedCornerShape(4.sdp)
                )
                .padding(4.sdp)
            ){
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(
                        if (lazyListState.canScrollForward) {
                            if (preferanceManager!!.darkMode) Color.White else Color.Black
                        } else {
                            if (preferanceManager!!.darkMode) Color(0xFF656669) else Color(0xFF9E9E9E)
                        }
                    )
                )
            }
        }
        // Adds to the 8.sdp end padding, leaving a 12.sdp gap after the right arrow.
        Spacer(modifier = Modifier.size(4.sdp))
    }
}
