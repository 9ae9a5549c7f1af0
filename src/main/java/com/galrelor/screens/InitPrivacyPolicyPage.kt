/*
 * Shows the terms heading, the agreement text handed in by the caller, an agree checkbox and an
 * Accept button. The checkbox writes a remembered flag that the button reads on each tap. A
 * BackHandler with an empty body swallows back presses while is_agree is false. Leaving goes
 * through the activity's navController, so activity must be set by the time Accept is tapped with
 * the box ticked.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The privacy_policy_page route: the agreement text, an "I agree" box and an accept button that
 * needs the box ticked and then returns to the previous page. is_agree is the route's
 * isCancelable: without it, back does not leave the page.
 */
@Composable
fun InitPrivacyPolicyPage(is_agree: Boolean, agreement: String) {
    val context = LocalContext.current
    // Starts unticked every time the page enters composition; remember keeps the value only across
    // recompositions.
    val agreed = remember { mutableStateOf(false) }
    // An enabled handler with an empty body consumes the back press; with is_agree true it is
    // disabled and back falls through to the next handler.
    BackHandler(enabled = !is_agree) {}
    Column(modifier = Modifier.fillMaxSize().padding(16.sdp)) {
        Text(text = stringResource(R.string.terms_and_conditions), color = MaterialTheme.colorScheme.onBackground, fontSize = 14.ssp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.size(8.sdp))
        Text(text = agreement, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Unticking sets the flag back to false, so Accept blocks again.
            Checkbox(checked = agreed.value, onCheckedChange = { agreed.value = it })
            Text(text = stringResource(R.string.iagree), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
        }
        Button(onClick = {
            if (agreed.value) activity!!.navController.popBackStack()
            else Toast.makeText(context, context.getString(R.string.msg_please_click_on_agree_button_first), Toast.LENGTH_SHORT).show()
        }) {
            Text(text = "Accept")
        }
    }
}
