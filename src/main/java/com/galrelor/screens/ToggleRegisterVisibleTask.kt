/*
 * Runnable that flips the shared activity's registerVisible flag and throws if activity is null.
 */
package com.galrelor.screens

class ToggleRegisterVisibleTask : Runnable {
    override fun run() {
       activity!!.registerVisible.value = activity!!.registerVisible.value.not()
    }
}
