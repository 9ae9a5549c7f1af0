/*
 * Builds a centred button that submits the user name and password fields. The state holders it was
 * created with are read only when the button is clicked. At that point the current user name, new
 * password and confirmation strings go to updateUserName along with the three error MutableState
 * objects themselves, so that function receives holders it can write to. Styling uses sdp sizes, a
 * navLightColor container and a one-dp onBackground border.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrelor.ui.theme.navLightColor
import ir.kaaveh.sdpcompose.sdp
import kotlin.jvm.internal.Ref

/**
 * Each field is a Ref.ObjectRef around a MutableState, and the click lambda dereferences element
 * at click time, so a holder whose element is replaced later is read with its new state.
 */
internal class UpdateUserNameDialogContent(
    private val boxScope: BoxScope,
    private val username: Ref.ObjectRef<MutableState<String>>,
    private val userNameError: Ref.ObjectRef<MutableState<String>>,
    private val newPassword: Ref.ObjectRef<MutableState<String>>,
    private val newPasswordError: Ref.ObjectRef<MutableState<String>>,
    private val confirmPassword: Ref.ObjectRef<MutableState<String>>,
    private val confirmPasswordError: Ref.ObjectRef<MutableState<String>>,
) {
    // Content of the AnimatedVisibility block: the centred update button of the dialog
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        // Elevation rises from 4 to 8 sdp while the button is pressed.
        Button(
                onClick = {
                updateUserName(
                username.element.value,
                userNameError.element,
                newPassword.element.value,
                newPasswordError.element,
                confirmPassword.element.value,
                confirmPasswordError.element
                )
                },
                modifier = with(boxScope) {
                // align is defined only inside BoxScope, so the stored scope is entered with
                // with() to build the modifier; width and height are then chained onto it.
                Modifier.align(Alignment.Center)
                }
                        .width(250.sdp)
                        .height(40.sdp),
                shape = RoundedCornerShape(10.sdp),
                elevation= ButtonDefaults.buttonElevation(
                defaultElevation = 4.sdp,
                pressedElevation = 8.sdp
                ),
                colors = ButtonDefaults.buttonColors(
                containerColor = navLightColor
                ),
                border = BorderStroke(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.onBackground
                )
        , content  = UserProfilePageComposableSingletons.lambda6)
    }
}
