/*
 * Opens the image-only photo picker through the given launcher, clearing focus from any focused
 * field first.
 */
package com.galrelor.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class OpenFrontPickerAction(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>
) : () -> Unit {
    override fun invoke() {
        // Focus is cleared before launching so no field keeps focus while the picker is over the
        // screen.
        focusManager.clearFocus()
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
