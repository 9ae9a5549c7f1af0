package com.galrelor.screens

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.utils.GradientProgressIndicator
import com.galrelor.utils.progress
import com.galrelor.utils.text
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// UPI countdown timer: a circular progress ring with the remaining time in its centre.
@Composable
fun UpiTimerUi(){
    // Both children align to Center, so the TopStart default never applies; the box spans the full
    // width and takes its height from the 70.sdp ring.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
    ){
        GradientProgressIndicator(
            progress.value,
            modifier = Modifier
                .size(70.sdp)
                .align(Alignment.Center)
                ,
            glowColor = colorAccent,
            startColor = colorAccent,
            endColor = greyExtraLight,
            glowRadius = 4.sdp,
        )
        // Declared after the indicator, so the label draws on top of the ring and sits at its
        // centre.
        Text(
            text=text.value,
            modifier = Modifier.align(
            Alignment.Center
        ),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.ssp,
            fontWeight = FontWeight.Bold,
            lineHeight = 13.ssp
        )
    }
}

// Stores the picked image Uri in the given state holder.
private fun setInitPaymentGatewayPageUri(state: MutableState<Uri?>, uri: Uri) {
    // The Uri is non-null, so this only ever sets the holder and never clears it.
    state.value = uri
}

// Stores the picked image Uri in the given state holder.
private fun setChooseDepositImageUri(state: MutableState<Uri?>, uri: Uri) {
    // Like the setter above, this can only set the holder, never reset it to null.
    state.value = uri
}
