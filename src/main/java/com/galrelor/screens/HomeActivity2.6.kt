package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.BaseActivity
import com.galrelor.data.DrawerItem
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineScope

class HomeActivity2 : BaseActivity() {

    /**
     * Holds the coroutine scope of the last clicked drawer item. It is lateinit, so reading it
     * before any item has been clicked throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

    // Draws one drawer entry: its icon, its label and, for the spin wheel,
    // the number of remaining spins.
    @Composable
    fun DrawerItem(
        item: DrawerItem, onClick: (Int) -> Unit, isSelected: Boolean
    ) {
        // This shadows the activity's scope property. It is cancelled when this item leaves the
        // composition.
        val scope = rememberCoroutineScope()
        val colorScheme = MaterialTheme.colorScheme
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The padding comes first, so the shadow, border and background below are drawn inside
            // the 10/6 sdp margin rather than around it.
            val modifier: Modifier =
                Modifier
                    .padding(start = 10.sdp, end = 10.sdp, top = 6.sdp, bottom = 6.sdp)
                    .fillMaxWidth()
                    .let {
                        it.advancedShadow(
                            color = colorScheme.tertiary,
                            cornersRadius = 8.sdp,
                            offsetY = 2.sdp,
                            blurRadius = 0.sdp,
                            alpha = 0.5f
                        )
                    }.border(
                        BorderStroke(0.5.dp, colorScheme.tertiary),
                        RoundedCornerShape(8.sdp)
                    )

            // Set colors conditionally
            val boxColor = if (isSelected) colorScheme.onBackground else colorScheme.background

            Box(
                modifier = modifier
                    .background(color = boxColor, shape = RoundedCornerShape(8.sdp))
                    .bounceClick()
                    .clickable {
                        // This is assigned before onClick runs, so code started from the click can
                        // read the activity's scope without hitting the lateinit error.
                        this@HomeActivity2.scope = scope
                        // The icon drawable id also serves as the value that identifies which
                        // entry was clicked.
                        onClick(item.icon)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .padding(8.sdp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(22.sdp)
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(item.icon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.sdp)
                                .padding(end = 1.sdp, bottom = 1.sdp)
                                .align(Alignment.Center),
                        )
                    }
                    Spacer(modifier = Modifier.size(6.sdp))
                    // The text color is the reverse of the box color, so the label stays readable
                    // whether or not the item is selected.
                    val textColor = if (isSelected) colorScheme.background else colorScheme.onBackground
                    Text(
                        text = item.name!!,
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        color = textColor,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold
                    )

                    // The spin count badge appears only when the name exactly matches this
                    // case-sensitive string.
                    if (item.name == "Spin Wheel") {
                        Spacer(modifier = Modifier.size(6.sdp))
                        // toInt() truncates, so a count of 2.9 is shown as 2.
                        Text(
                            text = "${remainingSpins.value.toInt()}",
                            modifier = Modifier
                                .background(Color.Black, RoundedCornerShape(10.sdp))
                                .padding(horizontal = 6.sdp, vertical = 2.sdp),
                            color = Color.White,
                            fontSize = 8.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 9.ssp
                        )
                    }
                }
            }
        }
    }

}
