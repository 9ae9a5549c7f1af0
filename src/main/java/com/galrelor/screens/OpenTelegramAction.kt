/*
 * Click handler that opens the current Telegram URL through the UriHandler, reading the holder's
 * value only when invoked.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import kotlin.jvm.internal.Ref

class OpenTelegramAction(
    private val uriHandler: UriHandler,
    private val telegramUrl: Ref.ObjectRef<MutableState<String>>
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(telegramUrl.element.value)
    }
}
