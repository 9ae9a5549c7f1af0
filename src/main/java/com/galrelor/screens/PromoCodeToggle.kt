/*
 * Flips promoCodeVisible, so repeated calls alternate between shown and hidden.
 */
package com.galrelor.screens

object PromoCodeToggle : () -> Unit {
    override fun invoke() {
        promoCodeVisible.value = !promoCodeVisible.value
    }
}
