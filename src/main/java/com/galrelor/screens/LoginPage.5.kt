package com.galrelor.screens

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Does nothing when countDownTimer is null, and the reference is not cleared after cancelling.
 */
fun finishCountTimmer(){
    countDownTimer?.cancel()
}


@Composable
fun ShowResetPasswordDailog() {
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val oldPasswordError = remember { mutableStateOf("") }
    val newPasswordError = remember { mutableStateOf("") }
    val confirmPasswordError = remember { mutableStateOf("") }

    val oldPasswordVisible = remember { mutableStateOf(false) }
    val newPasswordVisible = remember { mutableStateOf(false) }
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    // loader is not passed to the card content, so it can only be reached through pLoader.
    val loader = remember { mutableStateOf(false) }

    // Share the loader state with the change-password screen.
    pLoader = loader
    // Back press and outside taps are both disabled, so those gestures never close the dialog.
    // Turning off the platform default width lets fillMaxWidth span the whole window.
    Dialog(
        onDismissRequest = { DismissResetPasswordDailog() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {

        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 12.sdp,
                        top = 14.sdp,
                        end = 12.sdp,
                        bottom = 12.sdp
                    ),
                shape = RoundedCornerShape(12.sdp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                content = {
                    ResetPasswordDailogCardContent(
                        oldPasswordError,
                        newPasswordError,
                        confirmPasswordError,
                        oldPassword,
                        oldPasswordVisible,
                        newPassword,
                        newPasswordVisible,
                        confirmPassword,
                        confirmPasswordVisible
                    )
                }
            )
            // This is declared after the Card, so the header draws on top of it. Its 50.sdp height
            // overlaps the card's 14.sdp top padding, making it straddle the card's top edge.
            Box(
                modifier = Modifier
                    .paint(
                        painterResource(id = R.drawable.bg_dailog_header),
                        contentScale = ContentScale.Crop,
                    )
                    .align(Alignment.TopCenter)
                    .width(width = 180.sdp)
                    .height(height = 50.sdp),
                contentAlignment = Alignment.TopStart
            ) {
                // maxLines = 1 keeps the title on one line. The marquee only scrolls when the text
                // is wider than the 180.sdp header, and then it repeats without a practical end.
                Text(
                    modifier = Modifier
                        .basicMarquee(iterations = Int.MAX_VALUE)
                        .padding(
                            bottom = 4.sdp
                        )
                        .align(Alignment.Center),
                    text = "Change Password",
                    color = Color.Black,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }


        }


    }
}
