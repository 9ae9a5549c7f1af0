/*
 * Text-change callback that stores each new string in promoCodeText.
 */
package com.galrelor.screens

object PromoCodeChanged:(String) -> Unit{
    override fun invoke(p1: String) {
        promoCodeText.value = p1
    }
}
