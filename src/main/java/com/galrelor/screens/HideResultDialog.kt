/*
 * Callback that hides the result dialog by clearing its visibility flag.
 */
package com.galrelor.screens

object HideResultDialog : () -> Unit {
    override fun invoke() {
        resultDialogVisible.value = false
    }
}
