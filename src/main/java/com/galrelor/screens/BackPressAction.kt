/*
 * Forwards a back press to handleBackPress on wActivity, which must be non-null.
 */
package com.galrelor.screens

object BackPressAction : () -> Unit {
    override fun invoke() {
        wActivity!!.handleBackPress()
    }
}
