/*
 * A single shared no-argument callback whose invoke does nothing.
 */
package com.galrelor.screens

internal object TrendingCasinoItemAction : () -> Unit {
    override fun invoke() {}
}
