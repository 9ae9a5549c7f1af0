package com.galrelor.screens

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.galrelor.BaseActivity
import com.galrelor.GalrelorApp
import com.galrelor.R
import com.galrelor.data.response.WalletResult
import com.galrelor.signalr.SignalRCoreConnector
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.NotificationSignalR
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeActivity2 : BaseActivity() {

    lateinit var scope: CoroutineScope
    var notificationSignalR: NotificationSignalR? = null
    var notificationDisposable: Disposable? = null
    private var walletResultList  = mutableStateListOf<WalletResult>()
    lateinit var balance:MutableState<String>
    var isAuthenctionApiRunning = false
    private var isWebOpen=false

    private fun getConnection() {
        val preferanceManager = preferenceManager
        if(appViewModel.userDetails!=null) {
            notificationSignalR = (application as GalrelorApp).getNotificationSignalR(appViewModel.userDetails!!.appConfig?.appNotificationSignalr)
            notificationSignalR?.setCallbackHome(object : SignalRCoreConnector.Callback{
                override fun onConnectionClosed() {
                    // After a close, the connection is restarted and every handler is registered
                    // again. keyClientId must be non-null and numeric, or this throws.
                    notificationSignalR?.startConnection()
                    notificationSignalR!!.onLoginAddClientEvent(
                        preferanceManager.keyClientId?.let {
                            Integer.parseInt(
                                it
                            )
                        }!!
                    )
                    notificationSignalR!!.onLogoutEvent()
                    notificationSignalR!!.onIsLoginEvent()
                    notificationSignalR!!.onTestEvent()
                    notificationSignalR!!.onIsLoginMultiUserEvent()
                    notificationSignalR!!.onHomeBalanceChangesEvent()
                    notificationSignalR!!.onHomeLiabilityChangesEvent()
                    notificationSignalR!!.onHomeWalletChangesEvent()
                    notificationSignalR!!.onHomeDepositStatusChangesEvent()
                    notificationSignalR!!.onOnSiteNotificationEvent()
                }

                override fun onDataFetched(data: Any?, eventType: String?) {
                    // eventType must be non-null, or this throws.
                    Log.d("notification : status Home", eventType!!)
                   when(eventType) {
                       "wallet" -> {
                           data?.let {
                               try {
                                   val jObj = JSONObject(data.toString())
                                   val result = WalletResult()

                                   result.walletId = jObj.getInt("appWalletId")
                                   result.walletName = jObj.getString("appWalletName")
                                   result.walletAmount = jObj.getDouble("appWalletAmount")
                                   updateWallet(result)
                               } catch (e: JSONException) {
                                   e.printStackTrace()
                               }

                           }
                       }
                       "liability" -> {
                           // Only a Double payload is handled. Any other type is ignored.
                           if(data!=null && data is Double){
                               setLiability(abs(data))
                           }
                       }
                       "balance" -> {
                           data?.let {
                               Log.e("TAG", "wallectchnge2= " + data)
                               val resultArray = JSONArray(data.toString())
                               // Only the first element is read. An empty array changes nothing.
                               if (resultArray.length() > 0) {
                                   val jObjT= resultArray.getJSONObject(0)
                                   val amount = jObjT.getDouble("appBalance")
                                   val wAmount = jObjT.getDouble("appWithdrawableAmount")
                                   Log.e("TAG", "wallectchnge amount= " + amount)
                                  setWithdrawableAmount(wAmount)
                                   // The balance is saved to preferences before the shown value is
                                   // updated.
                                   preferenceManager.setBalance("balance", amount)
                                   setBalance(amount)

                               }
                           }
                       }
                       "OnSiteNotification"->{
                           data?.let {
                               Log.e("TAG", "onsiteNotificaiton= " + data)
                               try {
                                   // The payload is turned back into JSON with Gson first, so it
                                   // can be parsed whatever object form it arrives in.
                                   val jString = Gson().toJson(data)
                                   val jObj = JSONObject(jString)
                                   val title = jObj.getString("title")
                                   val message = jObj.getString("message")
                                   // iconUrl is optional and stays empty when absent.
                                   var imageUrl = ""
                                   if (jObj.has("iconUrl")) {
                                       imageUrl = jObj.getString("iconUrl")
                                   }
                                   val isClose = jObj.getBoolean("isClose")
                                   // displaytime is truncated to whole milliseconds for
                                   // postDelayed, e.g. 2500.7 becomes 2500 ms.
                                   val closetime =  jObj.getDouble("displaytime").toInt()
                                   showNotificationPopup(R.drawable.notification_success_icon, title,message,false,"default",imageUrl)



                                   // The popup is hidden automatically only when isClose is true.
                                   // Otherwise it stays until dismissed elsewhere.
                                   if(isClose){
                                       val handler = Handler(Looper.getMainLooper())
                                       handler.postDelayed(Runnable {
                                           showNotification.value=false
                                       }, closetime.toLong())
                                   }
                               } catch (e: Exception) {
                                   e.printStackTrace()
                               }
                           }
                       }
                       "DepositStatusChange" -> {
                           data?.let {
                               Log.e("TAG", "depositConfirmation= " + data)
                               try {
                                   val jObjT=JSONObject(data.toString())
                                   val appAmount = jObjT.getDouble("appAmount")
                                   val appStatus = jObjT.getInt("appStatus")

                                   val transactionId =jObjT.getString("appTransactionId")

                                   // Only status 3 (approved) and 4 (rejected) update the sheet,
                                   // and only while it is visible. Other statuses are ignored.
                                   when(appStatus) {
                                       3 -> {
                                           runOnUiThread {
                                               if (depositSheetVisible.value){
                                                   depositAmount.value=appAmount.toString()
                                                   depositStatus.value="Payment Approved"
                                                   com.galrelor.screens.transactionId.value=transactionId
                                                   depositRoute.value=4
                                               }

                                           }
                                       }
                                       4->{
                                           runOnUiThread {
                                               if (depositSheetVisible.value){
                                                   depositAmount.value=appAmount.toString()
                                                   depositStatus.value="Payment Rejected"

                                                   depositRoute.value=5
                                               }

                                           }
                                       }

                                   }

                               } catch (e: Exception) {
                                   e.printStackTrace()
                               }
                           }
                       }
                       "LOGIN_EVENT"->{
                           // The flag is set before the call, so a second event that arrives while
                           // it is true is ignored.
                           if(!isAuthenctionApiRunning){
                               isAuthenctionApiRunning= true

                               callAPILogoutEvent()
                           }

                       }
                       "LOGOUT_EVENT"->{
                           if(!isAuthenctionApiRunning){
                               isAuthenctionApiRunning= true

                               callAPILogoutEvent()
                           }
                       }
                   }
                }

            })

            // Starts at false so the first set(true) counts as a change and fires the callback.
            // ObservableField only notifies when the value changes, so later set(true) calls do
            // nothing.
            val isConnected = ObservableField<Boolean>(false)
            isConnected.addOnPropertyChangedCallback(object :
                androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                    val isConnectedTemp: Boolean = (sender as ObservableField<*>).get() as Boolean
                    if (isConnectedTemp) {
                        // This list of registrations matches the one in onConnectionClosed. Keep
                        // the two in step.
                        notificationSignalR!!.onLoginAddClientEvent(
                            preferanceManager.keyClientId?.let {
                                Integer.parseInt(
                                    it
                                )
                            }!!
                        )
                        notificationSignalR!!.onLogoutEvent()
                        notificationSignalR!!.onIsLoginEvent()
                        notificationSignalR!!.onTestEvent()
                        notificationSignalR!!.onIsLoginMultiUserEvent()
                        notificationSignalR!!.onHomeBalanceChangesEvent()
                        notificationSignalR!!.onHomeLiabilityChangesEvent()
                        notificationSignalR!!.onHomeWalletChangesEvent()
                        notificationSignalR!!.onHomeDepositStatusChangesEvent()
                        notificationSignalR!!.onOnSiteNotificationEvent()


                        // Failures here are caught so they do not escape the connection callback.
                        try {
                            getClientWalletAndBalance()
                        }catch (ex: Exception){
                            ex.printStackTrace()
                        }


                    }
                }
            })
            onNotificationCheckConnection(isConnected)
        }
    }
    fun updateWallet(result: WalletResult){
        // The first entry with the same walletId gets the new amount in place. An unknown id is
        // appended.
        for(i in 0 until walletResultList.size){
            if(walletResultList.get(i).walletId == result.walletId){
                walletResultList.get(i).walletAmount = result.walletAmount
                return
            }
        }
        walletResultList.add(result)
    }
    private fun onNotificationCheckConnection(observableField: ObservableField<Boolean>) {
        // If the hub is already connected, the callback fires at once and no polling starts.
        if (notificationSignalR!!.signalRCoreConnector.isHubConnected) {
            observableField.set(true)
            Log.d("notification : status", " Connected")
            return
        }
        // Poll until the hub reports a connection, then stop polling
        val observable =
            Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(
                    Schedulers.newThread()
                )
                .observeOn(AndroidSchedulers.mainThread())
        // Ticks start 100 ms after subscribing and repeat every 100 ms until the hub reports a
        // connection.
        notificationDisposable = observable.subscribe { aLong ->
            if (!notificationDisposable!!.isDisposed && notificationSignalR!!.signalRCoreConnector.isHubConnected) {
                observableField.set(true)
                Log.d("notification : status", " Connected")
                notificationDisposable!!.dispose()
            }
        }
    }
     fun setBalance(b: Double) {
        try {

            // Two decimals in the device locale, e.g. 1234.5 gives "1234.50", or "1234,50" where
            // the comma is the decimal mark.
            balance.value=String.format(Locale.getDefault(),"%.2f",b)
        } catch (e: Exception) {
            // On a formatting failure the shown balance falls back to "0.0".
            balance.value="0.0"
        }
    }
    fun setWithdrawableAmount(wAmount:Double){
        runOnUiThread {
            for(i in 0 until walletResultList.size){
                if( walletResultList.get(i).walletName=="Withdrawable"){
                    // Every entry named "Withdrawable" is updated, and the sign is dropped, e.g.
                    // -25.0 becomes 25.0.
                    walletResultList.get(i).walletAmountData.value = abs(wAmount)
                }
            }
        }
    }
    fun setLiability(lia:Double){
        runOnUiThread {
            for(i in 0 until walletResultList.size){
                // Entries are matched by their localized exposure label, so the name must equal
                // that string resource.
                if(walletResultList.get(i).walletName==getString(R.string.exposure)){
                    walletResultList.get(i).walletAmountData.value = abs(lia)
                }
            }
        }
        // The liability text is set outside runOnUiThread, so it may update before the list
        // entries do.
        liability.value=( abs(lia).toString())

    }

    override fun onResume() {
        super.onResume()
        callApigetNews()
        getClientWalletAndBalance()
        // The flag is cleared so the deposit route moves to 3 only once per return from the web
        // view.
        if(isWebOpen){
            isWebOpen =false
            timerMinute = 1
            depositRoute.value=3
        }

    }

    fun getClientWalletAndBalance(){
        val internetStatus= com.galrelor.screens.homeViewModel?.internetStatus?.value
        // Nothing is fetched unless the status is Available. A null view model or status also
        // skips the fetch.
        if(internetStatus==ConnectivityObserver.Status.Available) {

            val job = Job()
            val handler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }
            // Each call gets its own Job. Any failure, including a null appUrl or keyAuthToken, is
            // printed by the handler instead of crashing.
            CoroutineScope(job + Dispatchers.IO).launch(handler) {
                val res = homeViewModel.getClientWalletAndBalance(
                    appUrl = preferenceManager.appUrl!!,
                    keyAuthToken = preferenceManager.keyAuthToken!!,
                )
                withContext(Dispatchers.IO) {
                    clientWalletAndBalanceUpdate(this@HomeActivity2, res)
                }
            }

        }
    }

}
