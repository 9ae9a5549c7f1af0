package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import com.galrelor.R

/**
 * Must be assigned before InitDespositPage or depositBackClick runs; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
lateinit var dActivity: HomeActivity2
lateinit var isWhatsappDataShow: MutableState<Boolean>

/**
 * Back from route 1 returns to route 0; from any other route the activity's back handling is
 * switched off instead.
 */
fun depositBackClick() {
    val activity = dActivity
    if (depositRoute.value == 1) depositRoute.value = 0
    else activity.backPressEnabled(false)
}

@Composable
fun InitDespositPage() {
    val howItsWorkShow = remember {
        mutableStateOf(false)
    }
    val whatsappNumText = remember {
        mutableStateOf("")
    }
    val telegramNumText = remember {
        mutableStateOf("")
    }
    // The top-level promoCodeText is pointed at this remembered state on every composition, so
    // outside code reads and writes this screen's value.
    promoCodeText = remember {
        mutableStateOf("")
    }
    val promoCodeHintText = remember {
        mutableStateOf("")
    }
    val selectedChip = remember {
        mutableStateOf(0)
    }
    // Exposes the dialog flag so code outside this composable can open or close it.
    howItsWorkDailogShow = howItsWorkShow
    val uriHandler = LocalUriHandler.current

    val onclick: (Int) -> Unit = {
        selectedChip.value = it
    }

    // The effect starts whenever the sheet becomes visible, because hiding it removes the effect
    // from composition and showing it again restarts it.
    if (dActivity.depositSheetVisible.value) {
        // Reloads the deposit data and applies a pending quick deposit amount once.
        LaunchedEffect(Unit) {
            // The promo selection is cleared before the lists are reloaded, so a previous choice
            // never carries over into a new opening.
            selectedPromoCode.value = ""
            callAPICampaignSubscription()
            callAPIPaymentGatewayList()
            // "0" means no quick amount is pending. quickDepositChecked keeps the amount from
            // being applied again on later openings.
            if (dActivity.quickDeposit != "0") {
                if (!dActivity.quickDepositChecked) {
                    desposit.value =
                        TextFieldValue(dActivity.quickDeposit)
                    // This jumps straight to route 1 with the amount prefilled, so back returns to
                    // route 0.
                    depositRoute.value = 1
                    dActivity.quickDepositChecked = true
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.TopStart
    ) {
        // The content and the loader below use opposite values of isMainLoaderShow, so exactly one
        // of them is visible, with a crossfade between them.
        AnimatedVisibility(
            visible = !isMainLoaderShow.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(
                        modifier = Modifier.size(16.sdp)
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically, content = {
                            Image(painter = painterResource(id = R.drawable.ic_back_arrow),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 10.sdp)
                                    .size(20.sdp)
                                    .clickable {
                                        depositBackClick()
                                    },
                                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground))


                            Spacer(modifier = Modifier.size(6.sdp))
                            Text(
                                text = "Deposit Now",
                                modifier = Modifier.padding(end = 16.sdp),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 17.ssp,
                                fontWeight = FontWeight.Bold
                            )
                        })

                    Spacer(modifier = Modifier.size(6.sdp))
                    Text(
                        text = "Fill out the required information and let`s get started.",
                        modifier = Modifier.padding(start = 20.sdp, end = 16.sdp),
                        color = Color.Gray,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 12.ssp
                    )

                    Spacer(
                        modifier = Modifier.size(10.sdp)
                    )
                    val clickEvent = clickEvent(whatsappNumText, telegramNumText)

                    // The gateway options stay hidden while paymentDataList is empty.
                    AnimatedVisibility(
                        visible = paymentDataList.size > 0,
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            clickEventContent(clickEvent)
                        })

                    Spacer(
                        modifier = Modifier.size(8.sdp)
                    )

                    AnimatedVisibility(
                        visible = isWhatsappDataShow.value,
                        content = {
                            whatsappContent(
                                whatsappNumText, telegramNumText, uriHandler
                            )
                        })

                    // This is the reverse of the condition above, so the WhatsApp section and the
                    // chips replace each other.
                    AnimatedVisibility(
                        visible = !isWhatsappDataShow.value, content = {
                            chipContent(selectedChip, onclick)
                        })
                }
            })

        AnimatedVisibility(
            visible = isMainLoaderShow.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                loaderAnimation()
            })
    }
}
