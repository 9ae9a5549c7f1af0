/*
 * Draws a fixed-size submit button for the UTR transaction number. The button receives two shared
 * holders, one for the entered number and one for its error message. It passes both to a freshly
 * built UtrSubmitClick, which serves as its click handler. No layout or state reading happens here
 * beyond the button itself.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlin.jvm.internal.Ref

/**
 * Both values are kept as Ref.ObjectRef holders of MutableState, so the handler receives the state
 * objects themselves rather than string copies taken at composition time.
 */
class UtrSubmitContent(
    private val utrTransactinNumber: Ref.ObjectRef<MutableState<String>>,
    private val utrTransactinNumberError: Ref.ObjectRef<MutableState<String>>
) {
    /**
     * Emits one Button with no surrounding layout, so its placement comes entirely from the
     * caller. Its width is fixed at 250.sdp and its height at 40.sdp, the same height as the
     * contact buttons. The label is a literal string rather than a string resource, and text and
     * border both use onPrimary against the primary container.
     */
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // Submit button for the UTR transaction number
        Button(
            onClick = UtrSubmitClick(utrTransactinNumber, utrTransactinNumberError),
            modifier = Modifier
                .width(250.sdp)
                .height(40.sdp),
            shape = RoundedCornerShape(10.sdp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 4.sdp,
                pressedElevation = 8.sdp
            ),
            border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary),
            content = {
                Text(
                    text = "Submit UTR No.",
                    modifier = Modifier.padding(10.sdp),
                    style = TextStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = raffoRegular,
                        fontSize = 13.ssp,
                        textAlign = TextAlign.Unspecified,
                    ),
                    color = MaterialTheme.colorScheme.onPrimary
                )
            }
        )
    }
}
