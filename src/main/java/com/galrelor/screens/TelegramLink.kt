/*
 * Click callback that opens whatever URL telegramUrl holds at click time through the Compose
 * UriHandler.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler

internal class TelegramLink(private val uriHandler: UriHandler, private var telegramUrl: MutableState<String>) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(telegramUrl.value)
    }
}
