/*
 * Renders a column with a prompt text above a row of up to two buttons that open WhatsApp and
 * Telegram links. The class holds the two URL states and a UriHandler. Its invoke reads those
 * states during composition, so a button appears only while its URL is non-empty. Clicks go
 * through openWhatsapp and openTelegram, which build a new link object for each click and call it
 * straight away.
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
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The URLs are MutableState, so changing them recomposes the row. An empty string hides the
 * matching button.
 */
class SocialLinksContent(
    private val whatsappUrl: MutableState<String>,
    private val telegramUrl: MutableState<String>,
    private val uriHandler: UriHandler
){
    /**
     * Called like a composable function. It reads whatsappUrl.value and telegramUrl.value on each
     * composition, so the buttons follow the current values.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label comes from dActivity's context rather than stringResource, so dActivity
            // and its context must be non-null here or this line throws.
            Text(
                dActivity!!.context!!.getString(R.string.whatsapp_deposit),
                modifier = Modifier.padding(10.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.ssp,
                lineHeight = 14.ssp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.sdp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight 0.5f. With both URLs set, they split the width left
                // after the spacer evenly. With only one set, that button takes all of it.
                if (whatsappUrl.value.isNotEmpty()) {
                    // The shadow cornersRadius and the button shape both use 10.sdp, so the shadow
                    // follows the rounded border.
                    Button(
                        onClick = { openWhatsapp(uriHandler,whatsappUrl) },
                        modifier = Modifier
                            .advancedShadow(
                                color = Color.Black,
                                cornersRadius = 10.sdp,
                                shadowBlurRadius = 3f
                            )
                            .weight(0.5f)
                            .height(40.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, Color.Black),
                        shape = RoundedCornerShape(10.sdp)
                    ) {
                        whatsappButtonContent()
                    }
                }
                // The spacer is placed even when one or both buttons are hidden, so an 8.sdp gap
                // stays at the start of the row or beside the visible button.
                Spacer(Modifier.size(8.sdp))
                // Same styling as the WhatsApp button. Only the click target and the content
                // differ.
                if (telegramUrl.value.isNotEmpty()) {
                    Button(
                        onClick = { openTelegram(uriHandler,telegramUrl) },
                        modifier = Modifier
                            .advancedShadow(
                                color = Color.Black,
                                cornersRadius = 10.sdp,
                                shadowBlurRadius = 3f
                            )
                            .weight(0.5f)
                            .height(40.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, Color.Black),
                        shape = RoundedCornerShape(10.sdp)
                    ) {
                        telegramButtonContent()
                    }
                }
            }
        }
    }

}

/**
 * Builds a WhatsappLink for each click and invokes it at once. It is passed the MutableState
 * itself rather than its current string.
 */
fun openWhatsapp(uriHandler: UriHandler, whatsappUrl: MutableState<String>) = WhatsappLink(uriHandler, whatsappUrl)()

/**
 * Telegram counterpart of openWhatsapp, using TelegramLink with the same arguments.
 */
fun openTelegram(uriHandler: UriHandler, telegramUrl: MutableState<String>) = TelegramLink(uriHandler, telegramUrl)()

/**
 * The text uses the theme's onPrimary color, drawn over the white container set on the button.
 */
@Composable
fun whatsappButtonContent() = Text(stringResource(R.string.whatsapp), color = MaterialTheme.colorScheme.onPrimary, fontSize = 13.ssp)

/**
 * Same as whatsappButtonContent but with the telegram string resource.
 */
@Composable
fun telegramButtonContent() = Text(stringResource(R.string.telegram), color = MaterialTheme.colorScheme.onPrimary, fontSize = 13.ssp)
