/*
 * Click handler that starts WhatsApp sign-in through lactivity, passing false; it throws if
 * lactivity is null.
 */
package com.galrelor.screens

internal class WhatsappSignInClick : () -> Unit {
    override fun invoke() {
        lactivity!!.signinWithWhatsapp(false)
    }
}
