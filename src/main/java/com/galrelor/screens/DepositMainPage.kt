/*
 * Builds the Compose pieces of the deposit flow: three route pages (method and amount, the manual
 * method's details, and the wait for confirmation), the amount form with its chips, gateway tabs
 * and promo codes, and the manual UTR submit check. Most state is held in top-level mutable states
 * such as desposit, depositError, selectedPromoCode and depositRoute. These are read here and
 * written by shared handlers, so the screen recomposes when a handler changes them. The Pay button
 * runs depositClick, which either calls the gateway API or sets depositRoute to 2. On route 2,
 * UtrSubmitClick checks the UTR before the manual deposit call.
 */
package com.galrelor.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.data.response.FreeSpinResult
import com.galrelor.data.response.PaymentData
import com.galrelor.utils.GifImage
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

// The parts of the deposit sheet (InitDepositMainUi in DespositPage.kt) that the merged page calls:
// its route pages, the sections of the main page, the manual deposit form and the dialog's look.

lateinit var isMainLoaderShow: MutableState<Boolean>
/**
 * Like isMainLoaderShow above, this must be assigned before its first read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
lateinit var scope: CoroutineScope

// No font files ship with the app, so these are the platform's families.
val fontFamilyPoppins = FontFamily.SansSerif
val raffoRegular = FontFamily.Default

val PrimaryDarkColor = Color(0xFF1C2230)
val gradientList = listOf(Color(0xFF3B4A6B), Color(0xFF1C2230))
/**
 * Runs top to bottom from the lighter blue-grey to the dark colour, which is the same value as
 * PrimaryDarkColor, so the bottom of the gradient meets plain dark areas without a seam.
 */
val Edge2EdgeBackgroundBrush = Brush.verticalGradient(gradientList)

// The amounts offered as chips above the deposit field.
private val depositChips = listOf(BottomMenu(1, "500"), BottomMenu(2, "1000"), BottomMenu(3, "2000"), BottomMenu(4, "5000"))

/**
 * Parses the HTML markup into an AnnotatedString, so tags such as bold become styled spans. The
 * text is always white, and the size is taken as sp.
 */
@Composable
fun HtmlText(text: String, fontSize: Int) {
    Text(AnnotatedString.fromHtml(text), color = Color.White, fontSize = fontSize.sp, fontFamily = fontFamilyPoppins)
}

// Route 1: choose the method and the amount.
@Composable
fun DepositMainPage(globalLoaderShow: Boolean) {
    InitDespositPage()
}

// Route 2: the chosen manual method's account, UTR number and screenshot, or the UPI apps.
@Composable
fun InitWithdrawSecond(globalLoaderShow: Boolean, isWithLoaderShow: MutableState<Boolean>, transactionId: MutableState<String>) {
    InitPaymentGatewayPage()
}

// Route 3: after the gateway page or a manual deposit, waiting for the payment's confirmation.
@Composable
fun InitWithdrawFinal(status: MutableState<String>) {
    InitPaymentTimer()
}

fun clickEvent(whatsappUrl: MutableState<String>, telegramUrl: MutableState<String>): (PaymentData) -> Unit =
    PaymentItemClick(Ref.ObjectRef<MutableState<String>>().also { it.element = whatsappUrl },
        Ref.ObjectRef<MutableState<String>>().also { it.element = telegramUrl })

@Composable
fun AnimatedVisibilityScope.clickEventContent(clickEvent: (PaymentData) -> Unit) {
    // PaymentModeList returns content that runs in an AnimatedVisibilityScope. It is called at
    // once with this scope, so the list draws inside the caller's AnimatedVisibility.
    PaymentModeList(clickEvent)(this)
}

/**
 * Each button appears only while its URL is non-empty, so a method with neither link shows just
 * the caption. The tap reads the state at click time and opens it through the UriHandler.
 */
@Composable
fun whatsappContent(whatsappUrl: MutableState<String>, telegramUrl: MutableState<String>, uriHandler: UriHandler) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.sdp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.whatsapp_deposit), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
        if (whatsappUrl.value.isNotEmpty()) {
            Button(onClick = { uriHandler.openUri(whatsappUrl.value) }, modifier = Modifier.padding(top = 8.sdp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White), content = depositWithWhatsappContent)
        }
        if (telegramUrl.value.isNotEmpty()) {
            Button(onClick = { uriHandler.openUri(telegramUrl.value) }, modifier = Modifier.padding(top = 8.sdp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White), content = depositWithTelegramContent)
        }
    }
}

// The amount, its chips, the gateway or manual choice, the promo code and the Pay button.
@Composable
fun chipContent(selectedChip: MutableState<Int>, onclick: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.sdp)) {
        // isError stays on as long as depositError holds any text, so a message set by
        // depositClick remains until that state is cleared.
        OutlinedTextField(
            value = desposit.value,
            onValueChange = DepositAmountChanged,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Enter Amount") },
            isError = depositError.value.isNotEmpty(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = MoveFocusDownOnKeyboardAction)
        )
        if (depositError.value.isNotEmpty()) {
            Text(depositError.value, color = Color.Red, fontSize = 10.ssp)
        }
        // Both limits are formatted by Utility.getRsValue with the activity context, and the line
        // redraws when minLimit or maxLimit changes.
        Text(
            "You can add upto ${Utility.getRsValue(dActivity.context, maxLimit.value)}, Minimum ${Utility.getRsValue(dActivity.context, minLimit.value)} Required",
            color = MaterialTheme.colorScheme.onBackground, fontSize = 10.ssp
        )
        LazyRow {
            // A chip is drawn selected when its id equals selectedChip. Ids 1 to 4 carry 500,
            // 1000, 2000 and 5000, so a selectedChip of 3 highlights 2000. The caller's onclick
            // gets the tap.
            items(depositChips.size) { ItemChip(depositChips[it], onclick, selectedChip.value == depositChips[it].id) }
        }
        // Gateway tabs show only when isRechargeShow is true. depositClick checks the same flag to
        // choose between the gateway API and route 2.
        if (isRechargeShow.value) {
            LazyRow {
                items(paymentGatewayDataList.size) { index ->
                    val gateway = paymentGatewayDataList[index]
                    // A tab stores its paymentAPIID on tap, and the !! requires that id to be
                    // non-null. A tab is highlighted when its id equals the stored one.
                    ItemGateWayTabs(gateway, { selectedPaymentApiId.value = it.paymentAPIID!! }, selectedPaymentApiId.value == gateway.paymentAPIID)
                }
            }
        }
        // The link offers a promo code until one is chosen, then shows promoCodeText. Tapping it
        // in either state runs PromoCodeToggle.
        Text(
            if (selectedPromoCode.value.isEmpty()) "Have a promo code?" else "Promo code: " + promoCodeText.value,
            modifier = Modifier.padding(vertical = 6.sdp).clickable(onClick = PromoCodeToggle),
            color = MaterialTheme.colorScheme.secondary, fontSize = 11.ssp, fontWeight = FontWeight.Bold
        )
        AnimatedVisibility(visible = promoCodeVisible.value) {
            LazyRow {
                items(promoCodeList.size) { index ->
                    val promo = promoCodeList[index]
                    // Choosing a promo stores its code in selectedPromoCode, passes its cn to
                    // PromoCodeChanged and hides the list. A promo is highlighted when its pc
                    // equals the stored code.
                    ItemPromoCode(promo, { _, code ->
                        selectedPromoCode.value = code
                        PromoCodeChanged(promo.cn!!)
                        PromoCodeHide()
                    }, selectedPromoCode.value == promo.pc)
                }
            }
        }
        Text(
            "How it Works?", modifier = Modifier.clickable(onClick = ShowHowItsWorkDialog),
            color = MaterialTheme.colorScheme.secondary, fontSize = 11.ssp
        )
        // The fixed height keeps the form the same size when the Pay button is swapped for the
        // loader GIF while isDepositLoaderShow is true.
        Box(Modifier.fillMaxWidth().height(60.sdp), contentAlignment = Alignment.Center) {
            if (isDepositLoaderShow.value) {
                GifImage(Modifier.size(40.sdp), R.drawable.loader_button, false)
            } else {
                Button(onClick = { depositClick() }, modifier = Modifier.fillMaxWidth().height(40.sdp)) {
                    Text("Pay", fontSize = 13.ssp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

// The amount is checked as the quick deposit checks it; the gateway opens its page, a manual method
// goes on to route 2.
private fun depositClick() {
    // The checks run in order and stop at the first failure, each writing one message to
    // depositError. With limits of 100 and 5000, an empty field gets the range message, "50" the
    // too-small one, "6000" the too-large one, and "1000" goes on.
    val amount = desposit.value.text
    val context = dActivity.context
    // Focus is cleared before validating, so the keyboard closes whether or not the amount passes.
    dActivity.focusManager.clearFocus()
    if (amount.isEmpty()) {
        depositError.value = "Please enter deposit amount between " + Utility.getRsValue(context, minLimit.value) +
                " and " + Utility.getRsValue(context, maxLimit.value)
    } else if ((amount.toFloatOrNull() ?: 0f) < minLimit.value.toFloat()) {
        // Reached for an amount below minLimit. Text that isn't a number counts as 0 in the check
        // above, so with a positive minimum it also lands here.
        depositError.value = "Deposit amount should be more than " + Utility.getRsValue(context, minLimit.value)
    } else if (amount.toFloat() > maxLimit.value.toFloat()) {
        depositError.value = "Deposit amount should be less than " + Utility.getRsValue(context, maxLimit.value)
    } else if (isRechargeShow.value) {
        // On the gateway path the amount goes out as typed, together with the selected promo code,
        // which may be empty.
        callAPIDepositBalance(amount, selectedPromoCode.value)
    } else {
        // On the manual path no call is made here. Route 2 then shows the method's account and
        // asks for the UTR number.
        depositRoute.value = 2
    }
}

@Composable
fun loaderAnimation() {
    // Fills all the space it is given and centres the loader GIF, for waits that cover the whole
    // page.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        GifImage(Modifier.size(40.sdp), R.drawable.loader_button, false)
    }
}

// Head of route 2: back to route 1, the amount and the chosen method.
@Composable
fun SelectedChip() {
    Row(Modifier.fillMaxWidth().padding(10.sdp), verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_arrow), contentDescription = "",
            modifier = Modifier.size(20.sdp).clickable(onClick = DepositBackPress),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )
        Spacer(Modifier.size(8.sdp))
        // The title is the payment mode of the account whose id matches selectedPaymentModeId, or
        // nothing when none matches. It is followed by two spaces and the amount as
        // Utility.getRsValue formats it.
        Text(
            (paymentDataList.firstOrNull { it.appManualPaymentAccountID == selectedPaymentModeId.value }?.appPaymentMode ?: "") +
                    "  " + Utility.getRsValue(dActivity.context, desposit.value.text),
            color = MaterialTheme.colorScheme.onBackground, fontSize = 14.ssp, fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun initPaymentGatewayPageContent(
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    utrError: MutableState<String>,
    utr: MutableState<String>,
    whatsapp: MutableState<String>,
    telegram: MutableState<String>,
    uriHandler: UriHandler,
) {
    // For UPI methods the UPI apps list replaces the whole manual form and the function returns
    // early, so nothing below is composed.
    if (isUpiPayment.value) {
        displayUpiPaymentUi(selectedPaymentDataList)
        return
    }
    Column(Modifier.fillMaxWidth().padding(10.sdp), verticalArrangement = Arrangement.spacedBy(6.sdp)) {
        // The QR image is loaded from the URL in qrCode, and only when one is set.
        if (qrCode.value.isNotEmpty()) {
            AsyncImage(model = qrCode.value, contentDescription = "", modifier = Modifier.size(150.sdp).align(Alignment.CenterHorizontally))
        }
        // One ItemDynamicField is drawn per entry in selectedPaymentDataList, in list order.
        selectedPaymentDataList.forEach { ItemDynamicField(it) }
        // Typing clears utrError at once, so the red message from a failed submit disappears on
        // the next keystroke.
        OutlinedTextField(
            value = utr.value,
            onValueChange = {
                utr.value = it
                utrError.value = ""
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("UTR Number") },
            isError = utrError.value.isNotEmpty(),
            singleLine = true
        )
        if (utrError.value.isNotEmpty()) {
            Text(utrError.value, color = Color.Red, fontSize = 10.ssp)
        }
        // LaunchImagePicker turns the picker launcher into the click handler. The line below shows
        // whatever selectedDepositScreenshotName holds.
        OutlinedButton(onClick = LaunchImagePicker(launcher)) { Text("Upload Screenshot") }
        Text(selectedDepositScreenshotName.value, color = MaterialTheme.colorScheme.onBackground, fontSize = 10.ssp)
        Box(Modifier.fillMaxWidth().height(50.sdp), contentAlignment = Alignment.Center) {
            // The two AnimatedVisibility blocks take opposite values of isDepositLoaderShow, so
            // the loader and the submit content trade places inside the same box.
            androidx.compose.animation.AnimatedVisibility(visible = isDepositLoaderShow.value) {
                GifImage(Modifier.size(40.sdp), R.drawable.loader_button, false)
            }
            androidx.compose.animation.AnimatedVisibility(visible = !isDepositLoaderShow.value) {
                // The UTR state and its error state go into Ref.ObjectRef holders. The returned
                // content is invoked with this AnimatedVisibilityScope so it draws in place.
                UtrSubmitContent(Ref.ObjectRef<MutableState<String>>().also { it.element = utr },
                    Ref.ObjectRef<MutableState<String>>().also { it.element = utrError }).invoke(this)
            }
        }
    }
}

// Submits the manual deposit of route 2; the UTR number must be given.
class UtrSubmitClick(
    private val utrTransactinNumber: Ref.ObjectRef<MutableState<String>>,
    private val utrTransactinNumberError: Ref.ObjectRef<MutableState<String>>
) : () -> Unit {
    override fun invoke() {
        // Only emptiness is checked, so any non-empty text, even spaces, is sent. The call carries
        // the selected manual account id, the amount as typed, the UTR, the promo code and the
        // chosen screenshot.
        if (utrTransactinNumber.element.value.isEmpty()) {
            utrTransactinNumberError.element.value = "Please enter valid UTR number"
        } else {
            callAPIManualDeposit(selectedPaymentModeId.value, desposit.value.text, utrTransactinNumber.element.value,
                selectedPromoCode.value, selectedDepositScreenshot.value)
        }
    }
}

/**
 * Adds a single list item for the whole verification screen. Its two buttons each have weight 1f,
 * so they split the row evenly around the spacer.
 */
fun LazyListScope.initPaymentTimerItems() {
    item {
        Column(Modifier.fillMaxWidth().padding(16.sdp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Payment Verification", color = MaterialTheme.colorScheme.onBackground, fontSize = 17.ssp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.size(16.sdp))
            UpiTimerUi()
            Spacer(Modifier.size(16.sdp))
            Text("Waiting for payment confirmation", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
            Spacer(Modifier.size(30.sdp))
            Row(Modifier.fillMaxWidth()) {
                Button(onClick = ApproveDepositGoHome, modifier = Modifier.weight(1f).height(40.sdp)) {
                    Text("Home", fontSize = 14.ssp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.size(10.sdp))
                Button(onClick = ApproveDepositGoTransaction, modifier = Modifier.weight(1f).height(40.sdp), content = transactionsButtonContent)
            }
        }
    }
}

@Composable
fun OnboardFreeItem(result: FreeSpinResult, index: Int, onClick: (String, (() -> Unit)?) -> Unit) {
    // Labels count from 1, so index 0 shows "Free Spin 1". A tap passes that same number as a
    // string, with no follow-up callback.
    Text("Free Spin ${index + 1}", modifier = Modifier.fillMaxWidth().clickable { onClick("${index + 1}", null) },
        color = Color.Black, fontSize = 12.ssp)
}
