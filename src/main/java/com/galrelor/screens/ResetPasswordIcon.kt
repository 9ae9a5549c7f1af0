/*
 * Composable drawing the given vector as an Icon tinted with the current MaterialTheme
 * onBackground color.
 */
package com.galrelor.screens

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun ResetPasswordIcon(image: ImageVector) {
    Icon(
        imageVector = image,
        contentDescription = "",
        tint = MaterialTheme.colorScheme.onBackground
    )
}
