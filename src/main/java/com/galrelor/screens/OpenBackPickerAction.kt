/*
 * Click handler that opens the system photo picker restricted to images; the chosen Uri comes back
 * through the launcher's own result callback.
 */
package com.galrelor.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class OpenBackPickerAction(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>
) : () -> Unit {
    override fun invoke() {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
