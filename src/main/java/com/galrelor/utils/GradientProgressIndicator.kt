/*
 * Draws two arcs on one Canvas: a translucent glow at twice the stroke width, with a gradient arc
 * over it. Both are inset by the stroke, so the glow's outer edge meets the bounds.
 */
package com.galrelor.utils

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp

/**
 * A ring filled clockwise from the top for the given fraction (0 to 1), in a gradient from
 * startColor to endColor over a wider, faint glow.
 */
@Composable
fun GradientProgressIndicator(
    progress: Float,
    modifier: Modifier,
    glowColor: Color,
    startColor: Color,
    endColor: Color,
    glowRadius: Dp
) {
    Canvas(modifier) {
        val stroke = glowRadius.toPx() * 2
        val topLeft = Offset(stroke, stroke)
        val arcSize = Size(size.width - stroke * 2, size.height - stroke * 2)
        // Progress is clamped first, so 1.5 draws a full 360° ring and -0.2 draws nothing.
        val sweep = 360f * progress.coerceIn(0f, 1f)
        drawArc(glowColor.copy(alpha = 0.3f), -90f, sweep, false, topLeft, arcSize, style = Stroke(stroke * 2, cap = StrokeCap.Round))
        // sweepGradient starts at three o'clock, so the canvas is turned -90° and the arc drawn
        // from 0°. This lines the gradient's start up with the arc's start at the top, and it is
        // why the arc's width and height are swapped.
        rotate(-90f) {
            drawArc(
                Brush.sweepGradient(listOf(startColor, endColor)), 0f, sweep, false,
                Offset(center.x - arcSize.height / 2, center.y - arcSize.width / 2), Size(arcSize.height, arcSize.width),
                style = Stroke(stroke, cap = StrokeCap.Round)
            )
        }
    }
}
