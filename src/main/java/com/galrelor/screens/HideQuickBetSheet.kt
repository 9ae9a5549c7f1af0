/*
 * Hides the quick-bet sheet, then the keyboard; it must be called from a coroutine.
 */
package com.galrelor.screens

suspend fun hideQuickBetSheet() {
    quickBetSheetVisible.hide()
    hideKeyboard()
}
