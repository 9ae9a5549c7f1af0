package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.ui.theme.colorPrimaryLight
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineScope

class HomeActivity2 : BaseActivity() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

    // Draws one drawer entry with an icon and a title inside a clickable, shadowed card.
    @Composable
    fun DrawerTopItem(icon: Int, title: String) {
        // This local scope shadows the class property, so the click handler always gets a scope
        // tied to this item's composition; coroutines it starts are cancelled when the item leaves
        // composition.
        val scope = rememberCoroutineScope()

        // Padding comes first so the 14/6 sdp margin stays outside the shadow, background, border
        // and click area.
        Box(
            modifier = Modifier
                .padding(
                    start = 14.sdp,
                    top = 6.sdp,
                    end = 14.sdp,
                    bottom = 6.sdp
                )
                .fillMaxWidth()
                .advancedShadow(
                    color = MaterialTheme.colorScheme.primary,
                    cornersRadius = 8.sdp,
                    shadowBlurRadius = 4.sdp,
                    offsetX = 4.sdp,
                    offsetY = 3.dp
                )
                .background(
                    colorPrimaryLight,
                    shape = RoundedCornerShape(8.sdp)
                )
                .border(
                    BorderStroke(
                        1.sdp, MaterialTheme.colorScheme.primary
                    ), shape = RoundedCornerShape(8.sdp)
                )
                .bounceClick()
                .clickable(
                    onClick = { onDrawerTopItemClick(title, scope) }
                ), contentAlignment = Alignment.TopStart
        ) {
            // Each child overrides the Top alignment with CenterVertically, so the icon and title
            // stay centred on each other.
            Row(
                modifier = Modifier
                    .padding(8.sdp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The 22 sdp box paints its drawable behind a 14 sdp icon centred inside it,
                // leaving 4 sdp on each side.
                Box(
                    modifier = Modifier
                        .size(22.sdp)
                        .align(Alignment.CenterVertically)
                        .paint(painterResource(R.drawable.bg_selected_bottom_item)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The black tint replaces the icon's own colours on the painted backdrop.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .padding(end = 1.sdp, bottom = 1.sdp)
                            .align(Alignment.Center),
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                }
                Spacer(modifier = Modifier.size(10.sdp))
                // The same title is passed to the click handler.
                Text(
                    title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

}
