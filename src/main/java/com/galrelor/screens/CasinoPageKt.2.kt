package com.galrelor.screens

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
import coil.compose.rememberImagePainter
import com.galrelor.Provider
import com.galrelor.R
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// One provider tab: a shadowed, bordered card with the provider's icon and name.
// Clicking it reports the provider name (empty when missing).
@Composable
fun ProviderTabItem(
    item: Provider,
    onClick: (String) -> Unit,
    isSelected: Boolean
) {
    // Padding comes first, so the 8.sdp margin lies outside the click area, shadow, background and
    // border. The shadow is drawn only when selected, because alpha 0 hides it. A null
    // preferanceManager falls back to the theme background.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .bounceClick()
            .clickable { onClick(item.appProviderName ?:"") }
            .advancedShadow(
                color = MaterialTheme.colorScheme.secondary,
                cornerRadius = 4.sdp,
                alpha = if(isSelected) 2f else 0f,
                offsetX = 3.sdp,
                offsetY = 3.sdp
            )
            .background(
                color = if(preferanceManager?.darkMode == true)Color(0xFF333333) else MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(4.sdp)
            )
            .border(
                width = 1.dp,
                color = if(isSelected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground,
                shape = RoundedCornerShape(4.sdp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.sdp, vertical = 6.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name match ignores case, so "All Provider" also takes the bundled icon. A null
            // name never matches and loads appIcon instead.
            Image(
                painter = if (item.appProviderName.equals("all provider", ignoreCase = true)) {
                    painterResource(R.drawable.ic_all_games)
                } else {
                    // Coil loads appIcon for every real provider tab.
                    rememberImagePainter(data = item.appIcon)
                },
                contentDescription = "",
                modifier = Modifier.size(16.sdp)
            )
            Spacer(modifier = Modifier.size(4.sdp))
            // Trimming applies to the label only. onClick still gets the untrimmed name, so any
            // comparison against it must allow for stray spaces.
            Text(
                text = item.appProviderName?.trim() ?: "",
                modifier = Modifier.align(Alignment.CenterVertically).padding(bottom = 1.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                lineHeight = 13.ssp
            )
        }
    }

}
