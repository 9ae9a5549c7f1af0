package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.CasinoGame
import com.galrelor.R
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Draws one selectable game tab; clicking it reports the game's name.
@Composable
fun GameTabItem(item: CasinoGame, onClick: (String) -> Unit, isSelected: Boolean) {
    // Padding comes first so the 8.sdp margin stays outside the click target, shadow, background
    // and border. The shadow is given alpha 0 unless the tab is selected.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .bounceClick()
            .clickable {
                // A null name is reported as an empty string, so the callback never receives null.
                onClick(item.appGameName.orEmpty())
            }
            .advancedShadow(
                shadowColor = MaterialTheme.colorScheme.secondary,
                shadowRadius = 4.sdp,
                offsetY = 3.sdp,
                cornerRadius = 3.sdp,
                alpha = if (isSelected) 2.0f else 0f
            )
            .background(
                color = if (preferanceManager?.darkMode == true) {
                    // A fixed grey is used only when dark mode is explicitly true; a null
                    // preference manager falls back to the theme background.
                    Color(0xFF333333)
                } else {
                    MaterialTheme.colorScheme.background
                },
                shape = RoundedCornerShape(4.sdp)
            )
            .border(
                width = 1.dp,
                color = if (isSelected) {
                    // The selected border uses the same secondary colour as the selected shadow.
                    MaterialTheme.colorScheme.secondary
                } else {
                    MaterialTheme.colorScheme.onBackground
                },
                shape = RoundedCornerShape(4.sdp)
            )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.sdp, vertical = 6.sdp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = if (item.appGameName.equals("All Game", ignoreCase = true)) {
                    // The "All Game" tab, matched ignoring case, uses a bundled icon instead of
                    // loading appIcon. A null name never matches, so it loads appIcon.
                    painterResource(R.drawable.ic_all_games)
                } else {
                    rememberImagePainter(
                        data = item.appIcon,
                        imageLoader = LocalImageLoader.current
                    )
                },
                contentDescription = "",
                modifier = Modifier.size(16.sdp)
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = item.appGameName.orEmpty(),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(bottom = 1.sdp),  // Align vertically in the center of Row
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                lineHeight = 13.ssp
            )
        }


    }
}
