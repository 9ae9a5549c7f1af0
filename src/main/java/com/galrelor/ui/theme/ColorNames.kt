package com.galrelor.ui.theme

// Capitalised names of the colours of Color.kt, as screens import them (in a file of their own, so
// that their JVM getters do not clash with those of the lower-case names).
val BackBorderColor = backBorderColor
val BackColor = backColor
val ButtonCancel = buttonCancel
val CasinoPageColor = casinoPageColor
val ColorAccent = colorAccent
val ColorPrimary = colorPrimary
val DarkGreen = darkGreen
val GreyDark = greyDark
val GreyLight = greyLight
val GreyVeryLight = greyVeryLight
val LayBorderColor = layBorderColor
val LayColor = layColor
val LightBackColor = lightBackColor
val LightLayColor = lightLayColor
val NavIconColor = navIconColor
val NavLightColor = navLightColor
val SuccessGreen = successGreen
val TransparentBlack = transparentBlack
val TransparentWhite = transparentWhite
