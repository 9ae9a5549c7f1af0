/*
 * Shows the user's profile with links to change password and mobile, and hosts two forms that
 * change credentials. InitUserProfilePage resets the shared profile and loader states, starts
 * getUserProfile once, and overlays a dialog layer driven by updateUserNameDialogVisible. The
 * username dialog validates all three fields in updateUserName and posts on IO.
 * handleUpdateUserNameResponse then writes the new name into the cached user details and clears
 * the flag that reopens the dialog. pLoader is a shared global that the dialog and the
 * change-password page each reassign on entry, so it belongs to whichever of them composed last.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.window.Dialog
import com.galrelor.R
import com.galrelor.data.model.UserProfileData
import com.galrelor.data.response.ChangeMobilenoResponse
import com.galrelor.utils.GifImage
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Assigned by InitUserProfilePage; it opens by itself while the account still has to choose its
 * user name and password.
 */
lateinit var updateUserNameDialogVisible: MutableState<Boolean>

@Composable
fun InitUserProfilePage() {
    // Reset to an empty profile on each entry, so the email and mobile lines start blank.
    userProfiledata = remember { mutableStateOf(UserProfileData()) }
    loaderVisible = remember { mutableStateOf(true) }
    updateUserNameDialogVisible = remember {
        // Opens on entry only when the cached user data asks for it; missing user details count as
        // false.
        mutableStateOf(activity!!.appViewModel.userDetails?.b2CUserData?.isUpdateUserNamePassword == true)
    }

    LaunchedEffect(Unit) {
        // Unit key: fetched once per entry into composition.
        getUserProfile()
    }

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(8.sdp)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            AnimatedVisibility(visible = loaderVisible.value, content = UserProfilePageComposableSingletons.lambda1)
            // Read from the activity's cached details, not from userProfiledata.
            Text(
                text = activity!!.appViewModel.userDetails?.username ?: "",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold
            )
            // A null field still prints its label, e.g. "Email : ".
            Text("Email : " + (userProfiledata.value.appEmailID ?: ""), color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp)
            Text("Mobile : " + (userProfiledata.value.appMobileNo ?: ""), color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp)
            Card(Modifier.fillMaxWidth().padding(vertical = 4.sdp), content = UserProfilePageComposableSingletons.lambda4)
            // The whole card is the tap target; its content carries no click of its own.
            Card(
                Modifier.fillMaxWidth().padding(vertical = 4.sdp).clickable { activity!!.navController.navigate("change_password_page") },
                content = UserProfilePageComposableSingletons.lambda2
            )
            Card(
                Modifier.fillMaxWidth().padding(vertical = 4.sdp).clickable { activity!!.navController.navigate("update_mobile_page") },
                content = UserProfilePageComposableSingletons.lambda3
            )
        }
        // Second child of the Box, so it draws above the column.
        AnimatedVisibility(visible = updateUserNameDialogVisible.value, content = UserProfilePageComposableSingletons.lambda5)
    }
}

@Composable
fun ProfileLinkRow(title: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(10.sdp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
        Image(
            painterResource(id = R.drawable.ic_arrow_fold_right),
            contentDescription = "",
            modifier = Modifier.size(18.sdp),
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground)
        )
    }
}

@Composable
private fun rememberTextRef() = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }

@Composable
fun ShowUpdateUserNameDailog() {
    val username = rememberTextRef()
    val userNameError = rememberTextRef()
    val newPassword = rememberTextRef()
    val newPasswordError = rememberTextRef()
    val confirmPassword = rememberTextRef()
    val confirmPasswordError = rememberTextRef()
    // Shared with the error handler, which hides the loader again.
    pLoader = remember { mutableStateOf(false) }

    // Dismissing only hides the dialog: nothing is sent and the flag in the cached user data stays
    // set.
    Dialog(onDismissRequest = { updateUserNameDialogVisible.value = false }) {
        Card(
            shape = RoundedCornerShape(12.sdp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
        ) {
            Column(modifier = Modifier.padding(12.sdp)) {
                Text("Update Username", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
                // Errors are passed as values read from state, so the field recomposes when
                // updateUserName sets them.
                UserNameField("Username", username.element, userNameError.element.value, false)
                UserNameField("New password", newPassword.element, newPasswordError.element.value, true)
                UserNameField("Confirm password", confirmPassword.element, confirmPasswordError.element.value, true)
                Box(modifier = Modifier.fillMaxWidth().height(48.sdp)) {
                    if (pLoader.value) GifImage(Modifier.size(40.sdp).align(Alignment.Center), R.drawable.loader_button, false)
                    androidx.compose.animation.AnimatedVisibility(visible = !pLoader.value) {
                        // The submit content is built with the Box scope and then invoked in the
                        // AnimatedVisibility scope.
                        UpdateUserNameDialogContent(this@Box, username, userNameError, newPassword, newPasswordError, confirmPassword, confirmPasswordError)(this)
                    }
                }
            }
        }
    }
}

@Composable
private fun UserNameField(hint: String, value: MutableState<String>, error: String, isPassword: Boolean) {
    // Password fields mask their input; the username shows plain.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(hint) },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None
    )
    // Nothing is drawn for an empty error, so no space is reserved for it.
    if (error.isNotEmpty()) Text(text = error, color = Color.Red, fontSize = 10.ssp)
}

/**
 * Writes an error under each field that fails; only when none fails are the new name and password
 * sent.
 */
fun updateUserName(
    userName: String,
    userNameError: MutableState<String>,
    newPassword: String,
    newPasswordError: MutableState<String>,
    confirmPassword: String,
    confirmPasswordError: MutableState<String>
) {
    // All three checks run before the early return, so every failing field shows its message at
    // once and fields that now pass clear their old message.
    userNameError.value = if (userName.isEmpty()) "Please enter valid username" else ""
    newPasswordError.value = if (isInvalidPassword(newPassword)) activity!!.getString(R.string.password_validation_msg) else ""
    // Compared exactly, so a trailing space alone fails the match.
    confirmPasswordError.value = if (confirmPassword != newPassword) activity!!.getString(R.string.error_field_same_password) else ""
    // Returning here leaves pLoader untouched and sends nothing.
    if (userNameError.value.isNotEmpty() || newPasswordError.value.isNotEmpty() || confirmPasswordError.value.isNotEmpty()) return

    // Set on the calling thread before the request starts, which hides the submit content while it
    // runs.
    pLoader.value = true
    CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        // The handler runs off the main thread, so the UI work is posted to it.
        activity!!.runOnUiThread(UpdateUserNameErrorHandler(throwable))
    }) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("userName", userName)
        jsonObject.addProperty("password", newPassword)
        // Sent as well, though by now it equals the password.
        jsonObject.addProperty("confirmPassword", confirmPassword)
        val response = homeViewModel!!.updateUserName(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, jsonObject)
        // The response step runs on Main, where Compose state and Toasts may be touched.
        withContext(Dispatchers.Main, UpdateUserNameResponseHandler(response, userName))
    }
}

/**
 * The server message shows either way; on success the new name is kept and the dialog closes.
 */
fun handleUpdateUserNameResponse(response: ChangeMobilenoResponse, userName: String) {
    pLoader.value = false
    Toast.makeText(activity, response.result, Toast.LENGTH_LONG).show()
    if (response.isSuccess == true) {
        // Only the cached details change; the profile page's name Text reads them on its next
        // composition.
        activity!!.appViewModel.userDetails?.username = userName
        // InitUserProfilePage seeds the dialog flag from this field, so clearing it stops the
        // dialog from reopening on the next entry.
        activity!!.appViewModel.userDetails?.b2CUserData?.isUpdateUserNamePassword = false
        updateUserNameDialogVisible.value = false
    }
}

/**
 * The change-password form of the sign-in screen, as a page of the profile graph.
 */
@Composable
fun InitChangePasswordPage() {
    // Each field has its own text, error and visibility state, all remembered here and handed
    // down.
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val oldPasswordError = remember { mutableStateOf("") }
    val newPasswordError = remember { mutableStateOf("") }
    val confirmPasswordError = remember { mutableStateOf("") }
    val oldPasswordVisible = remember { mutableStateOf(false) }
    val newPasswordVisible = remember { mutableStateOf(false) }
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    // Reassigned here, so the shared loader now belongs to this page.
    pLoader = remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(8.sdp)) {
        Text("Change Password", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.ssp, fontWeight = FontWeight.Bold)
        Card(
            shape = RoundedCornerShape(12.sdp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // Arguments are positional: errors first, then each value with its visibility flag;
            // errors and values are both String states, so swapping one for the other still
            // compiles.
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
    }
}
