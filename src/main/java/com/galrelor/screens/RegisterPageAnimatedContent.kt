package com.galrelor.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Shows the register form for the selected tab: 0 = user name, 1 = phone.
internal fun RegisterPageAnimatedContent(columnScope: ColumnScope): @Composable AnimatedContentScope.(Int) -> Unit = { row ->
    when (row) {
        // Any index other than 0 or 1 leaves the content empty.
        0 -> {
            columnScope.UserNameWiseRegisterUi()
        }
        1 -> {
            columnScope.PhoneWiseRegisterUi()
        }
    }
}
