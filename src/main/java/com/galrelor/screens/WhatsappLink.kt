/*
 * Click callback that opens whatever URL whatsappUrl holds at click time through the given
 * UriHandler.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler

internal class WhatsappLink(private val uriHandler: UriHandler, private var whatsappUrl: MutableState<String>) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(whatsappUrl.value)
    }
}
