/*
 * Runs the withdraw sheet as a three-step flow held in withDrawRoute. Route 1 checks KYC and shows
 * the identity form, route 2 lists bank accounts and submits a withdrawal, and route 3 adds an
 * account and then returns to route 2. State that must outlive one screen, such as lists,
 * selections, loaders and chosen images, sits in top-level Compose state. Text fields use
 * remember, so they reset when the route changes. Every network call goes through launchApi, which
 * checks connectivity, runs the block on the main dispatcher and hands failures to a callback that
 * clears the matching loader.
 */
package com.galrelor.screens

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.galrelor.R
import com.galrelor.data.response.BankDetailsResponse
import com.galrelor.data.response.BankListResponse
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.Utility
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

// The withdraw sheet of HomeActivity2 (WithdrawBottomView) and the KYC form it starts with.
// Routes: 1 KYC (passed on when KYC is not required or approved), 2 withdraw, 3 add a bank account.

val withDrawRoute = mutableStateOf(1)
/**
 * Set from activity each time the sheet composes; the image pickers and the withdraw and add-bank
 * calls dereference it with !!, so the sheet must have been composed first.
 */
var wActivity: HomeActivity2? = null

/**
 * Accounts from the last GetBankDetail answer, replaced as a whole on each load.
 */
val bankDetailList = mutableStateListOf<BankDetailsResponse>()
/**
 * Bank entries from GetBankList; the add-bank menu shows and stores each entry's string form.
 */
val bankNameList = mutableStateListOf<BankListResponse>()
/**
 * Id of the chosen account. It is 0 until a list arrives, and withdrawClick rejects any id not
 * found in bankDetailList.
 */
val selectedBankDetailId = mutableStateOf(0)
/**
 * One loader serves both the withdraw and save-bank buttons. Each call sets it before launching,
 * and it is cleared after an answer or through launchApi's error path.
 */
val isWithdrawLoaderShow = mutableStateOf(false)

/**
 * Last appKycStatus from GetKycStatus; 1 is treated as approved.
 */
val kycStatus = mutableStateOf(0)
/**
 * True while a KYC status check or update runs; the form shows the loader instead of the submit
 * button.
 */
val kycLoader = mutableStateOf(false)
val identityType = mutableStateOf("")
val identityTypeError = mutableStateOf("")
/**
 * Chosen ID images, decoded into full bitmaps by the pickers. callAPIUpdateKyc encodes the back
 * image itself, while the front one reaches it already encoded.
 */
val selectedFrontScreenshot = mutableStateOf<Bitmap?>(null)
val selectedBackScreenshot = mutableStateOf<Bitmap?>(null)
/**
 * Length bounds of the chosen identity type, copied from kycDocumentList when a menu item is
 * picked; both stay 0 until then.
 */
var document_number_min = 0
var document_number_max = 0
// Identity types from GetKycDocument: name, shortest and longest number.
val kycDocumentList = mutableStateListOf<Triple<String, Int, Int>>()

/**
 * Refreshes wActivity from activity on every composition, then draws the screen for the current
 * route; a route outside 1 to 3 leaves the box empty.
 */
@Composable
fun withdrawBottomViewContent(columnScope: ColumnScope) {
    wActivity = activity
    Box(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
        when (withDrawRoute.value) {
            1 -> InitKycPage()
            2 -> InitWithdrawPage()
            3 -> InitAddBankPage()
        }
    }
}

/**
 * Back arrow tinted to the theme, which runs BackPressAction when tapped, followed by the bold
 * title.
 */
@Composable
private fun SheetHeader(title: String) {
    Row(Modifier.fillMaxWidth().padding(10.sdp), verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_arrow), contentDescription = "",
            modifier = Modifier.size(20.sdp).clickable(onClick = BackPressAction),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )
        Spacer(Modifier.size(8.sdp))
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 17.ssp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Draws nothing for an empty message, so clearing the state hides the error.
 */
@Composable
private fun ErrorText(error: MutableState<String>) {
    if (error.value.isNotEmpty()) Text(error.value, color = Color.Red, fontSize = 10.ssp)
}

// Returns the answer's "result" as JSON text; the answers typed Any come back as Gson maps.
private fun resultOf(response: Any): JSONObject = JSONObject(Gson().toJson(response))

/**
 * Starts block in a new main-thread scope only when homeViewModel reports the network as
 * Available. Otherwise, including when homeViewModel is null, onError runs at once. An exception
 * thrown inside block is printed and routed to onError, which is why each caller passes the reset
 * of its own loader there.
 */
private fun launchApi(onError: () -> Unit, block: suspend CoroutineScope.() -> Unit) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            onError()
        }, block = block)
    } else {
        onError()
    }
}

// Route 1
@Composable
fun InitKycPage() {
    val proofNumber = remember { mutableStateOf("") }
    val proofNumberError = remember { mutableStateOf("") }
    val identityMenuVisible = remember { mutableStateOf(false) }
    // Each picker decodes the chosen image into the shared bitmap state; a cancelled pick gives a
    // null uri and keeps the earlier choice.
    val launcherFront = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) selectedFrontScreenshot.value = ImageDecoder.decodeBitmap(ImageDecoder.createSource(wActivity!!.contentResolver, uri))
    }
    val launcherBack = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) selectedBackScreenshot.value = ImageDecoder.decodeBitmap(ImageDecoder.createSource(wActivity!!.contentResolver, uri))
    }
    // Runs once on entering route 1. If isKYCRequired is anything but true, including null, the
    // sheet moves straight to route 2; otherwise the status check decides.
    LaunchedEffect(Unit) {
        if (activity!!.appViewModel.userDetails!!.b2CUserData!!.isKYCRequired() != true) withDrawRoute.value = 2
        else callAPIKycStatus()
    }
    // The launchers are cast to the exact generic type KycLazyListContent takes, together with the
    // form's per-screen state.
    @Suppress("UNCHECKED_CAST")
    LazyColumn(
        Modifier.fillMaxWidth().padding(12.sdp),
        content = KycLazyListContent(
            proofNumberError, identityMenuVisible, proofNumber,
            launcherFront as ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>,
            launcherBack as ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>
        )
    )
}

/**
 * Picking an identity type stores its name and length bounds and clears its error, and typing a
 * proof number clears that field's error. Each picker button changes its label once an image is
 * held. The bottom slot animates between the loader and the submit button as kycLoader changes.
 */
@Composable
fun KycFormContent(
    proofNumberError: MutableState<String>,
    identityMenuVisible: MutableState<Boolean>,
    proofNumber: MutableState<String>,
    launcherFront: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>,
    launcherBack: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.sdp)) {
        Box {
            OutlinedButton(onClick = { identityMenuVisible.value = true }) {
                Text(identityType.value.ifEmpty { "Select Identity Type" })
            }
            DropdownMenu(expanded = identityMenuVisible.value, onDismissRequest = { identityMenuVisible.value = false }) {
                // Entries come from kycDocumentList, so the menu stays empty until
                // callAPIKycStatus has loaded them.
                kycDocumentList.forEach { document ->
                    DropdownMenuItem(text = { Text(document.first) }, onClick = {
                        identityType.value = document.first
                        document_number_min = document.second
                        document_number_max = document.third
                        identityTypeError.value = ""
                        identityMenuVisible.value = false
                    })
                }
            }
        }
        ErrorText(identityTypeError)
        OutlinedTextField(
            value = proofNumber.value,
            onValueChange = {
                proofNumber.value = it
                proofNumberError.value = ""
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Proof Number") },
            isError = proofNumberError.value.isNotEmpty(),
            singleLine = true
        )
        ErrorText(proofNumberError)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.sdp)) {
            OutlinedButton(onClick = OpenFrontPickerAction(launcherFront), modifier = Modifier.weight(1f)) {
                Text(if (selectedFrontScreenshot.value == null) "Front Id Picture" else "Front Id Selected")
            }
            OutlinedButton(onClick = OpenBackPickerAction(launcherBack), modifier = Modifier.weight(1f)) {
                Text(if (selectedBackScreenshot.value == null) "Back Id Picture" else "Back Id Selected")
            }
        }
        Box(Modifier.fillMaxWidth().height(60.sdp), contentAlignment = Alignment.Center) {
            androidx.compose.animation.AnimatedVisibility(visible = kycLoader.value) { KycLoaderContent(this@Box).invoke(this) }
            androidx.compose.animation.AnimatedVisibility(visible = !kycLoader.value) { KycSubmitButtonContent(proofNumber, proofNumberError).invoke(this) }
        }
    }
}

// GetKycStatus answers {isSuccess, result: {appKycStatus}}, 1 being approved; approved goes on to
// route 2, anything else loads the identity types for the form.
fun callAPIKycStatus() {
    kycLoader.value = true
    launchApi({ kycLoader.value = false }) {
        // A missing key makes getJSONObject or getInt throw JSONException; launchApi's handler
        // then only clears the loader and leaves the route as it was.
        val status = resultOf(homeViewModel!!.getKycData(preferanceManager!!.appUrl, preferanceManager!!.keyAuthToken))
        kycStatus.value = status.getJSONObject("result").getInt("appKycStatus")
        if (kycStatus.value == 1) {
            withDrawRoute.value = 2
        } else {
            // GetKycDocument answers {isSuccess, result: [{appDocumentType, appMinLength, appMaxLength}]}.
            val documents = resultOf(homeViewModel!!.getKycDocument(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!))
                .getJSONArray("result")
            // Cleared before refilling so a repeated check does not duplicate entries.
            kycDocumentList.clear()
            for (i in 0 until documents.length()) {
                val document = documents.getJSONObject(i)
                // For example, {appDocumentType: "A", appMinLength: 10, appMaxLength: 12} becomes
                // Triple("A", 10, 12).
                kycDocumentList.add(Triple(document.getString("appDocumentType"), document.getInt("appMinLength"), document.getInt("appMaxLength")))
            }
        }
        // Reached only when every call above succeeded; on failure the error path clears the
        // loader instead.
        kycLoader.value = false
    }
}

/**
 * Sends the identity type, number and both images as JPEG data URLs. frontImage must already be
 * base64 and selectedBackScreenshot must be set, or the !! throws inside the coroutine and only
 * the loader is cleared.
 */
fun callAPIUpdateKyc(proofNumber: String, frontImage: String) {
    kycLoader.value = true
    launchApi({ kycLoader.value = false }) {
        val request = JsonObject().apply {
            addProperty("documentType", identityType.value)
            addProperty("documentNumber", proofNumber)
            addProperty("frontImage", "data:image/jpeg;base64,$frontImage")
            addProperty("backImage", "data:image/jpeg;base64," + Utility.encodeTobase64(selectedBackScreenshot.value!!))
        }
        val response = resultOf(homeViewModel!!.updateKyc(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, request))
        // The server's result.message is shown whether or not the update succeeded.
        Toast.makeText(wActivity?.context, response.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show()
        kycLoader.value = false
        // On success the status is read again, which moves the sheet to route 2 once the server
        // reports 1.
        if (response.getBoolean("isSuccess")) callAPIKycStatus()
    }
}

// Route 2
@Composable
fun InitWithdrawPage() {
    // Per-screen state, so the amount and its error are cleared whenever the sheet leaves route 2.
    val amount = remember { mutableStateOf("") }
    val amountError = remember { mutableStateOf("") }
    // Accounts reload each time route 2 is entered, including the return from route 3 after an
    // account is added.
    LaunchedEffect(Unit) { callAPIBankDetails() }
    val context = wActivity!!.context
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 16.sdp)) {
        SheetHeader("Withdraw")
        Column(Modifier.padding(horizontal = 12.sdp), verticalArrangement = Arrangement.spacedBy(6.sdp)) {
            Text(
                "Withdrawable Amount : " + Utility.getRsValue(context, wActivity!!.withdrawableAmount.value),
                color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp
            )
            OutlinedTextField(
                value = amount.value,
                onValueChange = {
                    if (TextUtils.isDigitsOnly(it)) {
                        amount.value = it
                        amountError.value = ""
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Enter Amount") },
                isError = amountError.value.isNotEmpty(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            ErrorText(amountError)
            Text("Bank Account", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.ssp, fontWeight = FontWeight.Bold)
            // Tapping the row or its radio selects that account's appBankDetailId, which must be
            // non-null.
            bankDetailList.forEach { bank ->
                Row(
                    Modifier.fillMaxWidth().clickable { selectedBankDetailId.value = bank.appBankDetailId!! },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(selected = selectedBankDetailId.value == bank.appBankDetailId, onClick = { selectedBankDetailId.value = bank.appBankDetailId!! })
                    // The label is the account object's string form followed by its account
                    // number.
                    Text("$bank  ${bank.appAccountNo}", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
                }
            }
            Text(
                "+ Add Bank Account", modifier = Modifier.clickable { withDrawRoute.value = 3 },
                color = MaterialTheme.colorScheme.secondary, fontSize = 12.ssp, fontWeight = FontWeight.Bold
            )
            Box(Modifier.fillMaxWidth().height(50.sdp), contentAlignment = Alignment.Center) {
                // While any withdraw or add-bank call runs, the shared loader replaces the button,
                // so a second submit cannot start.
                if (isWithdrawLoaderShow.value) loaderAnimation()
                else Button(onClick = { withdrawClick(amount.value, amountError) }, modifier = Modifier.fillMaxWidth()) { Text("Withdraw") }
            }
        }
    }
}

/**
 * Checks run in order: empty amount, below the minimum, above the maximum, then no selected
 * account in the list. Only the first failure sets its message. For example, with limits 100 and
 * 5000, 50 is too low, 6000 is too high and 500 goes on to callAPIWithdraw. Both limits must be
 * non-null in preferenceManager.
 */
private fun withdrawClick(amount: String, amountError: MutableState<String>) {
    val context = wActivity!!.context
    val min = wActivity!!.preferenceManager.withdrawMinLimit!!.toString()
    val max = wActivity!!.preferenceManager.withdrawMaxLimit!!.toString()
    if (amount.isEmpty()) {
        amountError.value = "Please enter withdraw amount between " + Utility.getRsValue(context, min) + " and " + Utility.getRsValue(context, max)
    } else if (amount.toFloat() < min.toFloat()) {
        amountError.value = "Withdraw amount should be more than " + Utility.getRsValue(context, min)
    } else if (amount.toFloat() > max.toFloat()) {
        amountError.value = "Withdraw amount should be less than " + Utility.getRsValue(context, max)
    } else if (bankDetailList.none { it.appBankDetailId == selectedBankDetailId.value }) {
        amountError.value = "Please add a bank account"
    } else {
        callAPIWithdraw(amount)
    }
}

fun callAPIWithdraw(amount: String) {
    isWithdrawLoaderShow.value = true
    launchApi({ isWithdrawLoaderShow.value = false }) {
        val request = JsonObject().apply {
            addProperty("amount", amount)
            addProperty("bankDetailId", selectedBankDetailId.value)
        }
        val response = homeViewModel!!.withdrawBalance(preferanceManager!!.appUrl, preferanceManager!!.keyAuthToken, request)
        // The answer's result text is shown for both success and failure.
        Toast.makeText(wActivity!!.context, response.result, Toast.LENGTH_SHORT).show()
        // On success the sheet closes and the route resets to 1, so the next opening starts again
        // at the KYC check; wallet balances are then reloaded.
        if (response.isSuccess == true) {
            wActivity!!.withdrawSheetVisible.value = false
            withDrawRoute.value = 1
            wActivity!!.getClientWalletAndBalance()
        }
        // Cleared after any answer; a thrown exception clears it through launchApi's error
        // callback instead.
        isWithdrawLoaderShow.value = false
    }
}

// GetBankDetail answers {isSuccess, result: [BankDetailsResponse]}; the first account is preselected.
fun callAPIBankDetails() {
    // With an empty error callback, a missing network or failed call leaves the previous list in
    // place.
    launchApi({}) {
        val response = resultOf(homeViewModel!!.getBankDetails(preferanceManager!!.appUrl, preferanceManager!!.keyAuthToken))
        val list = Gson().fromJson<List<BankDetailsResponse>>(
            response.getJSONArray("result").toString(), object : TypeToken<List<BankDetailsResponse>>() {}.type
        )
        bankDetailList.clear()
        bankDetailList.addAll(list)
        // The selection is kept if its id is still listed, otherwise the first account is chosen.
        // For example, selected 0 with accounts [7, 9] becomes 7, and selected 9 stays 9. An empty
        // answer leaves the id unchanged.
        if (list.isNotEmpty() && list.none { it.appBankDetailId == selectedBankDetailId.value }) {
            selectedBankDetailId.value = list[0].appBankDetailId!!
        }
    }
}

// Route 3
@Composable
fun InitAddBankPage() {
    val bankName = remember { mutableStateOf("") }
    val bankMenuVisible = remember { mutableStateOf(false) }
    val accountHolderName = remember { mutableStateOf("") }
    val accountNumber = remember { mutableStateOf("") }
    val ifsc = remember { mutableStateOf("") }
    val accountNumberError = remember { mutableStateOf("") }
    val ifsError = remember { mutableStateOf("") }
    // Bank entries reload each time route 3 is entered.
    LaunchedEffect(Unit) { callAPIBankList() }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 16.sdp)) {
        SheetHeader("Add Bank Account")
        Column(Modifier.padding(horizontal = 12.sdp), verticalArrangement = Arrangement.spacedBy(6.sdp)) {
            Box {
                OutlinedButton(onClick = { bankMenuVisible.value = true }) { Text(bankName.value.ifEmpty { "Select Bank" }) }
                DropdownMenu(expanded = bankMenuVisible.value, onDismissRequest = { bankMenuVisible.value = false }) {
                    // bankName holds the entry's string form, and that is what callAPIAddBank
                    // sends as appBankName.
                    bankNameList.forEach { bank ->
                        DropdownMenuItem(text = { Text("$bank") }, onClick = {
                            bankName.value = "$bank"
                            bankMenuVisible.value = false
                        })
                    }
                }
            }
            OutlinedTextField(
                value = accountHolderName.value, onValueChange = { accountHolderName.value = it },
                modifier = Modifier.fillMaxWidth(), label = { Text("Account Holder Name") }, singleLine = true
            )
            OutlinedTextField(
                value = accountNumber.value,
                onValueChange = {
                    accountNumber.value = it
                    accountNumberError.value = ""
                },
                modifier = Modifier.fillMaxWidth(), label = { Text("Account Number") },
                isError = accountNumberError.value.isNotEmpty(), singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            ErrorText(accountNumberError)
            OutlinedTextField(
                value = ifsc.value,
                onValueChange = {
                    ifsc.value = it
                    ifsError.value = ""
                },
                modifier = Modifier.fillMaxWidth(), label = { Text("IFSC Code") },
                isError = ifsError.value.isNotEmpty(), singleLine = true
            )
            ErrorText(ifsError)
            Box(Modifier.fillMaxWidth().height(50.sdp), contentAlignment = Alignment.Center) {
                // Only an empty account number or IFSC code is rejected here; bank name and holder
                // name are sent as they stand, even when empty.
                if (isWithdrawLoaderShow.value) loaderAnimation()
                else Button(onClick = {
                    if (accountNumber.value.isEmpty()) accountNumberError.value = "Please enter valid account number"
                    else if (ifsc.value.isEmpty()) ifsError.value = "Please enter valid IFSC code"
                    else callAPIAddBank(bankName.value, accountHolderName.value, accountNumber.value, ifsc.value)
                }, modifier = Modifier.fillMaxWidth()) { Text("Save") }
            }
        }
    }
}

// GetBankList answers {isSuccess, result: [{bn}]}.
fun callAPIBankList() {
    // As with the account list, a failure leaves the earlier bank entries shown.
    launchApi({}) {
        val response = resultOf(homeViewModel!!.getBankList(preferanceManager!!.appUrl, preferanceManager!!.keyAuthToken))
        bankNameList.clear()
        bankNameList.addAll(Gson().fromJson<List<BankListResponse>>(
            response.getJSONArray("result").toString(), object : TypeToken<List<BankListResponse>>() {}.type
        ))
    }
}

/**
 * Sends the new account with appIsUpi always false. After a successful save, route 2 reloads the
 * accounts, but the selection moves to the new account only if the old selected id is no longer
 * listed.
 */
fun callAPIAddBank(bankName: String, accountHolderName: String, accountNumber: String, ifsc: String) {
    isWithdrawLoaderShow.value = true
    launchApi({ isWithdrawLoaderShow.value = false }) {
        val request = JsonObject().apply {
            addProperty("appBankName", bankName)
            addProperty("appAccountHolderName", accountHolderName)
            addProperty("appAccountNo", accountNumber)
            addProperty("appIFSC", ifsc)
            addProperty("appIsUpi", false)
        }
        val response = homeViewModel!!.addBank(preferanceManager!!.appUrl, preferanceManager!!.keyAuthToken, request)
        // Shows the server's message whatever the outcome, which may be null.
        Toast.makeText(wActivity!!.context, response.result?.message, Toast.LENGTH_SHORT).show()
        if (response.success) {
            // Returns to route 2, whose LaunchedEffect fetches the updated account list.
            withDrawRoute.value = 2
        }
        isWithdrawLoaderShow.value = false
    }
}
