package com.galrelor.screens

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.data.response.LiabilityResponse
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.data.response.WalletResult
import com.galrelor.utils.NotificationSignalR
import com.galrelor.utils.Utility
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class HomeActivity2 : BaseActivity() {

    lateinit var scope: CoroutineScope
    private var isAuthenctionApiRunning = false
    private var notificationSignalR: NotificationSignalR? = null

    lateinit var withdrawableAmount: MutableState<String>
    lateinit var liability:MutableState<String>
    lateinit var balance:MutableState<String>
    private var walletResultList:SnapshotStateList<WalletResult> = mutableStateListOf<WalletResult>()

    /**
     * Acts only when isSuccess is true and result is non-null. Any missing field throws at a !!
     * and is caught below, possibly after the list was already cleared.
     */
    fun handleClientWalletAndBalance(clientWalletBalance: ClientWalletBalanceResponse?) {
        try {
            if (clientWalletBalance?.isSuccess == true) {
                var result = clientWalletBalance.result
                if (result != null) {
                    val clientBalance = result.clientBalance
                    preferenceManager.setBalance("balance",balance = clientBalance!!.balance!!)
                    setBalance(clientBalance.balance!!)
                    setLiability(clientBalance.liability!!)
                    // Final order is withdrawable first, then exposure, then the server wallets.
                    walletResultList.clear()

                    //region "Withdrawable"
                    var obWithdrawable = WalletResult()
                    obWithdrawable.setWalletId(0)
                    obWithdrawable.setWalletName(getString(R.string.lbl_withdrawable))
                    obWithdrawable.walletAmountData.value = clientBalance.withdrawableAmount!!
                    walletResultList.add(obWithdrawable)
                    // The amount goes through Float before toString, so a whole amount such as 150
                    // shows as "150.0".
                    withdrawableAmount.value = clientBalance.withdrawableAmount!!.toFloat().toString()
                    preferenceManager.setWithdrawAmount(clientBalance.withdrawableAmount!!.toFloat())

                    // The withdraw limit is set to the same withdrawable amount.
                    preferenceManager.setWithdrawMaxLimit(clientBalance.withdrawableAmount!!.toFloat())
                    //endregion


                    //region "Exposure"
                    var obWalletResult = WalletResult()
                    obWalletResult.setWalletId(0)
                    obWalletResult.setWalletName(getString(R.string.exposure))
                    // Exposure is shown as a magnitude, so a liability of -250.0 displays as
                    // 250.0.
                    obWalletResult.walletAmountData.value = abs(clientBalance.liability!!)
                    walletResultList?.add(obWalletResult)
                    //endregion

                    val lstWalletAmount: List<WalletResult> = result.lstWalletAmount!!
                    for (i in lstWalletAmount.indices) {
                        // Wallets whose amount is exactly 0.0 are left out of the display list.
                        if (lstWalletAmount[i].walletAmount != 0.0) {
                            walletResultList?.add(lstWalletAmount[i])

                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callAPILogoutEvent() {
        // Clears the running flag on failure too, matching what handleLogOutEvent does on
        // completion.
        val handler = CoroutineExceptionHandler { _, exception ->
            isAuthenctionApiRunning = false
            exception.printStackTrace()
        }
        // The call runs in its own scope, not tied to the activity. The network call uses IO, and
        // the result is handled on Main.
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
            val model: UserAuthenticationModel? = homeViewModel.logOutEvent(preferenceManager.appUrl!!,preferenceManager.keyAuthToken!!)
            withContext(Dispatchers.Main) {
                handleLogOutEvent(model)
            }
        }
    }


    fun handleLogOutEvent(userAuthenticationModel: UserAuthenticationModel?) {
        isAuthenctionApiRunning = false
        try {
            // A null model changes nothing. Only an explicit isAuthorized == false logs the user
            // out.
            if (userAuthenticationModel != null && !userAuthenticationModel.isAuthorized) {
                Utility.showError(getContext(), getString(R.string.error_msg_multi_login))
                // The SignalR connection is stopped before the session data is cleared.
                notificationSignalR?.stopConnection()
                preferenceManager.doLogout(getContext()!!,this@HomeActivity2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error : ", e.message.toString())
        }
    }

    @Composable
    fun LiabilityReportUI() {
        val loader = remember { mutableStateOf(true)}
        val isDialogOpen = remember { mutableStateOf(true) }

        val liabilityreportData = mutableStateListOf<LiabilityReportModel>()
        val total = remember { mutableStateOf(0.0) }
        AnimatedVisibility(
            visible = liabilityDailogVisible.value
        ) {

            // Runs each time the dialog content enters composition, so every reopening fetches
            // again.
            LaunchedEffect(Unit) {
                getLiabilityReport(loader,liabilityreportData,total)
            }


           Dialog(
                onDismissRequest = {
                    liabilityDailogVisible.value = false
                }, properties = DialogProperties(dismissOnBackPress = false,dismissOnClickOutside = false, usePlatformDefaultWidth = false) ) {

                liabilityReportDialogContent(this@HomeActivity2,loader,liabilityreportData,total)
            }
        }
    }

    fun getLiabilityReport(
        loader: MutableState<Boolean>,
        dataList: SnapshotStateList<LiabilityReportModel>,
        totalLiability: MutableState<Double>) {
        // The loader is shown before the request and hidden as soon as a response or null arrives.
        loader.value = true
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {


            val response: LiabilityResponse? = homeViewModel.GetLiability(preferenceManager.appUrl!!,preferenceManager.keyAuthToken!!)
            handleGetLiabilityResponse(response,loader,dataList,totalLiability)

        }
    }


    private fun handleGetLiabilityResponse(liabilityResponse: LiabilityResponse?, loader: MutableState<Boolean>, liabilityReportData: SnapshotStateList<LiabilityReportModel>, totalLiability: MutableState<Double>) {
        // The loader is hidden before parsing, so it also disappears on null or failed responses.
        loader.value = false
        try {
            if (liabilityResponse == null) {
                Utility.showToastError(applicationContext,1)
            } else {
                var liabilityModelList = liabilityResponse.result
                if (liabilityModelList != null) {
                    if (liabilityModelList.isNotEmpty()) {
                        var data = ArrayList(liabilityModelList)
                        // Rows are shown in reverse of the server order.
                        data.reverse()
                        liabilityReportData.addAll(data)
                        var liability=0.0
                        // The total is the plain sum of appLiability, for example -100.0 and -50.0
                        // give -150.0. An empty or null result leaves the list and total
                        // unchanged.
                        data.mapIndexed { index, liabilityReportModel ->
                            liability +=  liabilityReportModel.appLiability
                        }
                        totalLiability.value = liability

                    }
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
            Utility.showToastError(applicationContext,1)
        }

    }

}
