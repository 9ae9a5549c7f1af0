/*
 * Callback that flips the shared promoCodeVisible flag on each call.
 */
package com.galrelor.screens

object TogglePromoCodeVisible:()-> Unit{
    override fun invoke() {
        promoCodeVisible.value = promoCodeVisible.value.not()
    }

}
