/*
 * Click handler that opens the current WhatsApp URL through the UriHandler, reading the holder's
 * value only when invoked.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import kotlin.jvm.internal.Ref

class OpenWhatsappAction(
    private val uriHandler: UriHandler,
    private val whatsappUrl: Ref.ObjectRef<MutableState<String>>
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(whatsappUrl.element.value)
    }
}
