/*
 * Draws a spin-wheel block in Compose: a glowing circular plate holding a rotating wheel and a
 * center image, a ring of eight spinning stars around it, and a pointer image on top. The wheel's
 * angle, items and both images come from SpinWheelState, so the wheel's motion is driven by that
 * state and not by this layout. All four tap targets share one guard. The first tap sets the
 * shared isSpinCLicked flag, reports spinId through spinClick and calls launchInfinite, and later
 * taps do nothing while the flag stays true. Two small extensions convert pixels to dp and degrees
 * to radians for placing the stars.
 */
package com.galrelor.spinwin

import android.graphics.Paint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.screens.isSpinCLicked
import ir.kaaveh.sdpcompose.sdp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Children of the outer Box stack in declaration order, so the star ring draws over the wheel and
 * the indicator draws last, over everything.
 */
@Composable
fun SpinWheelComponent(
    spinWheelState: SpinWheelState,
    spinClick: (Int) -> Unit,
    spinId: Int
) {
    val cornersRadius = 180.sdp

    // Blur radius of the glow around the plate.
    val glowingRadius = 18.dp

    // Zero offsets keep the shadow centered under the plate, so the glow spreads equally on every
    // side.
    val xShifting = 0.dp
    val yShifting = 0.dp

    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(0.769f)
        .background(Color(0xFF26244F))
    ) {
        Column(
            modifier = Modifier
                .padding(4.sdp)
                .fillMaxSize()
                .aspectRatio(0.769f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The size(270.sdp) constraint reaches the content, so maxHeight below is about
            // 270.sdp and the center image comes out at about 0.2 × 270 = 54.sdp.
            BoxWithConstraints(modifier = Modifier
                .padding(top = 57.sdp)
                .background(Color(0xFF143666), CircleShape)
                .size(270.sdp)
                .drawBehind {
                    // The plate is drawn again on the native canvas with a shadow layer, so the
                    // yellow-green color shows as a blurred halo around the edge while the fill
                    // matches the plate background.
                    drawIntoCanvas { canvas ->
                        val canvasNative = canvas.nativeCanvas
                        val paint = Paint().apply {
                            color = Color(0xFF143666).toArgb()
                            isAntiAlias = true
                            setShadowLayer(
                                glowingRadius.toPx(),
                                xShifting.toPx(),
                                yShifting.toPx(),
                                Color(0xFFCCFF00).copy(alpha = 0.85f).toArgb()
                            )
                        }
                        canvasNative.drawRoundRect(
                            0f,
                            0f,
                            size.width,
                            size.height,
                            cornersRadius.toPx(),
                            cornersRadius.toPx(),
                            paint
                        )
                    }
                }.clickable {
                    // Checking and setting the shared flag before calling spinClick lets only one
                    // tap start a spin, even when taps land on different targets.
                    if (!isSpinCLicked) {
                        isSpinCLicked = true
                        spinClick.invoke(spinId)
                        spinWheelState.launchInfinite()
                    }
                }
            ) {
                val size = maxHeight * 0.2f
                // Because rotation.value is read inside the graphicsLayer block, each new angle
                // from the state rotates the drawn wheel about its own center.
                SpinWheel(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(10.sdp)
                        .graphicsLayer { rotationZ = spinWheelState.rotation.value },
                    items = spinWheelState.items
                )

                // This image sits centered over the wheel and is outside the rotated layer, so it
                // stays upright while the wheel turns.
                Image(
                    painter = painterResource(spinWheelState.centerImage),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(size).clickable {

                        if (!isSpinCLicked) {
                            isSpinCLicked = true
                            spinClick.invoke(spinId)
                            spinWheelState.launchInfinite()
                        }
                    }
                )
            }
        }

        // Each star makes one linear 0 to 360 degree sweep every 3000 ms and then restarts at 0.
        // Since 0 and 360 are the same angle, the spin looks continuous.
        val infiniteTransition = rememberInfiniteTransition(label = "")
        val angle = infiniteTransition.animateFloat(
            initialValue = 0f, targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(3000, easing = LinearEasing),
                RepeatMode.Restart
            ), label = ""
        )

        // The list length sets both the number of stars and their spacing: 360 / 8 = 45 degrees
        // apart.
        val starPainters = listOf(
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star),
            painterResource(R.drawable.ic_spin_star)
        )

        val starDistanceFromCenter = 130.sdp
        val density = LocalDensity.current
        // The radius is turned into pixels so that cos and sin give pixel offsets, which are
        // converted back to dp below.
        val radiusInPx = with(density) { starDistanceFromCenter.toPx() }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {

            Box(
                modifier = Modifier
                    .size(starDistanceFromCenter * 2)
                    .background(Color.Transparent, CircleShape)
            )

            // Stars are spread evenly on a circle around the center
            starPainters.forEachIndexed { index, painter ->
                val angleDeg = 360f / starPainters.size * index
                val radians = angleDeg.toRadians().toDouble()
                // Example: index 2 gives 90 degrees, cos 0 and sin 1, so that star sits radiusInPx
                // straight below the center, because y grows downward. Index 0 sits directly to
                // the right.
                val xOffsetPx = cos(radians).toFloat() * radiusInPx
                val yOffsetPx = sin(radians).toFloat() * radiusInPx

                val xOffsetDp = xOffsetPx.toDp(density)
                val yOffsetDp = yOffsetPx.toDp(density)

                // Each star starts at the Box center through contentAlignment. The offset is
                // applied before graphicsLayer, so each star spins about its own center at its
                // ring position rather than orbiting.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .size(17.dp)
                        .offset(x = xOffsetDp, y = yOffsetDp)
                        .graphicsLayer(rotationZ = angle.value)
                        .clickable {
                            if (!isSpinCLicked) {
                                isSpinCLicked = true
                                spinClick.invoke(spinId)
                                spinWheelState.launchInfinite()
                            }
                        }
                )
            }
        }

        // Aligned to the top center of the outer Box and drawn last, so the pointer overlaps the
        // upper edge of the wheel.
        Image(
            painter = painterResource(spinWheelState.indicatorImage),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 30.sdp)
                .size(60.sdp)
                .align(Alignment.TopCenter)
                .clickable {
                    if (!isSpinCLicked) {
                        isSpinCLicked = true
                        spinClick.invoke(spinId)
                        spinWheelState.launchInfinite()
                    }
                }
        )
    }

}

/**
 * Converts a pixel value to dp with the given density. For example, 300 px at density 3 gives 100
 * dp.
 */
fun Float.toDp(density: Density): Dp {
    with(density) {
        return this@toDp.toDp()
    }
}

/**
 * Multiplies degrees by π/180. For example, 180 gives about 3.1416 and 45 gives about 0.7854.
 */
fun Float.toRadians(): Float = this * (PI / 180).toFloat()
