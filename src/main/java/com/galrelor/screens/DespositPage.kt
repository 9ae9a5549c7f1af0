/*
 * Builds the deposit flow. InitDepositMainUi creates the shared state, assigns it to the top-level
 * lateinit holders and picks a page from depositRoute; the other composables and network helpers
 * read and write those holders directly. When the deposit sheet shows, InitDespositPage loads
 * promo campaigns and payment gateways. The gateway handler then loads the manual payment
 * accounts, which handlePaymentDataResponse groups into paymentDataList, while setInitialTabs
 * decides whether the automatic option appears. A deposit goes out either as a manual request
 * (amount, UTR number, promo code, optional screenshot) or as a gateway request whose returned
 * link opens in WebViewActivity. Handlers refill snapshot lists, which recomposes the screens.
 */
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
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.galrelor.data.response.CampaignResult
import com.galrelor.data.response.FreeSpinResult
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.navIconColor
import com.galrelor.ui.theme.tabBackgroundColor
import com.galrelor.utils.advancedShadow
import kotlinx.coroutines.flow.Flow
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.draw.clip
import com.galrelor.data.model.PaymentGatewayData
import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.data.response.PaymentData
import androidx.compose.foundation.basicMarquee
import androidx.compose.ui.unit.dp
import com.galrelor.utils.InitTimer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.galrelor.ui.theme.SuccessGreen
import com.galrelor.utils.Utility
import com.galrelor.ui.theme.buttonCancel
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.CampaignResponse
import com.galrelor.data.response.PaymentResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.galrelor.utils.ToastManager
import org.json.JSONObject
import android.content.Intent
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.galrelor.ui.theme.GreyVeryLight
import com.galrelor.utils.AnimatedImage
import com.galrelor.utils.GifImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.galrelor.data.model.PaymentGatewayResponse
import java.security.SecureRandom
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.ui.theme.colorAccent
import com.galrelor.utils.GradientProgressIndicator
import com.galrelor.utils.progress
import com.galrelor.utils.text
import com.galrelor.data.BottomMenu
import java.text.NumberFormat
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.sp
import com.galrelor.utils.bounceClick
import androidx.compose.animation.animateContentSize
import androidx.compose.ui.tooling.preview.Preview
import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import com.galrelor.ui.theme.GreyLight
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Set by InitDepositMainUi on each of its compositions. The network helpers read it for the
 * preference manager, the context and activity launches. Any of them called before that first
 * composition throws UninitializedPropertyAccessException.
 */
lateinit var dActivity: HomeActivity2
/**
 * Assigned by InitDepositMainUi. When true, InitDespositPage shows the WhatsApp contact block and
 * hides the amount chips; when false, the reverse. The selection handler in InitPaymentGatewayPage
 * sets it from the chosen mode's name.
 */
lateinit var isWhatsappDataShow: MutableState<Boolean>

/**
 * Handles back in the deposit flow. From the main page (route 1) it moves to route 0. From any
 * other route it calls backPressEnabled(false) on the activity instead.
 */
fun depositBackClick() {
    val activity = dActivity
    if (depositRoute.value == 1) depositRoute.value = 0
    else activity.backPressEnabled(false)
}

/**
 * Deposit page body. A scrollable column holds the header, the payment mode row, and either the
 * WhatsApp contact block or the amount chips, and it crossfades with a full-page loader. Its local
 * states are handed to the content helpers. Two of them are published through the top-level
 * holders promoCodeText and howItsWorkDailogShow.
 */
@Composable
fun InitDespositPage() {
    // Local to this page. The two contact strings are passed to clickEvent and whatsappContent,
    // and howItsWorkShow becomes the dialog flag.
    val howItsWorkShow = remember {
        mutableStateOf(false)
    }
    val whatsappNumText = remember {
        mutableStateOf("")
    }
    val telegramNumText = remember {
        mutableStateOf("")
    }
    // Points the top-level promoCodeText at this page's remembered state.
    // handleCampaignSubscriptionResponse later writes the first campaign's name into it.
    promoCodeText = remember {
        mutableStateOf("")
    }
    val promoCodeHintText = remember {
        mutableStateOf("")
    }
    // Index of the highlighted amount chip. It is 0 at start, and onclick stores whatever value
    // chipContent passes back.
    val selectedChip = remember {
        mutableStateOf(0)
    }
    // Reassigned on every composition. Afterwards the top-level flag refers to this page's state
    // rather than the mutableStateOf(false) it was declared with. The dialog in InitDepositMainUi
    // reads whichever holder is current when it composes.
    howItsWorkDailogShow = howItsWorkShow
    val uriHandler = LocalUriHandler.current

    val onclick: (Int) -> Unit = {
        selectedChip.value = it
    }

    // The effect is keyed on Unit, so it runs when this branch enters the composition. It runs
    // again only after the sheet is hidden and shown, because leaving the if removes the effect.
    if (dActivity.depositSheetVisible.value) {
        // Reloads the deposit data and applies a pending quick deposit amount once.
        LaunchedEffect(Unit) {
            // Cleared before the campaign call. If the new list is empty or the call fails, no
            // earlier promo code stays selected.
            selectedPromoCode.value = ""
            // Both calls only launch coroutines and return at once; their results arrive later on
            // the main thread. The gateway call starts the payment data load itself, so
            // callAPIPaymentData is not called here.
            callAPICampaignSubscription()
            callAPIPaymentGatewayList()
            // A quickDeposit of "0" means no preset amount. Otherwise the amount goes into the
            // deposit field and route 1 is shown. quickDepositChecked stops later runs of the
            // effect from applying it again. Example: quickDeposit "500" on the first show sets
            // the field to 500; hiding and showing the sheet again skips this block.
            if (dActivity.quickDeposit != "0") {
                if (!dActivity.quickDepositChecked) {
                    desposit.value =
                        TextFieldValue(dActivity.quickDeposit)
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
        // The page content and the loader are mutually exclusive, both driven by isMainLoaderShow.
        // The payment data paths set that flag to false once loading ends.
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
                                        DepositBackPress()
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
                    // The same value goes to clickEventContent, which appears only once
                    // paymentDataList has entries.
                    val clickEvent = clickEvent(whatsappNumText, telegramNumText)

                    // Hidden until handlePaymentDataResponse or a fallback path fills
                    // paymentDataList. The automatic entry alone already makes the size 1, so the
                    // row shows.
                    AnimatedVisibility(
                        visible = paymentDataList.size > 0,
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            clickEventContent(clickEvent)
                        })

                    Spacer(
                        modifier = Modifier.size(8.sdp)
                    )

                    // These two blocks switch on the same flag, so exactly one of them is visible
                    // once their animations settle.
                    AnimatedVisibility(
                        visible = isWhatsappDataShow.value,
                        content = {
                            whatsappContent(
                                whatsappNumText, telegramNumText, uriHandler
                            )
                        })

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

/**
 * Promo campaign card whose click hands the campaign id and code to the caller. A null cid or pc
 * throws NullPointerException at the click. A null cn or tnc throws while drawing. The terms text
 * is capped at three lines and ends in an ellipsis when longer.
 */
@Composable
fun ItemPromoCode(item: CampaignResult, clickEvent: (Int, String) -> Unit, isSelected: Boolean) {
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .advancedShadow(
                cornerRadius = 10.sdp,
                offsetY = 3.sdp,
                offsetX = 3.sdp,
                alpha = if (isSelected) 0f else 2f
            )
            .background(
                if (isSelected) navIconColor else greyExtraLight, RoundedCornerShape(
                    10.sdp
                )
            )
            .border(BorderStroke(1.sdp, Color.Black), RoundedCornerShape(10.sdp))
            .clickable {
                clickEvent(item.cid!!, item.pc!!)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(8.sdp)
                .defaultMinSize(minHeight = 80.sdp)
                .width(120.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.cn!!,
                color = Color.Black,
                fontSize = 12.ssp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 14.ssp
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = item.tnc!!,
                color = Color.Gray,
                fontWeight = FontWeight.Normal,
                fontSize = 11.ssp,
                maxLines = 3,
                lineHeight = 12.ssp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Paged list of free spin bonuses with pull to refresh. collectAsLazyPagingItems turns the flow
 * into items, and their loadState drives three things: the empty message, the pull indicator and
 * the centre spinner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FreeSpin(result: Flow<PagingData<FreeSpinResult>>, onClick: (String, (() -> Unit)?) -> Unit) {
    val items = result.collectAsLazyPagingItems()

    // True only while the refresh load is running. Prepend and append loads do not show the pull
    // indicator; they only show the spinner below.
    val isRefreshing = remember {
        derivedStateOf {
            (items.loadState.refresh is LoadState.Loading)
        }
    }.value

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tabBackgroundColor)
    ) {
        // itemCount <= 0 also holds during the first load, so the message can show together with
        // the spinner. The text is the Box's first child, so the list drawn after it covers it
        // once rows exist.
        if (items.loadState.hasError || items.itemCount <= 0) {
            Text(
                text = stringResource(R.string.no_bonus_found),
                color = Color.Black,
                fontWeight = FontWeight.Medium,
                fontSize = 14.ssp,
                modifier = Modifier.fillMaxSize(),
                textAlign = TextAlign.Center
            )
        }
        // refresh() reloads from the first page, and isRefreshing then follows the refresh state
        // above.
        PullToRefreshBox(
            modifier = Modifier.fillMaxSize(),
            isRefreshing = isRefreshing,
            onRefresh = { items.refresh() }) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.sdp),
                verticalArrangement = Arrangement.spacedBy(8.sdp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Reading items[index] goes through the paging items, which lets paging fetch
                // further pages as the end nears. Null entries are placeholders; they are skipped
                // and take no space.
                items(items.itemCount) { index ->
                    val item = items[index]
                    item?.let {
                        // Each row gets its index and the caller's onClick, which takes a string
                        // and an optional callback.
                        OnboardFreeItem(result = it, index = index, onClick = onClick)
                    }
                }
            }
        }

        // Any of the three load directions shows the centred spinner. It is drawn last, so it sits
        // above the list.
        if (items.loadState.prepend is LoadState.Loading ||
            items.loadState.append is LoadState.Loading ||
            items.loadState.refresh is LoadState.Loading
        ) {
            CircularProgressIndicator(
                color = navIconColor,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}


/**
 * Payment mode pill. Besides reporting the selection, its click reloads selectedPaymentDataList
 * with the detail rows of this mode's appManualPaymentAccountID and shows the first row's QR
 * image.
 */
@Composable
fun ItemPaymentMode(
    item: PaymentData,
    clickEvent: (PaymentData) -> Unit,
    isSelected: Boolean,
) {
    // clickEvent runs before the list is rebuilt, so the caller still sees selectedPaymentDataList
    // holding the previous mode's rows.
    Box(
        modifier = Modifier
            .padding(6.sdp)
            .height(30.sdp)
            .background(
                if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent,
                RoundedCornerShape(8.sdp)
            )
            .clickable(
                onClick = {
                    clickEvent(item)
                    // Load the chosen mode's account details and show the first one's QR code
                    selectedPaymentDataList.clear()
                    selectedPaymentDataList.addAll(getPaymentDetails(item.appManualPaymentAccountID)!!)
                    if(selectedPaymentDataList.size > 0){
                        // Runs only when detail rows exist; with none, qrCode keeps the previous
                        // mode's image. A null appQRCodeImage on the first row throws.
                        qrCode.value = selectedPaymentDataList[0].appQRCodeImage!!
                    }
                }
            ),
        contentAlignment = Alignment.TopStart
    )
    {
        // The label is black on the selected primary background and onBackground otherwise. A null
        // appPaymentMode throws.
        Text(
            modifier = Modifier
                .padding(horizontal = 8.sdp)
            .align(Alignment.Center),
            text = item.appPaymentMode!!,
            fontWeight = FontWeight.SemiBold,
            color = if (isSelected) Color.Black else MaterialTheme.colorScheme.onBackground,
            fontSize = 11.ssp,
            lineHeight = 12.ssp
        )
    }
}

/**
 * Payment gateway card. It shows apiTitle, reports the gateway on click, and switches to
 * navIconColor when selected.
 */
@Composable
fun ItemPaymentGateway(
    item: PaymentGatewayData,
    clickEvent: (PaymentGatewayData) -> Unit,
    isSelected: Boolean,
) {
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .advancedShadow(
                cornersRadius = 10.sdp,
                offsetX = 3.sdp,
                offsetY = 3.sdp,
                alpha = if (isSelected) 0f else 2f
            )
            .background(
                if (isSelected) navIconColor else greyExtraLight,
                RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(
                    1.sdp,
                    Color.Black
                ),
                RoundedCornerShape(10.sdp)
            )
            .clickable(
                onClick = {
                    clickEvent(item)
                }
            ),
        contentAlignment = Alignment.TopStart
    )
    {
        Column(
            modifier = Modifier
                .padding(8.sdp)
                .width(80.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.apiTitle!!,
                fontWeight = FontWeight.SemiBold,
                fontSize = 12.ssp,
                lineHeight = 13.ssp,
                color = Color.Black
            )
        }
        // Drawn after the title column, so it overlays the card's right side. clip rounds it to
        // the card's 10.sdp corners.
        Image(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(10.sdp)),
            painter = painterResource(id = R.drawable.bg_side_shadow),
            contentDescription = ""
        )
    }
}

// Selectable payment tabs: one for payment items and one for gateway items.
@Composable
fun ItemMainTabs(item: PaymentData, clickEvent:(PaymentData)->Unit, isSelected:Boolean){
    // The 65.sdp by 16.sdp column fixes the label area, so long mode names never wrap. maxLines =
    // 1 with basicMarquee scrolls them instead, repeating for Int.MAX_VALUE iterations.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .advancedShadow(
                borderRadius = 10.sdp,
                offsetY = 3.sdp,
                offsetX = 3.sdp,
                blurRadius = if (isSelected) 0f else 2f
            )
            .background(
                if (isSelected) navIconColor else greyExtraLight,
                RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(1.sdp, Color.Black),
                RoundedCornerShape(10.sdp)
            )
            .clickable(onClick = { clickEvent(item) })
    ) {
        Column(
            modifier = Modifier
                .padding(8.sdp)
                .width(65.sdp)
                .height(16.sdp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = item.appPaymentMode!!,
                fontWeight = FontWeight.Bold,
                color = Color.Black,
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                modifier = Modifier
                    .basicMarquee(
                        iterations = Int.MAX_VALUE
                    )
            )
        }
    }
}

/**
 * Gateway tab. clickable sits before border and padding in the chain, so the whole padded area
 * reacts to touches. The border turns transparent when selected, so only the primary fill shows.
 */
@Composable
fun ItemGateWayTabs(item: PaymentGatewayData, clickEvent:(PaymentGatewayData)->Unit, isSelected:Boolean){
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .background(
                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(8.sdp)
            )
            .clickable(onClick = { clickEvent(item) })
            .border(
                border = BorderStroke(
                    1.dp,
                    if(isSelected) Color.Transparent else MaterialTheme.colorScheme.onBackground
                ),
                shape = RoundedCornerShape(8.sdp)
            )
            .padding(horizontal = 12.sdp, vertical = 10.sdp),
    ) {
        Text(
            text = item.apiTitle!!,
            modifier = Modifier.align(Alignment.Center),
            color = if(isSelected) Color.Black else MaterialTheme.colorScheme.onBackground,
            fontSize = 11.ssp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 11.ssp
        )
    }
}


/**
 * Countdown page. InitTimer receives timerMinute, which is 1 at top level, and
 * initPaymentTimerItems supplies the list content.
 */
@Composable
fun InitPaymentTimer() {
    InitTimer(timerMinute = timerMinute)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        initPaymentTimerItems()
    }
}

// Payment verification screen: shows the deposited amount, its status, the transaction id
// and two action buttons.
@Composable
fun InitPaymentAprovePage() {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = "Payment Verification",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 17.ssp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.size(6.sdp))


            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_verified),
                    contentDescription = "",
                    modifier = Modifier.size(110.sdp)
                )

                Spacer(modifier = Modifier.size(10.sdp))

                // The amount comes from depositAmount, formatted by Utility.getRsValue with the
                // activity context. The status badge and id below read depositStatus and
                // transactionId. This page shows whatever those states hold when route 4 is
                // displayed; it does not load them.
                Text(
                    text = Utility.getRsValue(dActivity!!.context!!, depositAmount.value),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.ssp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.size(30.sdp))
                Box(
                    modifier = Modifier
                        .background(color = SuccessGreen, shape = RoundedCornerShape(16.sdp))
                        .padding(top = 8.sdp, bottom = 8.sdp, start = 14.sdp, end = 14.sdp)

                ) {
                    Text(
                        text = depositStatus.value, color = Color.White, fontSize = 14.ssp,
                        fontWeight = FontWeight.SemiBold
                    )

                }

                Spacer(modifier = Modifier.size(16.sdp))

                Text(
                    text = transactionId.value,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 13.ssp
                )

                Spacer(modifier = Modifier.size(50.sdp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Each button takes weight 1/2 of what the 10.sdp spacer leaves, so the two
                    // are equal in width.
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(1f / 2f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            text = "Add or Upload Ticket",
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 12.ssp, fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(modifier = Modifier.size(10.sdp))

                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(1f / 2f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            text = "Make the Payment",
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 12.ssp, fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}


// Payment rejection screen: verification heading, reject icon, amount, status badge,
// customer support banner and the two action buttons.
@Composable
fun InitPaymentRejectPage() {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = "Payment Verification",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 17.ssp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(6.sdp))

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_reject),
                    contentDescription = "",
                    modifier = Modifier.size(90.sdp)
                )

                Spacer(Modifier.size(10.sdp))

                Text(
                    text = Utility.getRsValue(dActivity!!.context!!, depositAmount.value),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.ssp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.size(30.sdp))

                // buttonCancel colours the rejected status, where the approve page uses
                // SuccessGreen for the same badge.
                Box(
                    modifier = Modifier
                        .background(
                            color = buttonCancel,
                            shape = RoundedCornerShape(16.sdp)
                        )
                        .padding(
                            start = 14.sdp,
                            top = 8.sdp,
                            end = 14.sdp, bottom = 8.sdp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = depositStatus.value,
                        color = Color.White,
                        fontSize = 14.ssp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                Spacer(Modifier.size(16.sdp))

                Image(
                    painter = painterResource(id = R.drawable.bg_customer_support),
                    contentDescription = "",
                    modifier = Modifier
                        .width(250.sdp)
                        .height(60.sdp)
                        .clickable(onClick = { })
                )

                Spacer(Modifier.size(50.sdp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(0.5f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            text = "Transfer to bank",
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    Spacer(Modifier.size(10.sdp))

                    Button(
                        onClick = { },
                        modifier = Modifier
                            .weight(0.5f)
                            .height(40.sdp),
                        shape = RoundedCornerShape(10.sdp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 4.sdp,
                            pressedElevation = 8.sdp
                        ),
                        border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.onPrimary)
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            text = "Try again",
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                }
            }
        }
    }
}


/**
 * Loads the manual payment accounts. The main loader is shown first and hidden on every exit:
 * offline, request failure, or after handlePaymentDataResponse. When offline or on failure with
 * isRechargeShow true, paymentDataList is reduced to a single Automatic entry. Otherwise those
 * paths leave the list as it was.
 */
internal fun callAPIPaymentData() {
    isMainLoaderShow.value = true
    // A null homeViewModel or internetStatus counts as offline, because the safe call yields null,
    // which is not equal to Available.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // A new Job on each call. It is not stored, so nothing in this file cancels the request.
        val job = Job()
        val errHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()

            if(isRechargeShow.value) {
                paymentDataList.clear()
                val autoPaymentData = PaymentData().also {
                    it.appPaymentMode = "Automatic"
                }
                // Inserted at index 0 so the automatic entry always comes before any manual mode,
                // as in handlePaymentDataResponse.
                paymentDataList.add(0,autoPaymentData)
            }
            isMainLoaderShow.value = false
        }
        CoroutineScope(job + Dispatchers.Main).launch(errHandler) {
            val response =
                homeViewModel!!.getPaymentData(
                    dActivity.preferenceManager!!.appUrl!!,
                    dActivity.preferenceManager!!.keyAuthToken!!
                )

            // An exception thrown inside the handler is caught by the handler's own try, not by
            // errHandler. errHandler only sees failures of getPaymentData.
            withContext(Dispatchers.Main) {
                handlePaymentDataResponse(response)
            }
        }
    } else {
        if(isRechargeShow.value) {
            paymentDataList.clear()
            val autoPaymentData = PaymentData().also {
                it.appPaymentMode = "Automatic"
            }
            paymentDataList.add(0,autoPaymentData)
        }
        isMainLoaderShow.value = false
    }
}

/**
 * Turns the server reply into paymentAccountDetailList and paymentDataList. The account details
 * arrive as a JSON string inside the message and are parsed with Gson. The manual accounts are
 * then collapsed into one entry per mode, each carrying the ids of the accounts it stands for.
 */
internal fun handlePaymentDataResponse(response: PaymentResponse) {
    try {
        // A null isSuccess or result throws here and lands in the catch. A false isSuccess or a
        // null message changes no list and only hides the loader.
        if (response.isSuccess!!) {
            if (response.result!!.message != null) {
                val strPaymentAccDetaiols = response.result!!.message!!.strPaymentAccountDetail!!
                val gson = Gson()
                // TypeToken keeps the generic element type, which Gson needs to build
                // PaymentAccountDetails objects rather than plain maps.
                val type = object : TypeToken<List<PaymentAccountDetails?>?>() {}.type
                val list = gson.fromJson<List<PaymentAccountDetails>>(strPaymentAccDetaiols, type)
                // Replaced before the mode list is built. If a later step fails, this list keeps
                // the new details while the catch handles paymentDataList.
                paymentAccountDetailList.clear()
                paymentAccountDetailList.addAll(list)

                val dataList = response.result!!.message!!.manualPaymentAccountList!!

                val updatedDataList = ArrayList<PaymentData>()
                val tempList = ArrayList<String>()

                // Example: rows UPI(type 1, id 5), UPI(type 1, id 7), Bank(type 1, id 9),
                // Whatsapp(type 2, id 11), Telegram(type 3, id 12) give UPI with [5, 7], Bank with
                // [9] and Whatsapp with [11, 12]. With isRechargeShow true the final list is
                // Automatic, UPI, Bank, Whatsapp.
                for (pd in dataList) {
                    // For type 1, the first account of each mode name stands for all of them and
                    // carries every id sharing that name. getAllPaymentId compares names
                    // case-sensitively. tempList skips later accounts with a name already seen.
                    if (pd.appPaymentModeTypeEnum == 1) {
                        if (!tempList.contains(pd.appPaymentMode)) {
                            pd.paymentAccountIDList = getAllPaymentId(dataList, pd.appPaymentMode!!)
                            updatedDataList.add(pd)
                            tempList.add(pd.appPaymentMode!!)
                        }
                    } else if (pd.appPaymentModeTypeEnum == 2 || pd.appPaymentModeTypeEnum == 3) {
                        if (pd.appPaymentMode.equals("Whatsapp", true)) {
                            pd.paymentAccountIDList = getAllWhatsappRelatedDeposit(dataList)
                            updatedDataList.add(pd)
                        }
                    }
                }

                // Replaced only after the whole build has succeeded. If an exception comes
                // earlier, the catch either resets the list to the automatic entry or, when
                // isRechargeShow is false, leaves the previous list.
                paymentDataList.clear()
                paymentDataList.addAll(updatedDataList)
                // isRechargeShow is read as it stands when the reply is handled. In the online
                // gateway path, that is after setInitialTabs has run.
                if(isRechargeShow.value) {
                    val autoPaymentData = PaymentData().also {
                        it.appPaymentMode = "Automatic"
                    }
                    paymentDataList.add(0,autoPaymentData)
                }

            }
        }

        isMainLoaderShow.value = false
    } catch (e: Exception) {
        // Any failure ends here, including a null field hit by !!, with the same fallback as the
        // error path of callAPIPaymentData.
        e.printStackTrace()

        if(isRechargeShow.value) {
            paymentDataList.clear()
            val autoPaymentData = PaymentData().also {
                it.appPaymentMode = "Automatic"
            }
            paymentDataList.add(0,autoPaymentData)
        }
        isMainLoaderShow.value = false
    }
}

/**
 * Fetches the promo campaigns, sending a fixed GroupCode of 3 in the body. Offline it does
 * nothing, and errors are only printed, so promoCodeList keeps its last contents in both cases.
 */
private fun callAPICampaignSubscription() {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        val job = Job()
        val errHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }

        val bodyRequest = JsonObject().also {
            it.addProperty("GroupCode", 3)
        }

        CoroutineScope(job + Dispatchers.Main).launch(errHandler) {
            val response =
                homeViewModel!!.getCampaignActionList(
                    dActivity.preferenceManager!!.appUrl!!,
                    dActivity.preferenceManager!!.keyAuthToken!!,
                    bodyRequest
                )

            withContext(Dispatchers.Main) {
               handleCampaignSubscriptionResponse(response)
            }
        }
    }
}

/**
 * Replaces promoCodeList and preselects the first campaign: its cn becomes promoCodeText and its
 * pc becomes selectedPromoCode. An empty list clears the campaigns and leaves both texts as they
 * were. Because InitDespositPage resets selectedPromoCode just before the call, an empty reply
 * leaves no code selected.
 */
private fun handleCampaignSubscriptionResponse(commonResponse: CampaignResponse) {
    try {
        if (commonResponse.isSuccess!!) {
            if (commonResponse.result != null) {
                val list = commonResponse.result!!

                promoCodeList.clear()
                promoCodeList.addAll(list)

                if(promoCodeList.size > 0) {
                    promoCodeText.value = promoCodeList[0].cn!!
                    selectedPromoCode.value = promoCodeList[0].pc!!
                }

                Log.d("Promo Code List : ", "" + promoCodeList.size)
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * Collects the ids of every row whose mode equals paymentMode; the false argument makes case
 * matter. Example: rows (UPI, 5), (upi, 6), (UPI, 7) with paymentMode UPI give [5, 7].
 */
fun getAllPaymentId(dataList: List<PaymentData>, paymentMode : String): List<Int> {
    val idList = ArrayList<Int>()
    for (data in dataList) {
        if (data.appPaymentMode.equals(paymentMode,false)) {
            idList.add(data.appManualPaymentAccountID)
        }
    }
    return idList
}

/**
 * Collects the ids of every type 2 or 3 row, whatever its mode name, in list order. Returns an
 * empty list when there are none.
 */
fun getAllWhatsappRelatedDeposit(dataList: List<PaymentData>): List<Int> {
    val idList = ArrayList<Int>()
    for (data in dataList) {
        if (data.appPaymentModeTypeEnum == 2 || data.appPaymentModeTypeEnum == 3 ) {
            idList.add(data.appManualPaymentAccountID)
        }
    }
    return idList
}

/**
 * Returns the detail rows whose appManualPaymentAccountID equals id, in the order of
 * paymentAccountDetailList, as a new list that is never null. A null id matches no row with a
 * non-null id. An id without rows gives an empty list, which callers check before reading index 0.
 */
fun getPaymentDetails(id: Int?): List<PaymentAccountDetails> {
    val dataList = ArrayList<PaymentAccountDetails>()
    for (i in 0 until paymentAccountDetailList.size) {
        val pd = paymentAccountDetailList[i]
        if (id == pd.appManualPaymentAccountID) {
            dataList.add(pd)
        }
    }
    return dataList
}

/**
 * Sets qrCode from rows whose key is UPI ID or Bank Name, ignoring case. Every row is visited, so
 * the last match wins: UPI ID with image A followed by Bank Name with image B leaves B. Without a
 * match qrCode is unchanged, and a matching row with a null image throws.
 */
fun setInitialPaymentData (selectedPaymentDataList : SnapshotStateList<PaymentAccountDetails>, qrCode : MutableState<String>) {
    for (i in 0 until selectedPaymentDataList.size) {
        val item = selectedPaymentDataList[i]
        if (item.appKey.equals("UPI ID",true)) {
            qrCode.value = item.appQRCodeImage!!
        } else if (item.appKey.equals("Bank Name",true)) {
            qrCode.value = item.appQRCodeImage!!
        }
    }
}


/**
 * Opens the system photo picker for images only and stores the chosen picture as the deposit
 * screenshot. launch is called directly in the body, so the picker opens whenever this function
 * composes.
 */
@Composable
private fun chooseDepositImage() {
    var imageUrl by remember { mutableStateOf<Uri?>(null) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            imageUrl = uri

            try {
                // The limit is 1000 * 1000 bytes and the check is strict: 999,999 bytes passes,
                // 1,000,000 does not. A cancelled picker returns a null uri; getImageSize then
                // throws on uri!!, and the catch absorbs it.
                if (getImageSize(imageUrl, dActivity) < (1000 * 1000)) {
                    val source = ImageDecoder.createSource(
                        dActivity.context!!.contentResolver,
                        imageUrl!!
                    )
                    // ImageDecoder decodes the whole image into a Bitmap. The name comes from the
                    // DISPLAY_NAME column through getName.
                    selectedDepositScreenshot.value = ImageDecoder.decodeBitmap(source)
                    selectedDepositScreenshotName.value = imageUrl?.getName(
                        dActivity.context!!
                    )!!
                } else {
                    // Rejected sizes are reported through ToastManager.error;
                    // InitPaymentGatewayPage uses a plain Toast for the same case.
                    ToastManager.error(dActivity.context!!, "Image should be less than 1 Mb")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    )

    launcher.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
}

/**
 * Returns the file size in bytes from the SIZE column of a content resolver query on uri. A null
 * cursor yields 0, which passes the size checks of both pickers. A null uri throws
 * NullPointerException before any query.
 */
fun getImageSize(uri: Uri?, activity: HomeActivity2): Long {
    // Get the content resolver
    val contentResolver = activity.context!!.contentResolver

    // Query the content resolver to get the image details
    val cursor: Cursor? = contentResolver.query(uri!!, null, null, null, null)

    if (cursor != null) {
        // Get the column index for the size of the image
        val sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)

        // Move the cursor to the first row
        cursor.moveToFirst()

        // Retrieve the size of the image
        val imageSize = cursor.getLong(sizeIndex)

        // Close the cursor
        cursor.close()

        // Return the image size in bytes
        return imageSize.toLong()
    }

    // Return 0 if unable to retrieve the image size
    return 0L
}

/**
 * Reads DISPLAY_NAME from the first row of a query on this uri. If the query returns no cursor,
 * filename stays null and the final !! throws. Both callers run it inside try blocks that print
 * the exception.
 */
fun Uri.getName(context: Context): String {
    val cursor: Cursor? = context.contentResolver.query(this, null, null, null, null)
    val columnIndex: Int? = cursor?.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
    cursor?.moveToFirst()
    val filename = cursor?.getString(columnIndex!!)
    cursor?.close()
    return filename!!
}

/**
 * Sends a manual deposit. Nothing happens while offline or while isClicked is true, so a second
 * tap during a running request is ignored without feedback. showDepositLoader(true) sets that flag
 * before the coroutine starts. The error handler or handleManualDepositResponse clears it. A
 * bitmap, when given, is base64 encoded on the calling thread before launch.
 */
fun callAPIManualDeposit(paymentId: Int, amount: String, utrTransactionNumber: String, promoCode: String, selectedmanualBitmap: Bitmap?){

    try{
        Log.d("Data Source : ", "$paymentId  $amount  $utrTransactionNumber  $promoCode  $selectedmanualBitmap")
        if(homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available && !isClicked){

            // Sets isClicked at once, so a repeated call arriving before the response finds the
            // guard above closed.
            showDepositLoader(true)

            var image = ""
            // A null bitmap leaves image empty, which sends an empty document field. The UPI
            // Continue button always passes null.
            if(selectedmanualBitmap != null){
                image = Utility.encodeTobase64(selectedmanualBitmap)!!
            }


            val errorHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                showDepositLoader(false)

                throwable.printStackTrace()
                Log.d("manual deposit : ", "${Unit}")
            }


            CoroutineScope(Job() + Dispatchers.Main).launch(errorHandler) {
                // paymentId goes in as a number and the rest as strings. The document is a data
                // URI, the prefix data:image/jpeg;base64, followed by the encoded text, or an
                // empty string without an image.
                val requestObject = JsonObject().apply {
                    addProperty("amount", amount)
                    addProperty("UTRTransactionNo", utrTransactionNumber) // send UTR Number
                    addProperty("promoCode", promoCode)
                    if (image.isNotEmpty()){
                        addProperty("document", "data:image/jpeg;base64,$image") // send image in base64 -- in case of deposit
                    }else{
                        addProperty(
                            "document",
                            ""
                        )
                    }
                    addProperty("paymentId", paymentId)
                    // A new GUID-like id for every request, separate from the UTR number the
                    // caller supplies.
                    addProperty("transactionId", getTransactionId())
                }
                val response = homeViewModel!!.manualDeposit(
                    dActivity.preferenceManager!!.appUrl!!,
                    dActivity.preferenceManager!!.keyAuthToken!!,
                    requestObject
                )
                Log.d("Manual Deposit Request : ", requestObject.toString())

                withContext(Dispatchers.Main) {
                    handleManualDepositResponse(response)
                }
            }
        }
    }catch (e: Exception){
        // Catches only failures before launch, such as the bitmap encoding; errors inside the
        // coroutine go to errorHandler.
        e.printStackTrace()
    }
}

/**
 * Reads the reply generically. Gson writes the object back to JSON text and org.json parses it, so
 * any type works if it serialises to an isSuccess boolean and a result object holding message.
 * Success moves depositRoute to 3. Success or not, the message is shown as a toast and the loader
 * is cleared.
 */
fun handleManualDepositResponse(response: Any?) {

    try{

        val json = Gson().toJson(response)
        Log.d("manual deposit : ", json)

        val jsonObject =
            JSONObject(
                json
            )

        if (jsonObject.getBoolean("isSuccess")) {
            // Set before the message is read. A successful reply without result.message therefore
            // still moves to route 3, then throws into the catch with no toast.
            depositRoute.value = 3
        }


        jsonObject.getJSONObject("result").getString("message")
        Toast.makeText(dActivity.context!!, jsonObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show()
        showDepositLoader(false)


    }catch (e: Exception){
        // Reached on a missing key or a non-boolean isSuccess. A null reply also ends here,
        // because it serialises to null, which JSONObject cannot parse. Only the loader and
        // isClicked are reset.
        e.printStackTrace()
        e.printStackTrace()
        Log.d("manual deposit : ", "${Unit}")
        showDepositLoader(false)
    }

}

/**
 * Keeps isClicked and the loader flag in step. true blocks new manual deposits in
 * callAPIManualDeposit and swaps the Continue button for the GIF loader; false restores both.
 * isClicked is a plain field, so changing it alone triggers no recomposition.
 */
fun showDepositLoader(status: Boolean) {
    if (status) {
        isClicked = true
        isDepositLoaderShow.value = true
    } else {
        isClicked = false
        isDepositLoaderShow.value = false
    }
}


/**
 * UPI payment step for the amount in desposit. It fills the first account row's link template,
 * shows the link as a QR code and offers app-specific deep links. Continue sends a manual deposit
 * carrying the link's transaction id.
 */
@Composable
fun displayUpiPaymentUi(items: List<PaymentAccountDetails>) {


    // Starts the countdown with timerMinute. UpiTimerUi below reads the shared progress and text
    // state.
    InitTimer(minutes = timerMinute)

    // Held in remember, so the id stays the same across recompositions while the link and the QR
    // code are rebuilt from it. The id shown, the QR image and the app links therefore always
    // match.
    var transactionId = remember { getRandomString(6) }
    var upiUrl = ""
    // With no rows the link stays empty, and every app button does nothing, since each checks
    // upiUrl.length > 0.
    if (items.size > 0) {
        // Fill the payment link template with the transaction id and the amount
        upiUrl = items.get(0).appValue!!
        upiUrl =
            upiUrl.replace("<<txno>>", transactionId)
                .replace("<<amount>>", desposit.value.text.toString())
    }
    // Encoded even when upiUrl is empty. The result is null when encoding fails, and the QR image
    // is then left out.
    val bitmap = textToImageEncode(upiUrl)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 8.sdp, end = 8.sdp, bottom = 8.sdp, top = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier
                .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_upi),
                contentDescription = "",
                Modifier.size(40.sdp)
            )
            Spacer(modifier = Modifier.size(8.sdp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Complete your payment",
                    color = colorScheme.onBackground,
                    fontSize = 10.ssp,
                    lineHeight = 10.ssp
                )
                AnimatedImage(
                    contentCrop = false,
                    imageID = R.drawable.bg_progress_deposit,
                    widthPx = 180,
                    heightPx = 45
                )
            }
        }
        Spacer(modifier = Modifier.size(10.sdp))
        Box(
            modifier = Modifier
                .background(colorScheme.background, RoundedCornerShape(8.sdp))
                .border(BorderStroke(0.8.dp, colorScheme.onBackground), RoundedCornerShape(8.sdp))
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(16.sdp))
                // Shows the same remembered id that sits in upiUrl and later goes out as the UTR
                // number.
                Text(
                    text = "Transaction ID: ${transactionId}",
                    modifier = Modifier,
                    color = colorScheme.onBackground,
                    fontSize = 10.ssp,
                    lineHeight = 10.ssp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(16.sdp))
                Row(
                    Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.bg_hand_qr),
                            contentDescription = "",
                            Modifier.size(140.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // Drawn over the background picture, centred and then shifted by the end
                        // and bottom padding.
                        if (bitmap != null) Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "",
                            Modifier
                                .padding(end = 20.sdp, bottom = 32.sdp)
                                .size(
                                    45.sdp
                                )
                                .align(Alignment.Center)
                        )
                    }

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(8.sdp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Scan the QR code on any UPI App to make the payment.",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 9.ssp,
                            lineHeight = 10.ssp,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.size(10.sdp))

                        UpiTimerUi()
                    }
                }

            }
        }
        Spacer(modifier = Modifier.size(8.sdp))
        Text(
            text = "OR",
            color = colorScheme.onBackground,
            fontSize = 12.ssp,
            lineHeight = 12.ssp
        )
        Spacer(modifier = Modifier.size(8.sdp))
        Box(
            modifier = Modifier
                .background(colorScheme.background, RoundedCornerShape(8.sdp))
                .border(BorderStroke(0.8.dp, colorScheme.onBackground), RoundedCornerShape(8.sdp))
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.sdp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(4.sdp))

                Text(
                    text = "Tap on the respective UPI app to complete the payment process",
                    color = colorScheme.onBackground,
                    fontSize = 11.ssp, lineHeight = 13.ssp, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(10.sdp))

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        val deepLink = upiUrl.replace("upi://", "gpay://upi/")
                                        Log.d("upi_url : ", deepLink)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(deepLink))
                                        // If no app handles the scheme, startActivity throws
                                        // ActivityNotFoundException and the catch shows the toast.
                                        // The toast gets its context from activity, while the
                                        // launch uses dActivity.
                                        dActivity.startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(Color(0xFFDBCAF0), RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_gpay),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )

                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        Text(
                            text = "Gpay",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        val deepLink = upiUrl.replace("upi://", "phonepe://")
                                        Log.d("upi_url : ", deepLink)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(deepLink))
                                        dActivity.startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(Color(0xFFBCD5FA), RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_phonepe),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )
                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        Text(
                            text = "Phone Pe",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        val deepLink = upiUrl.replace("upi://", "paytmmp://")
                                        Log.d("upi_url : ", deepLink)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(deepLink))
                                        dActivity.startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(Color(0xFFD2F3FE), RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_paytm),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )
                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        Text(
                            text = "Paytm",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        Log.d("upi_url : ", upiUrl)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(upiUrl))
                                        val chooser =
                                            Intent.createChooser(intent, "Pay with")
                                        dActivity.startActivity(chooser)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(GreyVeryLight, RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_upi),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )
                        }

                        Spacer(modifier = Modifier.size(4.sdp))

                        Text(
                            text = "More",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.size(12.sdp))

                // Example: maxLimit 50000 and minLimit 100 read "You can add upto 50000, Minimum
                // 100 Required", with both numbers in bold. The values are the strings as stored,
                // without grouping.
                val annotatedText = buildAnnotatedString {
                    append("You can add upto ")

                    withStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold)
                    ) {
                        append(maxLimit.value + ",")
                    }


                    append(" Minimum ")
                    withStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold)
                    ) {
                        append("" + minLimit.value)
                    }
                    append(" Required ")
                }
                Text(
                    text = annotatedText,
                    color = colorScheme.onBackground,
                    fontSize = 10.ssp, lineHeight = 11.ssp, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(12.sdp))

                // Shows the raw field text, so an amount typed as 1500 appears as INR 1500.
                Text(
                    text = "After Making The Payment Of INR " + desposit.value.text + ", Please Click On The Continue Button, If Not Automatically Redirected",
                    color = colorScheme.onBackground,
                    fontSize = 11.ssp, lineHeight = 13.ssp, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(10.sdp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(65.sdp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The loader and the Continue button share one 65.sdp box and swap on
                    // isDepositLoaderShow, which showDepositLoader sets together with isClicked.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = isDepositLoaderShow.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(65.sdp),
                        enter = fadeIn(), exit = fadeOut(),
                    ) {
                        GifImage(
                            modifier =
                                Modifier
                                    .width(40.sdp)
                                    .height(40.sdp)
                                    .align(Alignment.Center), R.drawable.loader_button, false
                        )
                    }
                    androidx.compose.animation.AnimatedVisibility(
                        visible = !isDepositLoaderShow.value,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(65.sdp),
                        enter = fadeIn(), exit = fadeOut(),
                    ) {
                        // Sends paymentId from selectedPaymentModeId, the typed amount, the
                        // current promo code and no screenshot. callAPIManualDeposit ignores the
                        // tap while an earlier request is running.
                        Button(
                            onClick = {
                                // The UPI transaction id in the link is sent as the UTR number.
                                callAPIManualDeposit(selectedPaymentModeId.value, desposit.value.text, transactionId, selectedPromoCode.value, null)
                            },
                            shape = RoundedCornerShape(10.sdp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorScheme.primary
                            ),
                            elevation = ButtonDefaults.buttonElevation(
                                defaultElevation = 4.sdp,
                                pressedElevation = 8.sdp
                            ),
                            border = BorderStroke(
                                1.5.dp,
                                color = colorScheme.onPrimary
                            ),
                            modifier = Modifier
                                .padding(10.sdp)
                                .fillMaxWidth()
                                .height(45.sdp),

                            ) {
                            Text(
                                text = "Continue",
                                color = colorScheme.onPrimary,
                                fontSize = 13.ssp,
                                lineHeight = 15.ssp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                }
            }
        }
    }

}

/**
 * Shared SecureRandom used by getTransactionId for the request ids.
 */
private val transactionIdRandom = SecureRandom()


/**
 * Builds a string of length characters, each drawn independently from the 62 letters and digits
 * with Kotlin's default Random. Example: length 6 gives ids such as aB3xY9; length 0 gives an
 * empty string.
 */
fun getRandomString(length: Int): String {
    val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}

/**
 * Encodes text as a 400 by 400 pixel QR bitmap with ZXing. A WriterException or
 * IllegalArgumentException is logged and null returned; other exceptions propagate.
 */
private fun textToImageEncode(btncloseText: String): Bitmap? {
    var bitmap: Bitmap? = null

    try {
        val multiFormatWriter = MultiFormatWriter()
        val bitMatrix = multiFormatWriter.encode(
            btncloseText, BarcodeFormat.QR_CODE, 400, 400
        )
        val barcodeEncoder = BarcodeEncoder()
        bitmap = barcodeEncoder.createBitmap(bitMatrix)

    } catch (e: WriterException) {
        Log.e("Tag", e.toString())
    } catch (e: IllegalArgumentException) {
        Log.e("Tag", e.toString())
    }
    return bitmap

}

// Builds a GUID-like id out of random four-digit hex groups.
private fun getTransactionId(): String {
    // nextInt(0x10000) gives 0 to 65535. Adding 0x10000 forces a five-digit hex string that starts
    // with 1, and substring(1) drops that digit, leaving four digits with leading zeros kept.
    // Example: 255 becomes 65791, hex 100ff, then 00ff.
    fun s4(): String {
        return (transactionIdRandom.nextInt(0x10000) + 0x10000).toString(16)
            .substring(1)
    }
    // Eight groups give 32 hex digits in the 8-4-4-4-12 pattern with four hyphens, 36 characters
    // in all.
    return s4() + s4() + "-" + s4() + "-" + s4() + "-" +
            s4() + "-" + s4() + s4() + s4()
}


/**
 * Loads the gateway list, then always the manual accounts. Offline it goes straight to
 * callAPIPaymentData. On failure the error handler calls it on the UI thread with a toast. On
 * success handlePaymentGatewayResponse calls it. The main loader is shown here and hidden by the
 * payment data paths.
 */
private fun callAPIPaymentGatewayList() {

    isMainLoaderShow.value = true

    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // runOnUiThread posts the reload and the toast to the UI thread, whatever thread the
            // exception handler runs on.
            activity!!.runOnUiThread {
                callAPIPaymentData()
                Toast.makeText(context, "Error in calling payment gateway list", Toast.LENGTH_SHORT).show()
            }
        }) {
            // Uses the top-level preferenceManager, while callAPIPaymentData reads
            // dActivity.preferenceManager.
            val call = homeViewModel!!.getPaymentGatewayList(preferenceManager.appUrl!!, preferenceManager.keyAuthToken!!)
            withContext(Dispatchers.Main) {
                handlePaymentGatewayResponse(call)
            }
        }
    }
    else{
        callAPIPaymentData()
    }



}

/**
 * Refills paymentGatewayDataList, selects the first gateway's paymentAPIID for
 * callAPIDepositBalance, then sets the tabs. callAPIPaymentData starts first. Online, its reply is
 * handled in a later main-thread dispatch, by which time setInitialTabs has updated
 * isRechargeShow. Offline, it reads isRechargeShow at once, before that update.
 */
internal fun handlePaymentGatewayResponse(response: PaymentGatewayResponse) {
    try {
        callAPIPaymentData()
        if (response.isSuccess!!) {
            val result = response.result!!

            if (result != null) {
                // Only a successful reply replaces the list. On a false isSuccess the previous
                // gateways and selectedPaymentApiId stay, and setInitialTabs still runs.
                paymentGatewayDataList.clear()
                paymentGatewayDataList.addAll(result.message)

                if (paymentGatewayDataList.size > 0) {
                    // A gateway with a null paymentAPIID throws here, and the catch then skips
                    // setInitialTabs.
                    selectedPaymentApiId.value = paymentGatewayDataList[0].paymentAPIID!!

                }
            }
        }
        setInitialTabs()
    }
    catch (e: java.lang.Exception) {
        // Reached when a field used with !! is null or setInitialTabs throws; only the payment
        // data reload follows.
        e.printStackTrace()
        e.printStackTrace()

        Log.d("payment data : ", Unit.toString())
        callAPIPaymentData()
    }
}

/**
 * Maps b2CUserData.sdbo onto rechargeManualStatus and isRechargeShow. 1 sets status 1 and shows
 * recharge only if gateways exist. 2 with gateways sets status 2 and shows it. 3 sets status 3 and
 * hides it. sdbo 2 without gateways, any other value, or missing userDetails change nothing. A
 * null b2CUserData throws at the !!.
 */
fun setInitialTabs() {
    if (dActivity.appViewModel.userDetails != null) {
        val userDetails = dActivity.appViewModel.userDetails
        val b2CUserData = userDetails!!.b2CUserData!!
        if (b2CUserData != null) {
            if (b2CUserData.sdbo == 1) {
                rechargeManualStatus.value = 1
                if (paymentGatewayDataList.size > 0) {
                    isRechargeShow.value = true
                } else {
                    isRechargeShow.value = false
                }


            } else if (b2CUserData.sdbo == 2 && paymentGatewayDataList.size > 0) {
                rechargeManualStatus.value = 2
                isRechargeShow.value = true

            } else if (b2CUserData.sdbo == 3) {
                rechargeManualStatus.value = 3
                isRechargeShow.value = false
            }
        }
    }
}


/**
 * Starts a gateway deposit with the amount, the gateway in selectedPaymentApiId, the promo code
 * and a new GUID-like id. Offline it does nothing. The loader is shown once the request goes out
 * and hidden by either handler.
 */
internal fun callAPIDepositBalance(amount: String, promoCode: String) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        isDepositLoaderShow.value = true
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            isDepositLoaderShow.value = false
        }) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("amount", amount)
            jsonObject.addProperty("PaymentAPIId", selectedPaymentApiId.value)
            jsonObject.addProperty("promoCode", promoCode)
            jsonObject.addProperty("transactionId", getTransactionId())
            val call = homeViewModel!!.depositBalance(preferenceManager.appUrl!!, preferenceManager.keyAuthToken!!, jsonObject)

            withContext(Dispatchers.Main) {
                handleDepositBalanceResponse(call)
            }
        }
    }
}

/**
 * Parses the reply the same way as handleManualDepositResponse. On success, result.message is
 * treated as a URL and opened in WebViewActivity under the extra key url, and isWebOpen is set
 * after startActivity. On failure the message is shown as a toast. Missing keys or a null reply
 * end in the catch, which only hides the loader.
 */
internal fun handleDepositBalanceResponse(response: Any) {
    try {
        val responseBody = JSONObject(Gson().toJson(response))
        if (responseBody.getBoolean("isSuccess")) {

            val str = responseBody.getJSONObject("result").getString("message")

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", str)
            dActivity!!.startActivity(intent)
            dActivity.isWebOpen = true
        } else {
            Toast.makeText(context, responseBody.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show()
        }
        isDepositLoaderShow.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        isDepositLoaderShow.value = false
    }

}

// Dialog that explains how the deposit works, with its steps and a close button.
@Composable
fun ShowHowItWorksDailog(dailogShow: MutableState<Boolean>) {
    // Back press and outside taps are disabled, so the close icon in the header is the only
    // control that sets dailogShow to false. usePlatformDefaultWidth = false lets the content use
    // the full window width.
    Dialog(
        onDismissRequest = { dailogShow.value = false },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )

    ) {
        Box(
            modifier = Modifier
                .padding(10.sdp)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(12.sdp)),
            contentAlignment = Alignment.TopStart,
        )
        {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.sdp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.sdp)
                        .background(color = colorAccent, shape = RoundedCornerShape(8.sdp))
                        .border(
                            BorderStroke(1.dp, colorAccent),
                            shape = RoundedCornerShape(8.sdp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The header picture, close button and title row are stacked in one Box, so
                    // the later children draw over the picture.
                    Image(
                        painterResource(R.drawable.bg_how_works2),
                        "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(110.sdp)
                            .align(Alignment.CenterEnd),

                        )
                    Box(
                        modifier = Modifier
                            .size(25.sdp)
                            .align(Alignment.CenterEnd)
                            .padding(end = 8.sdp)
                            .clickable(onClick = { dailogShow.value = false }),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        Image(
                            painterResource(R.drawable.ic_close),
                            "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(18.sdp)
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Spacer(modifier = Modifier.size(8.sdp))
                        Image(
                            painterResource(R.drawable.ic_how_work),
                            "",
                            modifier = Modifier
                                .padding(top = 4.sdp)
                                .size(30.sdp),
                        )
                        Spacer(modifier = Modifier.size(8.sdp))
                        Text(
                            text = "How it Works?",
                            color = Color.White,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 14.ssp
                        )
                    }
                }
                Spacer(modifier = Modifier.size(10.sdp))
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(12.sdp)),
                    contentAlignment = Alignment.TopStart,
                )
                {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.sdp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surfaceDim, RoundedCornerShape(12.sdp))
                                .padding(8.sdp),
                            contentAlignment = Alignment.TopStart,
                        )
                        {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                Text(
                                    text = "Step 01",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 14.ssp
                                )
                                Spacer(modifier = Modifier.size(8.sdp))
                                Text(
                                    text = "Enter the amount you want to deposit to your gaming account.",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 10.ssp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 12.ssp
                                )

                            }

                        }
                        Spacer(modifier = Modifier.size(8.sdp))
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surfaceDim, RoundedCornerShape(12.sdp))
                                .padding(8.sdp),
                            contentAlignment = Alignment.TopStart,
                        )
                        {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                Text(
                                    text = "Step 02",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 14.ssp
                                )
                                Spacer(modifier = Modifier.size(8.sdp))
                                Text(
                                    text = "You will be redirected to secure payment gateway, where you need to deposit using any methods.",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 10.ssp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 12.ssp
                                )

                            }

                        }
                        Spacer(modifier = Modifier.size(12.sdp))
                        Text(
                            text = "Note: After successful payment, amount will be added to your gaming account immediately.",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 10.ssp,
                            textAlign = TextAlign.Center,
                            lineHeight = 12.ssp
                        )
                    }
                }

            }
        }
    }
}

// UPI countdown timer: a circular progress ring with the remaining time in its centre.
@Composable
fun UpiTimerUi(){
    // progress and text are the shared timer states imported from com.galrelor.utils. This
    // composable only reads them, so it recomposes as they change.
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
    state.value = uri
}

// Stores the picked image Uri in the given state holder.
private fun setChooseDepositImageUri(state: MutableState<Uri?>, uri: Uri) {
    state.value = uri
}

// Top-level state of the deposit page: the shared activity, number format,
// deposit and recharge flags, limits, promo code and payment lists.
lateinit var desposit: MutableState<TextFieldValue>
/**
 * Set from the selected mode's appIsUPIRequestQRCode in InitPaymentGatewayPage; starts false.
 */
lateinit var isUpiPayment: MutableState<Boolean>
/**
 * Sent as PaymentAPIId by callAPIDepositBalance. handlePaymentGatewayResponse sets it to the first
 * gateway's paymentAPIID; it stays 0 when none is loaded.
 */
lateinit var selectedPaymentApiId: MutableState<Int>
/**
 * Shown on the approve page and passed to InitWithdrawSecond. Inside displayUpiPaymentUi a local
 * transactionId shadows this name, so that page never touches this state.
 */
lateinit var transactionId: MutableState<String>
lateinit var depositStatus: MutableState<String>
/**
 * Guard against overlapping manual deposits, kept in step with isDepositLoaderShow by
 * showDepositLoader. It is not snapshot state.
 */
var isClicked = false
/**
 * Rebuilt on each composition of InitDepositMainUi with no fraction digits. For example, 1234.56
 * formats as 1,235 in a locale that groups with commas.
 */
lateinit var numberFormat: NumberFormat
/**
 * Screenshot for a manual deposit. Both pickers fill it, and choosing a payment mode clears it.
 */
lateinit var selectedDepositScreenshot: MutableState<Bitmap?>
lateinit var selectedDepositScreenshotName: MutableState<String>
lateinit var isDepositLoaderShow: MutableState<Boolean>
/**
 * Limits shown on the UPI page. InitDepositMainUi seeds them once from the preferences, and a
 * chosen payment mode overwrites them with its own values.
 */
lateinit var minLimit: MutableState<String>
lateinit var maxLimit: MutableState<String>
/**
 * Promo code sent with both kinds of deposit. It is reset to empty each time the sheet's effect
 * runs, then set to the first campaign's code.
 */
lateinit var selectedPromoCode: MutableState<String>
/**
 * Whether the automatic option is offered. setInitialTabs sets it from user settings and gateways.
 * InitPaymentGatewayPage sets it true exactly while no manual mode id is chosen. The payment data
 * paths add the Automatic entry when it is true.
 */
lateinit var isRechargeShow: MutableState<Boolean>
lateinit var selectedRechargeTab: MutableState<String>
/**
 * Set to 1, 2 or 3 by setInitialTabs, following sdbo; it stays 0 until then.
 */
lateinit var rechargeManualStatus: MutableState<Int>
lateinit var promoCodeVisible: MutableState<Boolean>
lateinit var promoCodeText: MutableState<String>
/**
 * QR image value from the account details, filled by ItemPaymentMode and setInitialPaymentData.
 */
lateinit var qrCode: MutableState<String>
/**
 * Account id of the chosen manual mode, sent as paymentId. 0 means none is chosen, which
 * InitPaymentGatewayPage treats as the automatic option.
 */
lateinit var selectedPaymentModeId: MutableState<Int>
lateinit var depositAmount: MutableState<String>
/**
 * Selects the page in InitDepositMainUi: 1 main, 2 second step, 3 final, 4 approved, 5 history. It
 * starts at 1.
 */
lateinit var depositRoute: MutableState<Int>
lateinit var depositError: MutableState<String>
/**
 * Snapshot lists created once at load time and shared by all screens. Handlers clear and refill
 * them in place rather than replacing them, so composables holding them see the updates.
 */
var promoCodeList = mutableStateListOf<CampaignResult>()
var paymentDataList = mutableStateListOf<PaymentData>()
var paymentAccountDetailList = mutableStateListOf<PaymentAccountDetails>()
var selectedPaymentDataList = mutableStateListOf<PaymentAccountDetails>()
/**
 * Options for DepositRadio, rebuilt for each chosen mode as Option 1, Option 2 and so on, holding
 * account ids.
 */
var radioText = mutableStateListOf<BottomMenu>()
var paymentGatewayDataList = mutableStateListOf<PaymentGatewayData>()
/**
 * Minutes passed to InitTimer by the timer page and the UPI page.
 */
var timerMinute = 1


/**
 * Initial holder only; InitDespositPage replaces it with its own remembered state on each
 * composition.
 */
var howItsWorkDailogShow = mutableStateOf(false)

/**
 * Entry point of the deposit flow. Each composition stores the activity and scope, rebuilds
 * numberFormat and points every lateinit holder at its remembered state. The holders keep the same
 * objects across recompositions but get new ones if this composable leaves and re-enters the
 * composition. It must compose before any helper reads those holders. The routed page and the How
 * it works dialog are stacked in one Box.
 */
@Composable
fun InitDepositMainUi(activity: HomeActivity2) {
    dActivity = activity
    scope = rememberCoroutineScope()

    numberFormat = NumberFormat.getInstance().also {
        it.maximumFractionDigits = 0
    }

    desposit = remember { mutableStateOf(TextFieldValue("")) }
    depositRoute = remember { mutableStateOf(1) }

    isDepositLoaderShow = remember { mutableStateOf(false) }
    promoCodeVisible = remember { mutableStateOf(false) }
    isWhatsappDataShow = remember { mutableStateOf(false) }

    selectedPromoCode = remember { mutableStateOf("") }
    depositStatus = remember { mutableStateOf("") }
    depositAmount = remember { mutableStateOf("") }
    transactionId = remember { mutableStateOf("") }
    minLimit = remember { mutableStateOf("") }
    maxLimit = remember { mutableStateOf("") }
    selectedPaymentApiId = remember { mutableStateOf(0) }
    rechargeManualStatus = remember { mutableStateOf(0) }
    // Starts true, with Automatic as the chosen tab, until setInitialTabs or the gateway page
    // decide otherwise.
    isRechargeShow = remember { mutableStateOf(true) }
    selectedRechargeTab = remember { mutableStateOf("Automatic") }

    depositError = remember { mutableStateOf("") }
    selectedPaymentModeId = remember { mutableStateOf(0) }
    // These writes run once, when this composable first enters the composition, so a value later
    // put into minLimit or maxLimit by a payment mode is kept. The !! throws if the preference
    // manager returns null.
    remember {
        maxLimit.value = dActivity.preferenceManager.getDepositMaxLimit()!!.toString()
        minLimit.value = dActivity.preferenceManager.getDepositMinLimit()!!.toString()
    }
    isUpiPayment = remember { mutableStateOf(false) }

    selectedDepositScreenshot = remember { mutableStateOf<Bitmap?>(null) }
    selectedDepositScreenshotName = remember { mutableStateOf("No Image Selected") }
    // The main loader starts visible, so InitDespositPage shows loaderAnimation until a payment
    // data path hides it.
    isMainLoaderShow = remember { mutableStateOf(true) }
    qrCode = remember { mutableStateOf("") }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The lambda parameter shadows the top-level depositRoute, so inside it the name is the
        // plain Int being animated to, not the state. Routes other than 1 to 5 render nothing,
        // because the when has no else branch.
        AnimatedContent(targetState = depositRoute.value) { depositRoute ->
            val mainLoaderShow = isMainLoaderShow.value
            // Routes 2 and 3 reuse the withdraw pages, handing them the shared loader, transaction
            // id and status states.
            when (depositRoute) {

                1 -> {
                    DepositMainPage(globalLoaderShow = mainLoaderShow)
                }

                2 -> {
                    InitWithdrawSecond(
                        globalLoaderShow = mainLoaderShow,
                        isWithLoaderShow = isDepositLoaderShow,
                        transactionId = transactionId
                    )
                }

                3 -> {
                    InitWithdrawFinal(status = depositStatus)
                }

                4 -> {
                    InitPaymentAprovePage()
                }

                5 -> {
                    InitHistoryMainUi()
                }
            }

        }
        // Shown from howItsWorkDailogShow. Back press and outside taps are disabled, so only the
        // back icon in the header closes it. decorFitsSystemWindows = false lets the background
        // brush extend under the system bars.
        AnimatedVisibility(
            visible = howItsWorkDailogShow.value,
        ) {

            Dialog(
                onDismissRequest = { howItsWorkDailogShow.value = false },
                properties = DialogProperties (
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = false
                )
            ) {

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp)
                        .background(
                            brush =Edge2EdgeBackgroundBrush
                        )
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxSize()

                    ) {


                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp)
                        ) {

                            Text(
                                text = "How It's Work?", color = Color.White, fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold, fontFamily = fontFamilyPoppins, modifier = Modifier.align(
                                    Alignment.Center))

                            Box(
                                modifier = Modifier
                                    .size(40.dp)
                                    .padding(bottom = 4.dp)
                                    .background(
                                        brush = Brush.verticalGradient(gradientList),
                                        shape = CircleShape
                                    )
                                    .clip(CircleShape),
                                contentAlignment = Alignment.Center
                            ) {

                                Icon(
                                    modifier = Modifier.size(30.dp).clickable { howItsWorkDailogShow.value = false },
                                    imageVector = ImageVector.vectorResource(R.drawable.back_icon),
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(15.dp))

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(4.dp))
                                .verticalScroll(rememberScrollState())
                                .background(color = PrimaryDarkColor)
                                .padding(20.dp)
                        ) {

                            HtmlText("· It's very easy to use."
                                , 15)

                            // The backslash escapes the dollar sign, so the text is a literal $1
                            // rather than a string template.
                            HtmlText("· \$1 is equal to 1 ₹ (INR)."
                                , 15)

                            Column(
                                modifier = Modifier.wrapContentHeight(),
                                verticalArrangement = Arrangement.spacedBy(5.dp)
                            ) {

                                HtmlText("1. Enter amount you want to recharge with your preferred currency. ", 15)

                                HtmlText("2. After entering amount, Tap on ‘Pay’ button and you will be redirected to your selected Payment Method's interface.", 15)

                                HtmlText("3. Enter the necessary details and make the payment.", 15)

                                HtmlText("4. You will receive your amount within 10-20 minutes. If not, please contact our team at WhatsApp.", 15)
                            }

                            HtmlText("· We Accept Deposits Using The Following:", 15)

                            Row(
                                modifier = Modifier.padding(top = 10.dp, start = 15.dp), verticalAlignment = Alignment.CenterVertically) {

                                Text(text = "Min Deposit", color = Color.White, fontFamily = fontFamilyPoppins)

                                Spacer(modifier = Modifier.width(10.dp))

                                // ${'$'} inserts a literal dollar sign, giving $10.
                                Text(text = "${'$'}10", color = Color.White, fontFamily = fontFamilyPoppins)
                            }

                            Row(
                                modifier = Modifier.padding(top = 10.dp, start = 15.dp), verticalAlignment = Alignment.CenterVertically) {

                                Text(text = "Max Deposit", color = Color.White, fontFamily = fontFamilyPoppins)

                                Spacer(modifier = Modifier.width(10.dp))

                                Text(text = "${'$'}10000", color = Color.White, fontFamily = fontFamilyPoppins)
                            }

                            Spacer(modifier = Modifier.height(10.dp))

                            HtmlText("· Please make sure that you cancel the last payment made with the same Transaction ID and Payee Name if you try to resubmit it. Otherwise, your payment will be rejected.", 15)

                            HtmlText("·  Any payment with incorrect details will be rejected. No refund will be allowed.", 15)

                            HtmlText("· If you are facing any problem while depositing, kindly check the Deposit FAQs section.", 15)

                            HtmlText("· For any Questions or Issues Just Reach Out To Our Customer Support Team via Whatapp for immediate Assistance.", 15)

                        }
                    }
                }
            }
        }
    }
}


/**
 * Formats with US grouping after the ruppee_symbol string. 1500000 becomes the symbol followed by
 * 1,500,000, and null is shown as 0.
 */
fun Long?.formatWithComma(context: Context): String {
    val formatter = java.text.NumberFormat.getNumberInstance(java.util.Locale.US)
    return "${context.getString(R.string.ruppee_symbol)}" + formatter.format(this ?: 0L)
}
/**
 * Same format, but null and 0 give an empty string, so a zero amount shows nothing.
 */
fun Long?.formatWithCommaEmpty(context: Context): String {
    val formatter = java.text.NumberFormat.getNumberInstance(java.util.Locale.US)
    return if (this ==null || this == 0L) {
        ""
    }else {
        return context.getString(R.string.ruppee_symbol) + formatter.format(this ?: 0L)
    }
}

/**
 * Preset amount chip. Its label parses the trimmed name as a Long and formats it, so a name of
 * 1000 reads as the symbol followed by 1,000. A click reports item.id and writes the parsed number
 * back into desposit, which drops leading zeros (001000 becomes 1000). It also clears
 * depositError. A name that is not a whole number throws NumberFormatException.
 */
@Composable
fun ItemChip(item: BottomMenu, onClick: (Int) -> Unit,isSelected:Boolean) {
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .height(35.sdp)
            .width(60.sdp)
            .background(
                if (isSelected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.background
                },
                shape = RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(
                    1.dp,
                    if (isSelected) {
                        Color.Transparent
                    } else {
                        MaterialTheme.colorScheme.onBackground
                    }
                ), shape = RoundedCornerShape(10.sdp)
            )
            .bounceClick()
            .clickable {
                onClick(item.id) // Call the provided onClick function with the selected menu ID
                desposit.value = TextFieldValue(item.name!!.toLong().toString())
                depositError.value = ""
            },
        contentAlignment = Alignment.TopStart
    ){
        Text(
            text = item.name?.trim()!!.toLong().formatWithComma(dActivity!!.context!!),
            modifier = Modifier.align(Alignment.Center),
            color = if (isSelected) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onBackground
            },
            fontSize = 10.ssp,
            fontWeight = FontWeight.Normal,
            lineHeight = 13.ssp
        )
    }
}

/**
 * Manual payment page. It shows the selected chip block and the payment form, and wires the image
 * picker and contact states into initPaymentGatewayPageContent.
 */
@Preview
@Composable
fun InitPaymentGatewayPage() {

    var name = remember { mutableStateOf("") }
    var utr = remember { mutableStateOf("") }

    var whatsapp = remember { mutableStateOf("") }
    var telegram = remember { mutableStateOf("") }
    val uriHandler = LocalUriHandler.current

    var note = remember { mutableStateOf("") }

    var utrError = remember{ mutableStateOf("") }

    //RadioOption
    var selectedOption = remember { mutableStateOf("Option 1") }
    // Destructuring a MutableState yields its value and a setter, so setSelected writes
    // selectedOption and selected is the value read at this composition.
    var (selected,setSelected) = selectedOption

    //Payment item selected
    var onPaymentItemSelected : (paymentData: PaymentData) -> Unit = {

        if(it.appPaymentMode.equals("whatsapp",true)){
            // Ids beyond the second are skipped. An id without detail rows leaves that link as it
            // was. The ids arrive in the order getAllWhatsappRelatedDeposit collected them.
            isWhatsappDataShow.value = true

            // The first account holds the WhatsApp link, the second the Telegram link
            var index = 0
            for (item in it.paymentAccountIDList){
                val appPaymentAccountID = item.toInt()
                if (index == 0) {
                    val paymentAccountDetails = getPaymentDetails(appPaymentAccountID)!!
                    if (paymentAccountDetails.size>0){
                         whatsapp.value =  paymentAccountDetails.get(0).appValue!!
                        Log.d("deposit url : ",""+whatsapp.value)
                    }
                } else if (index == 1) {
                    val paymentAccountDetails = getPaymentDetails(appPaymentAccountID)!!
                    if (paymentAccountDetails.size>0){
                       telegram.value = paymentAccountDetails.get(0).appValue!!
                        Log.d("deposit url : ",""+telegram.value)
                    }
                }
                index++
            }

        }else{
            // Any other mode hides the contact block and keeps the earlier links in whatsapp and
            // telegram.
            isWhatsappDataShow.value = false
        }

        selectedPaymentModeId.value = it.appManualPaymentAccountID
         radioText.clear()

        var index = 0
        for (item in it.paymentAccountIDList) {
            // Options are numbered from 1 in id order: ids [5, 7] give Option 1 for 5 and Option 2
            // for 7, then Option 1 is selected. The mode's own limits replace the current ones,
            // and a null appMinAmount or appMaxAmount throws.
            val appPaymentAccountID = item.toInt()
            index++
            radioText.add(BottomMenu(appPaymentAccountID, "Option $index", 0))
        }

        setSelected("Option 1")

        isUpiPayment.value = it.appIsUPIRequestQRCode
        minLimit.value = it.appMinAmount!!
        maxLimit.value = it.appMaxAmount!!

        selectedDepositScreenshot.value = null
        selectedDepositScreenshotName.value = ""

    }


    var uri by remember { mutableStateOf<Uri?>(null) }

    val launcherImageGallary = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = {
            uri = it

            try {
                // Focus is cleared first so the keyboard closes after picking. A cancelled picker
                // gives a null uri; getImageSize then throws and the catch logs it, leaving the
                // previous screenshot in place.
                activity!!.focusManager.clearFocus()

                // Only screenshots under 1 MB are accepted
                if (getImageSize(uri, dActivity) < 1000000) {
                    Log.d("Image selected", " true")

                    val source = ImageDecoder.createSource(
                        dActivity!!.context!!.contentResolver,
                        uri!!
                    )
                    val bitmap: Bitmap = ImageDecoder.decodeBitmap(source)

                    selectedDepositScreenshot.value = bitmap
                    selectedDepositScreenshotName.value = uri?.getName(dActivity!!.context!!)!!
                } else {
                    Toast.makeText(
                        dActivity!!.context!!,
                        "Image should be less than 1 Mb",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // Queries the size a second time, only for the log.
                Log.d("Image selected", "" + getImageSize(uri,dActivity))

            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("Image selected : ", e.printStackTrace().toString())
            }

        },
    )


    // Runs on every composition. The automatic option is offered exactly while
    // selectedPaymentModeId is 0, overriding what setInitialTabs last set.
    isRechargeShow.value = selectedPaymentModeId.value == 0

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .animateContentSize()
        , horizontalAlignment = Alignment.CenterHorizontally) {


        item {  // item 1
            SelectedChip()
        }


        item {
            // Function call
            initPaymentGatewayPageContent(
                launcherImageGallary,
                utrError,
                utr,
                whatsapp,
                telegram,
                uriHandler,
            )
        }

    }

}

// Shows one payment field: its key, its read-only value and a button that copies the value.
@Composable
fun ItemDynamicField(selectedPaymentData: PaymentAccountDetails) {
    var myValue by remember { mutableStateOf("") }
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(0.8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = selectedPaymentData.appKey!!.trim(),
                    color = GreyLight,
                    fontSize = 10.ssp,
                    lineHeight = 13.ssp
                )
                Spacer(Modifier.size(4.sdp))
                // Disabled and read-only, so it shows appValue as given and edits cannot change
                // it.
                BasicTextField(
                    value = selectedPaymentData.appValue!!,
                    onValueChange = { myValue = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                    readOnly = true,
                    textStyle = TextStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 12.ssp
                    ),
                    cursorBrush = SolidColor(Color.Gray)
                )
            }
            Spacer(Modifier.size(4.sdp))
            Box(modifier = Modifier.weight(0.2f), contentAlignment = Alignment.TopStart) {
                Row(modifier = Modifier.align(Alignment.CenterEnd)
                    .clickable {
                        // Copies appValue under the clip label "label". A null appValue throws
                        // before anything is copied, and the toast confirms only a completed copy.
                        val clipboard =
                            dActivity.getSystemService(Context.CLIPBOARD_SERVICE) as
                                    ClipboardManager
                        val clip = ClipData.newPlainText("label", selectedPaymentData.appValue!!)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT)
                            .show()
                    }, verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_copy),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp).padding(top = 4.sdp),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    Spacer(Modifier.size(4.sdp))
                    Text(
                        text = "COPY",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        lineHeight = 10.ssp
                    )
                }
            }
        }
    }
}

// Row of radio buttons, one per menu item, each followed by its label,
// laid out left to right inside a centred row.

@Composable
fun DepositRadio(mItems: List<BottomMenu>, selected: String, setSelected: (String) -> Unit) {


    // Forces left-to-right layout so the options keep their order under a right-to-left locale.
    CompositionLocalProvider(values = arrayOf(LocalLayoutDirection provides LayoutDirection.Ltr)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.sdp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {
            mItems.forEach {tabs->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {



                    // Selection is by name, so two items with the same name are selected together.
                    // Tapping passes the name back through setSelected.
                    RadioButton(
                        selected = selected == tabs.name!!,
                        onClick = { setSelected(tabs.name!!) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.Magenta
                        ),
                        modifier = Modifier.size(18.sdp)
                    )

                    Text(
                        text = tabs.name!!,
                        modifier = Modifier.padding(start = 4.sdp),

                        )
                    Spacer(Modifier.size(8.sdp))
                }

            }


        }
    }
}
