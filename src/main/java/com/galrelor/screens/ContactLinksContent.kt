/*
 * Renders a deposit instruction text followed by a row of up to two link buttons, one for WhatsApp
 * and one for Telegram. Each URL lives in a MutableState wrapped in a Ref.ObjectRef. The screen
 * reads that value during composition to decide whether the button is shown. It then hands the
 * same holder to OpenWhatsappAction or OpenTelegramAction, which read the URL again on click and
 * pass it to the UriHandler.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlin.jvm.internal.Ref

/**
 * The constructor takes the shared URL holders rather than plain strings, so the visibility checks
 * and the click handlers all see the same state objects.
 */
class ContactLinksContent(
    private val whatsappUrl: Ref.ObjectRef<MutableState<String>>,
    private val telegramUrl: Ref.ObjectRef<MutableState<String>>,
    private val uriHandler: UriHandler
) {
    /**
     * Reading the two MutableState values during composition subscribes this composable to them,
     * so changing a URL recomposes the row and shows or hides its button.
     */
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // The !! throws a NullPointerException during composition if the context is null, so it
        // must be set before this screen is shown.
        val context = dActivity.context!!
        // The instruction text is fetched through the context rather than stringResource.
        val string = context.getString(R.string.whatsapp_deposit)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = string,
                modifier = Modifier.padding(10.sdp),
                lineHeight = 13.ssp,
            )
            // WhatsApp / Telegram Buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.sdp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {


                // An empty WhatsApp URL removes this button. With weight(0.5f), a lone weighted
                // button takes all remaining row width, while two weighted buttons split it
                // evenly.
                if (whatsappUrl.element.value.isNotEmpty()) {
                    // A new OpenWhatsappAction is built on each recomposition. It keeps the
                    // holder, not the string, so it opens whatever URL the state holds at click
                    // time.
                    Button(
                        onClick = OpenWhatsappAction(uriHandler, whatsappUrl),
                        modifier = Modifier
                            .advancedShadow(
                                Color.Black,
                                10.sdp,
                                spread = 3f
                            )
                            .weight(0.5f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, Color.Black),
                        content = {
                            Text(
                                text = stringResource(R.string.whatsapp),
                                modifier = Modifier.padding(horizontal = 10.sdp),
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

                // The spacer is always placed, even when buttons are hidden. For example, with
                // only Telegram shown, the row holds the 8.sdp spacer and then the Telegram button
                // filling the rest.
                Spacer(modifier = Modifier.size(8.sdp))

                // This follows the same rule as WhatsApp: an empty Telegram URL leaves only the
                // WhatsApp button and the spacer.
                if (telegramUrl.element.value.isNotEmpty()) {
                    // Styling duplicates the WhatsApp button, so a change made to only one leaves
                    // the pair mismatched.
                    Button(
                        onClick = OpenTelegramAction(uriHandler, telegramUrl),
                        modifier = Modifier
                            .advancedShadow(
                                Color.Black,
                                10.sdp,
                                spread = 3f
                            )
                            .weight(0.5f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, Color.Black),
                        content = {
                            Text(
                                text = stringResource(R.string.telegram),
                                modifier = Modifier.padding(horizontal = 10.sdp),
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
        }
    }
}
