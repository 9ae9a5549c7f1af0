/*
 * Renders the Update KYC button as AnimatedVisibility content, sized 250 by 40 sdp with 10 sdp
 * padding and rounded corners. Pressing it runs a SubmitKycAction built from the same proof number
 * and error states, so validation messages go into the proofNumberError state the caller passed
 * in.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.kaaveh.sdpcompose.sdp

class KycSubmitButtonContent(
    private val proofNumber: MutableState<String>,
    private val proofNumberError: MutableState<String>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Button(
            onClick = SubmitKycAction(proofNumber, proofNumberError),
            modifier = Modifier
                .padding(10.sdp)
                .width(250.sdp)
                .height(40.sdp),
            elevation = ButtonDefaults.buttonElevation(4.sdp, 8.sdp),
            shape = RoundedCornerShape(10.sdp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary),
            content = {
                    Text(text = "Update KYC")
            }
        )
    }
}
