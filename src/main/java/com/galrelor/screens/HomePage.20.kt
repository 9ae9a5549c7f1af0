package com.galrelor.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.galrelor.data.response.ActiveSport
import com.galrelor.ui.theme.colorAccent
import com.galrelor.utils.DataUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

private lateinit var context: Context
/**
 * Must be assigned before any ItemSportTab composes, or reading it throws
 * UninitializedPropertyAccessException. Reading .value below makes tabs recompose when it changes.
 */
lateinit var isESports: MutableState<Boolean>

@Composable
fun ItemSportTab(
	item: ActiveSport,
	onClick: (ActiveSport) -> Unit,
	selected: Boolean
) {

	Box {
		val cardColor = if (selected) colorAccent else MaterialTheme.colorScheme.background
		// The border is 0 dp when unselected, so only the selected tab shows the accent outline.
		// The tap area excludes the outer 6 sdp padding.
		Card(
			modifier = Modifier
				.padding(6.sdp)
				.height(30.sdp)
				.border(
					BorderStroke(
						if (selected) 1.dp else 0.dp,
						colorAccent
					), RoundedCornerShape(6.sdp)
				)
				.clickable {
					onClick(item)
				},
			shape = RoundedCornerShape(6.sdp),
			colors = CardDefaults.cardColors(
				containerColor = cardColor,
			),
			elevation = CardDefaults.cardElevation(
				defaultElevation = 4.sdp
			),
		) {
			Row(
				modifier = Modifier
					.fillMaxHeight()
					.padding(horizontal = 8.sdp, vertical = 6.sdp),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// Throws if appSport is null, so every item passed in must carry one.
				item.appSport!!.let { it ->
					var image =
						DataUtils.getSportsIcons(
							appSport = it
						)
					Image(
						painter = rememberImagePainter(
							data = image, builder = {

							}
						),
						modifier = Modifier.size(16.sdp),
						contentDescription = ""
					)
					Spacer(modifier = Modifier.size(2.sdp))
					// In e-sports mode the label gets an "E-" prefix, e.g. "Cricket" becomes
					// "E-Cricket", except "inplay" in any letter case.
					Text(
						text = if (isESports.value && !it.equals("inplay", ignoreCase = true)) "E-" + it else it,
						color = if (selected)Color.White else MaterialTheme.colorScheme.onBackground,
						fontSize = 10.ssp,
						fontWeight = FontWeight.SemiBold,
						lineHeight = 9.ssp,
						maxLines = 1
					)
				}
			}
		}
		// Declared after the Card in the Box, so this count badge draws over the card's top-end
		// corner: total count on the left, in-play count on the right.
		Row(
			modifier = Modifier
				.align(Alignment.TopEnd)
				.background(
					MaterialTheme.colorScheme.primary,
					RoundedCornerShape(4.sdp)
				)
				.clip(RoundedCornerShape(4.sdp)),
			verticalAlignment = Alignment.Top
		) {
			Text(
				text = item.totalCount.toString(),
				modifier = Modifier.background(MaterialTheme.colorScheme.onBackground)
					.padding(horizontal = 4.sdp, vertical = 1.sdp),
				color = MaterialTheme.colorScheme.background,
				fontSize = 8.ssp,
				fontWeight = FontWeight.SemiBold,
				lineHeight = 9.ssp
			)
			Text(
				text = item.inplayCount.toString(),
				modifier = Modifier.padding(horizontal = 4.sdp, vertical = 1.sdp),
				color = MaterialTheme.colorScheme.onPrimary,
				fontSize = 8.ssp,
				fontWeight = FontWeight.SemiBold,
				lineHeight = 9.ssp
			)
		}
	}
}
