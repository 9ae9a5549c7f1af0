/*
 * Runnable that flips the shared activity's loginVisible flag and throws if activity is null.
 */
package com.galrelor.screens

class ToggleLoginVisibleTask : Runnable {
    override fun run() {
        activity!!.loginVisible.value = activity!!.loginVisible.value.not()
    }
}
