/*
 * A suspending wrapper that calls hide on the top-level detailsBottomSheetState.
 */
package com.galrelor.screens

suspend fun hideDetailsBottomSheet() {
    detailsBottomSheetState.hide()
}
