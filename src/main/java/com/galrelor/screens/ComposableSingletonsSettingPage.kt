/*
 * Builds the body of two settings sections. Each section draws a header with an icon and a title,
 * then a white card with 1.sdp rounded corners and no elevation; the card's column holds the
 * switches. Each switch reads its current value from a field of settingModel and writes the
 * toggled value back to that same field in its callback, so settingModel is the state every switch
 * shares. lambda2 pairs with lambda1 for place bet settings, and lambda4 pairs with lambda3 for
 * running market settings.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp

// The switches of the place bet card.
val lambda1: @Composable ColumnScope.() -> Unit = {
    SettingSwitch("Place bet sound", settingModel.place_bet_ring) { settingModel.place_bet_ring = it }
    SettingSwitch("Place bet vibration", settingModel.place_bet_vibration) { settingModel.place_bet_vibration = it }
    SettingSwitch("Show stake on bet slip", settingModel.isPlaceBetStackShow) { settingModel.isPlaceBetStackShow = it }
    SettingSwitch("One click bet", settingModel.isOnClickBet) { settingModel.isOnClickBet = it }
    SettingSwitch("Open games inside the app", settingModel.isExchGameInsideApp) { settingModel.isExchGameInsideApp = it }
}

/**
 * Draws the place bet header, then a flat white card whose body is lambda1.
 */
val lambda2: @Composable LazyItemScope.() -> Unit = {
    HeaderItem(R.drawable.ic_setting_menu, "PLACE BET SETTINGS")

    Card(
        shape = RoundedCornerShape(1.sdp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.sdp),
        content = lambda1
    )
}

// The switches of the running market card.
val lambda3: @Composable ColumnScope.() -> Unit = {
    SettingSwitch("New market sound", settingModel.new_market_ring) { settingModel.new_market_ring = it }
    SettingSwitch("New market vibration", settingModel.new_market_vibration) { settingModel.new_market_vibration = it }
    SettingSwitch("Highlight odds changes", settingModel.odds_high_light) { settingModel.odds_high_light = it }
    SettingSwitch("Show stake on markets", settingModel.isMarketStackShow) { settingModel.isMarketStackShow = it }
}

/**
 * Draws the running market header, then a card styled exactly like the one in lambda2 but with
 * lambda3 as its body. A change to the card's shape, color or elevation has to be made in both
 * places for the two sections to keep matching.
 */
val lambda4: @Composable LazyItemScope.() -> Unit =
    {
        HeaderItem(R.drawable.ic_running_market_setting, "RUNNING MARKET SETTINGS")

        Card(
            shape = RoundedCornerShape(1.sdp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.sdp
            ),
            content = lambda3
        )
    }
