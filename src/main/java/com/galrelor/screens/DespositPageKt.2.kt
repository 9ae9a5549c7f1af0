package com.galrelor.screens

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.R
import java.text.NumberFormat

lateinit var dActivity: HomeActivity2
lateinit var desposit: MutableState<TextFieldValue>
lateinit var depositError: MutableState<String>
lateinit var depositRoute: MutableState<Int>

lateinit var selectedDepositScreenshot: MutableState<Bitmap?>
lateinit var selectedDepositScreenshotName: MutableState<String>

lateinit var isDepositLoaderShow: MutableState<Boolean>
lateinit var isWhatsappDataShow: MutableState<Boolean>

lateinit var selectedPromoCode: MutableState<String>
lateinit var depositStatus: MutableState<String>
lateinit var depositAmount: MutableState<String>
lateinit var transactionId: MutableState<String>
lateinit var qrCode: MutableState<String>
lateinit var isUpiPayment: MutableState<Boolean>
lateinit var promoCodeVisible: MutableState<Boolean>

/**
 * This is created once at file level rather than remembered, so the dialog's open flag outlives
 * this screen and is still set if the screen is composed again.
 */
val howItsWorkDailogShow = mutableStateOf(false)
lateinit var minLimit: MutableState<String>
lateinit var maxLimit: MutableState<String>
lateinit var selectedPaymentModeId: MutableState<Int>
lateinit var selectedPaymentApiId: MutableState<Int>
lateinit var rechargeManualStatus: MutableState<Int>
lateinit var isRechargeShow: MutableState<Boolean>
lateinit var selectedRechargeTab: MutableState<String>
lateinit var numberFormat: NumberFormat

@Composable
fun InitDepositMainUi(activity: HomeActivity2) {
    // These top-level lateinit properties are set only while this composable runs, so reading any
    // of them before the first composition throws UninitializedPropertyAccessException. Each
    // recomposition reassigns them, but remember returns the same state objects, so the references
    // stay stable.
    dActivity = activity
    // This scope belongs to this composition and is cancelled when the deposit screen leaves it.
    scope = rememberCoroutineScope()

    // Uses the default locale with grouping and no fractions, so 1234.56 shows as "1,235" in an
    // en-US locale.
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
    isRechargeShow = remember { mutableStateOf(true) }
    selectedRechargeTab = remember { mutableStateOf("Automatic") }

    depositError = remember { mutableStateOf("") }
    selectedPaymentModeId = remember { mutableStateOf(0) }
    // These writes run on every recomposition after the remember calls above, so any other value
    // put into minLimit or maxLimit is replaced by the stored preference. The !! throws if the
    // preference manager returns null.
    maxLimit.value = dActivity.preferenceManager.getDepositMaxLimit()!!.toString()
    minLimit.value = dActivity.preferenceManager.getDepositMinLimit()!!.toString()
    isUpiPayment = remember { mutableStateOf(false) }

    selectedDepositScreenshot = remember { mutableStateOf<Bitmap?>(null) }
    selectedDepositScreenshotName = remember { mutableStateOf("No Image Selected") }
    // The loader starts visible, so every route shows its loading state until something clears
    // this flag.
    isMainLoaderShow = remember { mutableStateOf(true) }
    qrCode = remember { mutableStateOf("") }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The lambda parameter shadows the top-level depositRoute, so inside it the name is the
        // plain Int being animated to, not the state. Routes other than 1, 2, 3 and 5 render
        // nothing, because the when has no else branch.
        AnimatedContent(targetState = depositRoute.value) { depositRoute ->
            val mainLoaderShow = isMainLoaderShow.value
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

                5 -> {
                    InitHistoryMainUi()
                }
            }

        }
        // This is declared after the route content inside the same Box, so the dialog is layered
        // above whichever page is showing.
        AnimatedVisibility(
            visible = howItsWorkDailogShow.value,
        ) {

            // Back press and outside taps are disabled, so the back icon is the only control that
            // closes this dialog. Turning off platform width and window-inset fitting lets the
            // background brush cover the full screen edge to edge.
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

                                // Only the 30dp icon is clickable, not the whole 40dp circle
                                // around it.
                                Icon(
                                    modifier = Modifier.size(30.dp).clickable { howItsWorkDailogShow.value = false },
                                    imageVector = ImageVector.vectorResource(R.drawable.back_icon),
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(15.dp))

                        // The clip comes before verticalScroll, so scrolled text is cut off at the
                        // rounded corners instead of drawing past them.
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

                            // The backslash escapes the dollar sign so Kotlin does not treat "$1"
                            // as a template.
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

                                // ${'$'} produces a literal dollar sign. These limit figures are
                                // fixed text, so changes to the stored deposit limits do not
                                // change what this dialog shows.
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
