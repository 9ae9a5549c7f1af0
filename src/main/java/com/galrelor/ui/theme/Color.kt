/*
 * Holds the app's palette as top-level Compose colors written as ARGB hex, where the top byte is
 * alpha, and the schemes in Theme.kt build on several of them. A few entries are aliases of other
 * entries. One getter exposes a color under its own JVM name.
 */
package com.galrelor.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

/**
 * Kotlin reads hex literals above the Int range as Long, so most entries use Color(Long), while
 * short ones such as 0x7D000000 fit in an Int and use Color(Int); both take the value as ARGB.
 */
val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val colorPrimary = Color(0xFFCCFE01)
val colorPrimaryLight = Color(0xFFDAF66C)
val colorPrimaryDark = Color(0xFF8EAF09)
val colorAccent = Color(0xFF0F3973)
val colorSecondary = Color(0xFF50C13B)
val colorAccent2 = Color(0xFF50C13B)
val greyLight = Color(0xFFB2B2B2)
val greyVeryLight = Color(0xFFEAEAEF)
val greyExtraLight = Color(0xFFECEDED)
val greyDark = Color(0xFF9C9696)
val grey = Color(0xFF9D9393)
val lightWhite = Color(0xFFFAF4F4)
val transparentWhite = Color(0x9BFAF4F4)
val navIconColor = Color(0xFFF3C110)
val navIconColorDark = Color(0xFFEDCE5F)
// Only the low 32 bits (0xFFC3E328) are used by Color
val navLightColor = Color(0xFFFC3E328)
val selectedTabColor = Color(0xFFFBEFB8)
val layColor = Color(0xFFF6CCE7)
val lightBackColor = Color(0xFFE5F9FE)
val backColor = Color(0xFFCBF2FB)
val backBorderColor = Color(0xFF67CDF4)
val layBorderColor = Color(0xFFE7409F)
val lightLayColor = Color(0xFFF7E3F0)
// Only the low 32 bits (0xF12E6550) are used by Color
var casinoPageColor = Color(0xFF12E6550)
/**
 * Entries from here on are var, so any code may reassign them, but a plain top-level property is
 * not snapshot state, so a new value only shows up in composables that recompose for some other
 * reason.
 */
var darkGreen = Color(0xF107A468)
var successGreen = Color(0xFF109F10)
var buttonCancel = Color(0xFFEC1919)
var errorRed = Color(0xFFCF0808)
var cashOutColor = Color(0xFFF0AD4E)
var transparentBlack = Color(0x7D000000)
/**
 * The alpha bytes 0xCE and 0xCD make these two colors partly see-through.
 */
val dashboardBackColor = Color(0xCE588460)
val dashboardLayColor = Color(0xCD906250)
val dashboardBackBorderColor = Color(0xFF5EBDE0)
val dashboardLayBorderColor = Color(0xFFE03D8E)
var marketGradientColor1 = Color(0xFFC32625)
var marketGradientColor2 = Color(0xFF771B4A)
var marketGradientColor3 = Color(0xFF4218FC)
var circleGradientStart = Color(0xFFDBEFDC)
var circleGradientEnd = Color(0xFFABEF69)
var transparentRed = Color(0xFFE32727)
var grey60 = Color(0xFF666666)

// The video frame's border and the bonus list's background.
val colorBorder = greyLight
/**
 * This is an alias of greyExtraLight, so changing that constant also changes tab backgrounds.
 */
val tabBackgroundColor = greyExtraLight

// The getter form WalletPage calls; its JVM name differs from transparentWhite's own getter.
@JvmName("transparentWhiteColor")
fun getTransparentWhite() = transparentWhite
