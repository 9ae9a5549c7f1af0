/*
 * Sets promoCodeVisible to false, hiding the promo code section.
 */
package com.galrelor.screens

object PromoCodeHide : () -> Unit {
    override fun invoke() {
        promoCodeVisible.value = false
    }
}
