/*
 * Wraps a photo-picker launcher as a () -> Unit, so calling it opens the system picker limited to
 * images. The chosen Uri, or null, goes to the callback registered with the launcher.
 */
package com.galrelor.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class LaunchImagePicker(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) : () -> Unit {
    override fun invoke() {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
