/*
 * Builds the app's Material 3 theme from two fixed color schemes made of palette constants. The
 * darkTheme flag picks one of them and defaults to the system setting. After each composition the
 * theme composable tints the window's status bar with the scheme's secondary color and picks the
 * icon appearance. It then wraps the content in MaterialTheme with the shared Typography, and it
 * never applies dynamic wallpaper colors.
 */
package com.galrelor.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat

/**
 * Roles not listed here, such as surface and onSurface, keep darkColorScheme's defaults, and
 * surfaceDim and surfaceBright share one value in this scheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = colorPrimary,
    onPrimary = Color.Black,

    secondary = colorPrimaryDark,
    onSecondary = Color.White,

    tertiary = colorSecondary,
    onTertiary = Color.White,

    background = Color.Black,
    onBackground = Color.White,

    surfaceTint = Color.White,
    inverseSurface = Color.Black,

    surfaceDim = Color(0xFF333335),
    surfaceBright = Color(0xFF333335),
    surfaceContainerLowest = Color(0xFF915E7F),
    surfaceContainerLow = Color(0xFF5D2E4C),
    surfaceContainerHigh = Color(0xFF305360),
    surfaceContainerHighest = Color(0xFF54737E)
)

/**
 * The surface container roles take the lay and back palette tints, so composables that read them
 * from MaterialTheme get those colors in light mode.
 */
private val LightColorScheme = lightColorScheme(
    primary = colorPrimary,
    onPrimary = Color.Black,

    secondary = colorPrimaryDark,
    onSecondary = Color.Black,

    tertiary = colorSecondary,
    onTertiary = Color.White,

    background = Color.White,
    onBackground = Color.Black,

    surface = Color(0xFFFFFBFE),
    onSurface = Color(0xFF1C1B1F),
    surfaceTint = colorPrimary,
    inverseSurface = Color(0xFFF4F4F5),

    surfaceDim = greyExtraLight,
    surfaceBright = Color.White,
    surfaceContainerLowest = lightLayColor,
    surfaceContainerLow = layColor,
    surfaceContainerHigh = backColor,
    surfaceContainerHighest = lightBackColor
)

@Composable
fun ComposeDemoAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Not used by the theme
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // A layout preview has no Activity window to tint, so this block is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar follows a switch
        // between schemes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.secondary.toArgb()
            // Setting true asks for dark status-bar icons, so dark theme gets dark icons and light
            // theme gets light icons. If the controller is null, nothing is set.
            ViewCompat.getWindowInsetsController(view)?.isAppearanceLightStatusBars = darkTheme
        }
    }

    // Typography overrides only bodyLarge, and the other text styles keep the Material defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
