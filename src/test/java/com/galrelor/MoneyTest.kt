package com.galrelor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galrelor.screens.WebViewActivity
import com.galrelor.screens.withDrawRoute
import com.galrelor.server.GameServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** Money: wallets, deposits, withdrawals, KYC and the transaction history. */
@RunWith(AndroidJUnit4::class)
class MoneyTest {
    @get:Rule
    val host = AppHost()

    /**
     * Whichever screen raised it, this is the latest toast's text, so each check must follow the
     * action that shows its toast before another toast replaces it.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * money gives {cash, exposure}, and index 0 is the cash.
     */
    private fun cash() = host.server.money("ada2024")[0]

    private fun signIn() = host.signIn(cash = 1000.0).completeProfile()

    // the control with exactly this text, the last drawn (a sheet lies above the page), scrolled or not
    private fun tap(text: String): AppHost {
        val nodes = host.compose.onAllNodes(hasText(text) and hasClickAction())
        // The click is sent as the semantics action, not as touch input, so it reaches a control
        // that is scrolled away or drawn under another. With no match, lastIndex is -1 and the
        // lookup fails the test.
        nodes[nodes.fetchSemanticsNodes().lastIndex].performSemanticsAction(SemanticsActions.OnClick)
        return host.run(1000)
    }

    /**
     * let drops the host that type returns and gives back tap's host, which has already run for
     * one second.
     */
    private fun enter(amount: String, button: String) = host.type("Enter Amount", amount).let { tap(button) }

    private fun openDeposit() = host.click("Menu").also { tap("Deposit") }.waitForText("Pay")

    /**
     * Nothing is awaited here, because the sheet shows either the amount form or the KYC prompt.
     * Callers wait for the text they expect.
     */
    private fun openWithdraw() = host.click("Menu").also { tap("Withdraw") }.run(1000)

    // the same account on the web site (or the browser on the gateway's page)
    private fun web(path: String, vararg body: Pair<String, Any>) = Request.Builder().url(host.server.baseUrl + path)
        .header(GameServer.HEADER_KEY, System.getProperty("galrelor.native.header.value")!!).header("Authorization", prefs.keyAuthToken!!)
        .apply { if (body.isNotEmpty()) post(JSONObject(mapOf(*body)).toString().toRequestBody("application/json".toMediaType())) }
        .build().let { OkHttpClient().newCall(it).execute().close() }

    /**
     * Posts a manual deposit with a fixed UTR straight to the server, which leaves it pending. web
     * closes the response unread, so a refused call shows only in later checks.
     */
    private fun deposit(amount: Int, method: Int, promo: String = "") =
        web("api/B2CUser/ManualDeposit", "amount" to amount, "paymentId" to method, "UTRTransactionNo" to "4711", "promoCode" to promo)

    // the photo picker hands back an image (at an address no provider serves: the decoder reads its stream)
    private fun pick(label: String) {
        tap(label)
        // The address differs per label by its length (16 for the front, 15 for the back), so the
        // two pictures never share a registered stream.
        val uri = Uri.parse("content://com.galrelor.picker/" + label.length)
        // An 8×8 blank image encoded as PNG bytes, which are enough for the decoder to read.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(host.app.contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        // Answers the last intent the app sent out, which is the picker that tap(label) just
        // opened, with success and the image's address.
        shadowOf(host.activity).receiveResult(host.external.last(), Activity.RESULT_OK, Intent().setData(uri))
        host.run(500)
    }

    @Test
    fun walletsListTheWagerAndRedeemItIntoTheBalance() {
        signIn()
        // A 100 deposit with the promo code, approved, gives a 100 bonus that lands in a wager
        // wallet.
        deposit(100, 11, "FIRST100")
        host.server.approveRequest(host.server.lastRequestId())
        // the active wager: the time to its due date (a week) and its target
        host.click("Menu").click("Wallets").waitForText("6 Days : 23 hr")
        // The wager's target is 1000.0, ten times the 100 bonus.
        assertTrue(tap("Check Details").shows("1000.0"))
        // ten times the bonus is bet on the wager
        web("api/bet/marketorder", "betId" to 5003, "betDetailId" to 50031, "rate" to 2.4, "stake" to 1000, "isBack" to true, "isWager" to true)
        // back closes the details before the wallets are opened again, so they reload after the
        // wager bet.
        host.back().click("Menu").click("Wallets").waitForText("Redeem")
        assertTrue(host.shows("Main wallet") && host.shows("100% deposit bonus"))
        tap("Check Details").also { tap("Open Bets") }.waitForText("2.4 / 1000.0")
        tap("Close").click("Exposure : ").waitForText("Stake")
        tap("Close")
        tap("Redeem").waitForText("Redeemed")
        assertEquals("₹100.0 moved to your balance", toast)
        // 1000 at sign-in, plus the 100 deposit, plus the 100 bonus that was redeemed.
        assertEquals(1200.0, cash(), 0.0)
    }

    @Test
    fun depositSheetOffersTheMethodsPromoAndLimits() {
        signIn()
        openDeposit()
        listOf("Automatic", "UPI", "Whatsapp", "Instant UPI Gateway", "Promo code: 100% deposit bonus", "Minimum ₹100 Required").forEach { assertTrue(it, host.shows(it)) }
        // the promo cards read their terms as plain sentences
        tap("Promo code: 100% deposit bonus")
        assertTrue(host.shows("The bonus is paid into a wager wallet") && !host.shows("<p>"))
        // a manual method has its own limits
        tap("Bank Transfer")
        // Choosing the bank transfer swaps the default minimum of 100 for that method's own 500,
        // and hides the gateway.
        assertTrue(host.shows("Minimum ₹500 Required") && !host.shows("Instant UPI Gateway"))
        enter("300", "Pay")
        assertTrue(host.shows("Deposit amount should be more than ₹500"))
    }

    @Test
    fun gatewayDepositIsPaidOnItsPageAndCredited() {
        signIn()
        openDeposit()
        // An empty amount gets the default range message.
        enter("", "Pay")
        assertTrue(host.shows("Please enter deposit amount between ₹100 and ₹100,000"))
        enter("700", "Pay").waitFor("the gateway's page") { host.activity is WebViewActivity }
        // Calls the gateway page's address from the intent's "url" extra, as the browser would,
        // which completes the payment on the server.
        web(host.activity.intent.getStringExtra("url")!!.removePrefix(host.server.baseUrl))
        // 1000 plus the paid 700.
        host.back().waitForText("Payment Verification").waitForText("1700.00")
        assertEquals(1700.0, cash(), 0.0)
    }

    @Test
    fun manualDepositWithItsUtrNumberIsCreditedOnceApproved() {
        signIn()
        openDeposit()
        tap("Bank Transfer")
        enter("1000", "Pay")
        assertTrue(host.shows("001122334455"))
        tap("Submit UTR No.")
        // The UTR is still empty, so it is refused.
        assertTrue(host.shows("Please enter valid UTR number"))
        host.type("UTR Number", "123456789012")
        tap("Submit UTR No.").waitForText("Payment Verification")
        assertEquals("Deposit request submitted, it will be credited once approved", toast)
        host.server.approveRequest(host.server.lastRequestId())
        // The approval arrives while the verification screen is open: 1000 plus 1000.
        host.waitForText("Payment Approved").waitForText("2000.00")
    }

    @Test
    fun upiAppsArePaidThroughTheirOwnAddress() {
        signIn()
        openDeposit()
        tap("UPI")
        enter("300", "Pay").click("Gpay")
        // The UPI app is opened through its own scheme, with the site's UPI address as the payee.
        assertTrue(host.external.last().dataString!!.startsWith("gpay://upi/pay?pa=galrelor@upi"))
    }

    @Test
    fun messengerDepositOpensTheChat() {
        signIn()
        openDeposit()
        tap("Whatsapp").click("Deposit with whatsapp")
        assertEquals(Intent.ACTION_VIEW, host.external.last().action)
        // The messenger method opens the server's support address in whatever app views it.
        assertEquals(host.server.baseUrl + "support", host.external.last().dataString)
    }

    @Test
    fun quickDepositChecksTheAmountAndOpensTheSheet() {
        signIn()
        // 50 is below the minimum of 100 and 500000 is above the maximum of 100,000. Both are
        // refused before any sheet opens.
        listOf("50" to "Deposit amount should be more than ₹100", "500000" to "Deposit amount should be less than ₹100,000").forEach { (amount, error) ->
            host.type("DEPOSIT & GET", amount)
            tap("Continue to Deposit")
            assertTrue(error, host.shows(error))
        }
        host.type("DEPOSIT & GET", "700")
        tap("Continue to Deposit").waitForText("Deposit Now")
        // The typed amount carries over into the deposit sheet.
        assertTrue("700" in host.texts())
    }

    @Test
    fun withdrawalGoesToABankAccountAddedOnTheWay() {
        signIn()
        // KYC is sent through the API first, so the withdraw sheet shows the amount form rather
        // than the KYC prompt.
        web("api/B2CUser/UpdateKyc", "documentType" to "PAN Card", "documentNumber" to "ABCDE1234F", "frontImage" to "Zg", "backImage" to "Zg")
        openWithdraw().waitForText("Withdrawable Amount : ₹1,000")
        // from the minimum to the withdrawable amount, to a bank account
        listOf("100" to "should be more than ₹200", "1500" to "should be less than ₹1,000", "300" to "Please add a bank account").forEach { (amount, error) ->
            enter(amount, "Withdraw")
            // 100 is below the minimum of 200, 1500 is above the withdrawable 1000, and 300 is
            // valid but there is no bank account yet.
            assertTrue(error, host.shows(error))
        }
        tap("+ Add Bank Account").click("Select Bank")
        tap("HDFC Bank")
        host.type("Account Holder Name", "Ada").type("Account Number", "123456789012").type("IFSC Code", "HDFC1234")
        tap("Save")
        // An IFSC code of 8 characters is refused, and the 11-character code on the next line is
        // accepted.
        assertEquals("Please enter a valid IFSC code", toast)
        host.type("IFSC Code", "HDFC0001234")
        tap("Save").waitForText("HDFC Bank  123456789012")
        enter("300", "Withdraw").waitFor("the sheet to close") { !host.shows("Withdrawable Amount") }
        assertEquals("Withdrawal request submitted", toast)
        // The 300 leaves the cash as soon as the request is made, with no approval: 1000 − 300.
        assertEquals(700.0, cash(), 0.0)
    }

    @Test
    fun kycChecksItsFormAndVerifiesTheUpload() {
        // a fresh process: the sheet's route is process state, left on the withdraw page by a verified user's test
        withDrawRoute.value = 1
        signIn()
        openWithdraw().waitForText("Your Account is not verified!")
        tap("Update KYC")
        // Tapping with no identity type chosen shows the type error first.
        assertTrue(host.shows("Please select valid Identity Type"))
        host.click("Select Identity Type")
        tap("PAN Card")
        host.type("Proof Number", "ABCDE1234")
        tap("Update KYC")
        // 9 characters, where a PAN card needs exactly 10.
        assertTrue(host.shows("PAN Card number length should be between 10 and 10"))
        host.type("Proof Number", "ABCDE1234F")
        tap("Update KYC")
        assertEquals("Please select front Id Picture", toast)
        pick("Front Id Picture")
        pick("Back Id Picture")
        // Once verified, the sheet switches to the withdraw form.
        tap("Update KYC").waitForText("Withdrawable Amount")
        assertEquals("KYC verified", toast)
        host.back()
    }

    @Test
    fun transactionHistoryListsTheRequestsAndTheirStatus() {
        signIn()
        // The 500 deposit (method 12) is approved, and the 300 deposit (method 11) is left
        // pending.
        deposit(500, 12)
        host.server.approveRequest(host.server.lastRequestId())
        deposit(300, 11)
        host.click("Menu").click("Transaction history").waitForText("₹500")
        // newest first
        val rows = host.texts().dropWhile { it != "Transaction History" }.filter { it.startsWith("₹") || it in listOf("Deposit", "Pending", "Approved") }
        // The later 300 request comes first, still pending, then the approved 500.
        assertEquals(listOf("Deposit", "₹300", "Pending", "Deposit", "₹500", "Approved"), rows.take(6))
    }
}
