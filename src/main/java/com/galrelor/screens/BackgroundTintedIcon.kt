/*
 * Returns a composable lambda that draws the given vector as an Icon tinted with the theme's
 * onBackground color.
 */
package com.galrelor.screens

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun BackgroundTintedIcon(image: ImageVector): @Composable () -> Unit {
    return {
        Icon(imageVector = image, contentDescription = "", tint = MaterialTheme.colorScheme.onBackground)
    }

}
