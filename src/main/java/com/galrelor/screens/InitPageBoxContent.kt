/*
 * Draws a 50 dp call button that can be dragged around inside its parent and places a call when
 * tapped. Its starting position is worked out from the parent's pixel constraints and from the
 * whole-number parts of two sdp sizes. The drag handler updates two remembered offsets and keeps
 * them inside the parent bounds. The offset modifier then reads those same offsets to place the
 * box. A click dials the activity's current calling number, but only when that number is not
 * empty.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import kotlin.math.roundToInt

class InitPageBoxContent(private val activity: HomeActivity2) {
    @Composable
    operator fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // Both limits are in pixels and come from the enclosing BoxWithConstraints; later they
        // serve as the drag bounds.
        val parentWidth = boxWithConstraintsScope.constraints.maxWidth
        val parentHeight = boxWithConstraintsScope.constraints.maxHeight

        // Integer parts of the sdp values, taken from the Dp string form (e.g. "400.0.dp")
        val parentH = 400.sdp.toString()
        val parentW = 20.sdp.toString()
        val indexOf = parentH.indexOf(".")
        val parentHeightD = parentH.substring(0, indexOf)
        // The dp number is subtracted straight from the pixel height, so the box starts that many
        // pixels above the bottom edge. For example, with a height of 2000 and a string of
        // "400.0.dp", ph is 2000 - 400 = 1600.
        val ph = parentHeight - parentHeightD.toInt()
        val indexOfParentWidth = parentW.indexOf(".")
        val parentWidthD = parentW.substring(0, indexOfParentWidth)
        val pw = parentWidthD.toInt()

        // remember runs the initializer only once, so a later recomposition with new constraints
        // does not reset a position the user has dragged to.
        var offsetX by remember { mutableStateOf(pw.toFloat()) }
        var offsetY by remember { mutableStateOf(ph.toFloat()) }

        Box(
            Modifier
                .offset {
                    IntOffset(
                        offsetX.roundToInt(),
                        offsetY.roundToInt()
                    )
                }
                .size(50.dp)
                .pointerInput(Unit) {
                    // This is the measured pixel size of the 50 dp box, captured once when the
                    // pointer block starts.
                    val boxSize = size
                    // Each drag delta is added and then clamped so the whole box stays inside the
                    // parent. With a width of 1080 and a box of 150, x stays in the range 0 to
                    // 930.
                    detectDragGestures { _, offset ->
                        offsetX = (offsetX + offset.x).coerceIn(
                            0f,
                            parentWidth.toFloat() - boxSize.width
                        )
                        offsetY = (offsetY + offset.y).coerceIn(
                            0f,
                            parentHeight.toFloat() - boxSize.height
                        )
                    }
                }
                .clickable {
                    // An empty number makes the tap do nothing.
                    if (activity.callingNumber.value.isNotEmpty()) {
                        activity.CallPhoneNumber(activity.callingNumber.value, activity)
                    }
                }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The call icon fills the button and has no content description.
                Image(
                    painter = painterResource(id = R.drawable.ic_call),
                    contentDescription = "",
                    Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                )
            }
        }
    }
}
