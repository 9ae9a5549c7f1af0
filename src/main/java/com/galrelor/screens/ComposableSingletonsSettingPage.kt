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

val lambda1: @Composable ColumnScope.() -> Unit = settingPageLambda1

val lambda2: @Composable LazyItemScope.() -> Unit = settingPageLambda2

val lambda3: @Composable ColumnScope.() -> Unit = settingPageLambda3

/**
 * Draws the running market header, then a flat white card (zero elevation, 1.sdp corners) whose
 * body is lambda3.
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
