package com.galrelor.utils

import androidx.compose.ui.graphics.Color

// A hex colour without '#', e.g. "ccff00".
fun String.toColor(): Color = Color(android.graphics.Color.parseColor("#$this"))
