/*
 * Draws a bordered, clickable row in a lazy list showing the user's VIP category name and a cup
 * icon. Content is an extension on LazyItemScope, so it can only be called inside a lazy list
 * item. It reads the category from the view model each time it recomposes, and a click navigates
 * to the VIP club page and then hides the activity's menu sheet.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.navigation.NavController

import com.galrelor.R
import com.galrelor.viewmodel.AppViewModel

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class ProfileVipLevelItem(
	private val appViewModel: AppViewModel,
	private val navController: NavController,
	private val activity: HomeActivity2
) {

	@Composable
	fun LazyItemScope.Content() {
		// userDetails and b2CUserData are both asserted non-null, so this throws if user data has
		// not loaded; a null categoryName is allowed.
		val categoryName = appViewModel.userDetails!!.b2CUserData!!.categoryName

		// Tapping the row opens the VIP club page and closes the menu sheet
		val rowModifier = Modifier
			.fillMaxWidth()
			.border(BorderStroke(0.5.dp, Color.Gray), RoundedCornerShape(8.sdp))
			.clickable {
				navController.navigate("vip_club_page")
				// The menu sheet is hidden in the same tap, right after the navigation request.
				activity.menuSheetVisible.value = false
			}
			.padding(8.sdp)

		Row(
			modifier = rowModifier,
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Text(
				"My Vip Level",
				color = MaterialTheme.colorScheme.onBackground,
				fontSize = 12.ssp,
				fontWeight = FontWeight.Bold,
				lineHeight = 12.ssp,
			)

			// The weight-1 spacer takes all leftover width, which pushes the category name and
			// icon to the row's end.
			Spacer(modifier = Modifier.weight(1f))

			// A null category is shown as empty text, so the icon keeps its place.
			Text(
				categoryName ?: "",
				color = MaterialTheme.colorScheme.onBackground,
				fontSize = 12.ssp,
				fontWeight = FontWeight.Bold,
				lineHeight = 12.ssp,
			)

			Spacer(modifier = Modifier.size(8.sdp))

			Image(
				painter = painterResource(R.drawable.ic_vip_cup),
				contentDescription = "",
				modifier = Modifier.size(30.sdp)
			)
		}
	}
}
