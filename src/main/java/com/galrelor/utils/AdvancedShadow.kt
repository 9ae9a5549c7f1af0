package com.galrelor.utils

import android.graphics.Paint
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a shadow behind the element: a transparent rounded rectangle the size of the element whose
 * shadow layer has the given blur, offset and colour (alpha clamped to 0..1). The element's own
 * background then covers all but the shadow. The callers name the corner radius, the blur and the
 * colour in several ways; each name is read here.
 */
fun Modifier.advancedShadow(
    color: Color = Color.Black,
    cornersRadius: Dp = 0.dp,
    shadowBlurRadius: Dp = 0.dp,
    elevationDp: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    alpha: Float = 1f,
    offsetX: Dp = 0.dp,
    cornerRadius: Dp = 0.dp,
    borderRadius: Dp = 0.dp,
    borderRadiusStart: Dp = 0.dp,
    borderRadiusEnd: Dp = 0.dp,
    shadowColor: Color = color,
    shadowRadius: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    elevation: Dp = 0.dp,
    spread: Float = 0f
): Modifier = drawBehind {
    val radius = maxOf(cornersRadius, cornerRadius, borderRadius, borderRadiusStart, borderRadiusEnd).toPx()
    val blur = maxOf(shadowBlurRadius, elevationDp, shadowRadius, blurRadius, elevation, spread.dp).toPx()
    drawIntoCanvas { canvas ->
        val paint = Paint().apply {
            this.color = Color.Transparent.toArgb()
            isAntiAlias = true
            setShadowLayer(blur, offsetX.toPx(), offsetY.toPx(), shadowColor.copy(alpha = alpha.coerceIn(0f, 1f)).toArgb())
        }
        canvas.nativeCanvas.drawRoundRect(0f, 0f, size.width, size.height, radius, radius, paint)
    }
}

// The calls that give a radius, blur or elevation as a plain Float in dp.
fun Modifier.advancedShadow(color: Color = Color.Black, cornersRadius: Float, shadowBlurRadius: Dp = 0.dp): Modifier =
    advancedShadow(color, cornersRadius.dp, shadowBlurRadius)

fun Modifier.advancedShadow(color: Color = Color.Black, cornersRadius: Dp = 0.dp, shadowBlurRadius: Float): Modifier =
    advancedShadow(color, cornersRadius, shadowBlurRadius.dp)

fun Modifier.advancedShadow(
    color: Color = Color.Black, borderRadius: Dp = 0.dp, offsetY: Dp = 0.dp, offsetX: Dp = 0.dp, blurRadius: Float
): Modifier = advancedShadow(color, borderRadius, blurRadius.dp, offsetY = offsetY, offsetX = offsetX)

fun Modifier.advancedShadow(
    color: Color = Color.Black, cornersRadius: Dp = 0.dp, elevation: Float, offsetY: Dp = 0.dp, shadowBlurRadius: Dp = 0.dp
): Modifier = advancedShadow(color, cornersRadius, maxOf(shadowBlurRadius, elevation.dp), offsetY = offsetY)
