/*
 * Draws a round live-chat button that can be dragged anywhere inside its parent's bounds and opens
 * the chat screen when tapped. The start position is the available pixel size minus two sdp-based
 * paddings. The current position lives in two remembered float states: the offset modifier reads
 * them, and the drag handler updates and clamps them.
 */
package com.galrelor.screens

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.galrelor.R
import im.crisp.client.external.ChatActivity
import ir.kaaveh.sdpcompose.sdp
import kotlin.math.roundToInt

@Composable
fun LiveChatButton(activity: HomeActivity2) {
    BoxWithConstraints {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight

        val startPadding = 400
        val endPadding = 120
        val boxSize = 51

        // The sdp value is rendered as text and cut at the decimal point to get a whole number
        val paddingTop = startPadding.sdp.toString();
        // Text such as 266.67.dp keeps 266, which is parsed as an Int below.
        val paddingSizeTop = paddingTop.substring(0, paddingTop.indexOf("."))

        val paddingEnd = endPadding.sdp.toString();
        val paddingSizeEnd = paddingEnd.substring(0, paddingEnd.indexOf("."))

        // Offsets are measured from the top-left corner, so subtracting from the maximum places
        // the button that far up from the bottom and in from the right edge.
        val initialPaddingTop = maxHeight - paddingSizeTop.toInt()
        val initialPaddingEnd = maxWidth - paddingSizeEnd.toInt()

        // Keyed on nothing, so these start values are used only on first composition, and later
        // drags replace them.
        var offsetX by remember { mutableStateOf(initialPaddingEnd.toFloat()) }
        var offsetY by remember { mutableStateOf(initialPaddingTop.toFloat()) }
        val modifier =
            Modifier
                .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
                .size(boxSize.dp)
                .pointerInput(Unit) {
                    // The measured size of the button itself keeps its whole body inside the
                    // bounds.
                    val buttonSize = size
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // The drag delta is added first and then clamped, so dragging past an edge
                        // pins the button there; for example, with maxWidth 1080 and a 153-pixel
                        // button, x stops at 927.
                        offsetX += dragAmount.x
                        offsetY += dragAmount.y

                        // Restrict the dragging within the boundaries
                        if (offsetX > maxWidth - buttonSize.width) {
                            offsetX = (maxWidth - buttonSize.width).toFloat()
                        } else if (offsetX < 0) {
                            offsetX = 0f
                        }
                        if (offsetY < 0) {
                            offsetY = 0f
                        } else if (offsetY > maxHeight - buttonSize.height) {
                            offsetY = (maxHeight - buttonSize.height).toFloat()
                        }
                    }
                }.clickable {
                    // Opens the Crisp chat screen from the activity on a tap.
                    val intent = Intent(activity, ChatActivity::class.java)
                    activity.startActivity(intent)
                }

        Box(modifier = modifier) {
            Box(
                Modifier
                    .fillMaxSize()
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_live_chat),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .align(Alignment.Center),

                    )
            }
        }
    }

}
