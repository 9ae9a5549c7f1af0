/*
 * Runs an Android login screen that supports password login, sending a WhatsApp OTP, WhatsApp
 * login through the Otpless SDK, and Facebook and Google sessions that are cleared on start. Each
 * network call launches a coroutine whose CoroutineExceptionHandler posts a screens-package error
 * runnable to the UI thread, and each result reaches a handle method on the main thread. A
 * successful login stores the token, app URL, website URL and user id, then fetches config details
 * from the returned user API with that token. The config is stored on an IO thread inside an
 * RxJava Single; on success HomeActivity2 starts and this activity finishes, and on failure all
 * preferences are cleared. Screen state lives in lateinit MutableState fields plus the shared
 * loginLoaderVisible, lactivity and countDownTimer from the screens package.
 */
package com.galrelor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavHostController
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.otpless.dto.OtplessResponse
import com.otpless.main.OtplessManager
import com.otpless.main.OtplessView
import com.galrelor.data.response.ConfigDetailsResponse
import com.galrelor.data.response.InitData
import com.galrelor.data.response.LoginResponse
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketType
import com.galrelor.data.response.SendOTPResponse
import com.galrelor.data.response.UserDetails
import com.galrelor.screens.CallAPILoginErrorHandler
import com.galrelor.screens.CallAPISocialMediaLoginErrorHandler
import com.galrelor.screens.CallSendOtpApiErrorHandler
import com.galrelor.screens.HomeActivity2
import com.galrelor.screens.countDownTimer
import com.galrelor.screens.lactivity
import com.galrelor.screens.loginLoaderVisible
import com.galrelor.utils.DataUtils
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.ToastManager
import com.galrelor.utils.Utility
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Holds the Compose state and the login flows; every lateinit field must be assigned before a
 * handler that reads it runs, or it throws UninitializedPropertyAccessException.
 */
class LoginScreen : BaseActivity() {
    lateinit var selectedIndex: MutableState<Int>
    /**
     * Supplies the login name when initData.loginWith is 1 or 2, and is saved by the password-flow
     * config handler.
     */
    lateinit var username: MutableState<TextFieldValue>
    lateinit var password: MutableState<TextFieldValue>
    /**
     * Joined with code to form the login name when loginWith is 3, and saved with the config.
     */
    lateinit var number: MutableState<String>
    lateinit var loginOtpNumber: MutableState<String>
    lateinit var code: MutableState<String>
    /**
     * Written through setStayConnected only in the password flow; the WhatsApp flow always stores
     * false.
     */
    lateinit var keepRemember: MutableState<Boolean>
    /**
     * Driven together with errorText by showSnackbar, which sets both and resets them 2000 ms
     * later.
     */
    lateinit var errorVisible: MutableState<Boolean>
    lateinit var errorText: MutableState<String>
    lateinit var loginVisible: MutableState<Boolean>
    lateinit var registerVisible: MutableState<Boolean>
    /**
     * Toggled, not set, when the first OTP send succeeds, so each successful first send flips the
     * OTP view.
     */
    lateinit var otpVisible: MutableState<Boolean>
    lateinit var counterDigit: MutableState<Int>
    lateinit var currentContext: Context
    lateinit var initData: InitData
    lateinit var navController: NavHostController
    var isFromLogin = false
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var callbackManager: CallbackManager
    /**
     * Set from the authenticate response in callAPILogin or by configDetailsWithUserRequest, and
     * read by both config handlers for terms and DataUtils.
     */
    lateinit var userDetails: UserDetails

    private lateinit var otplessView: OtplessView


    override
    /**
     * Setup order matters: native key values, init data, the Otpless view and social sign-outs
     * must all be in place before setContent builds the UI that calls into them.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferenceManager = PreferanceManager(this)
        lactivity= this
        // The native values are fetched only while appViewModel has no key, so later activity
        // creations reuse the ones already stored.
        if (appViewModel.key == null) {
            appViewModel.key = stringFromKey()
            appViewModel.valu = stringFromValue()
        }
        // Init data must already be saved under "initdata"; if it is missing, the non-null
        // assertion throws and the screen cannot start.
        initData = preferenceManager.getInitData("initdata")!!

        // WhatsApp Login
        otplessView = OtplessManager.getInstance().getOtplessView(this)

        // Google Login
        googleSignInClient = getGoogleSignInClient(this)
        // Signing out clears the cached Google account, so the next Google sign-in asks for an
        // account again.
        googleSignInClient.signOut()

        // Facebook Login
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this.application)
        callbackManager = CallbackManager.Factory.create()
        val accessToken = AccessToken.getCurrentAccessToken()
        // Only a present, unexpired Facebook token triggers a logout, so each visit starts without
        // a live Facebook session.
        if (accessToken != null && !accessToken.isExpired)
            LoginManager.getInstance().logOut()

        setContent {
            onCreateContent(preferenceManager,this)
        }
    }

    /**
     * Login with user name or mobile number and password
     */
    private fun callAPILogin() {
        // The loader is shown before the request; the result handlers or the error handler hide
        // it.
        loginLoaderVisible.value = true
        val coroutineExceptionHandler = callAPILoginHandler(CoroutineExceptionHandler.Key, this)
        // Run CoroutineScope on IO thread
        CoroutineScope(Dispatchers.IO + Job()).launch(coroutineExceptionHandler) {
            // The login name depends on loginWith: 1 or 2 use the trimmed username, and 3 joins
            // the code without "+" and the trimmed number. For example, code "+91" and number "
            // 98765 " give "9198765". Any other value sends an empty name.
            val userName = when (initData.loginWith) {
                1, 2 -> {
                    username.value.text.trim()
                }

                3 -> {
                    code.value.replace("+", "") + number.value.trim { it <= ' ' }
                }

                else -> ""
            }
            val jsonBody = JsonObject()
            jsonBody.addProperty("userName", userName)
            jsonBody.addProperty("password", password.value.text.trim())
            jsonBody.addProperty("deviceinfo", Utility.getDeviceInformation(getContext()))
            // loginWith is sent as well, so the server learns which form of userName it received.
            jsonBody.addProperty("loginWith", initData.loginWith)
            val response =
                homeViewModel.authenticateUser(preferenceManager.getHttpUrl()!!, jsonBody)
            // A null results field throws here, so showLoginResult never runs and the exception
            // handler shows the error. The user details are kept for the config handler that runs
            // later.
            userDetails = response.results!!
            // Switches to Main because the handler writes Compose state and starts the config
            // call.
            withContext(Dispatchers.Main) {
                showLoginResult(this@LoginScreen, response)
            }
        }
    }

    /**
     * Only status 200 with success stores the session and goes on; usertype 3 fetches config, and
     * any other user type shows the generic error. Success false shows the results message, and a
     * null or non-200 response shows the generic error.
     */
    internal fun handleLoginResponse(loginResponse: LoginResponse?) {
        try {
            if (loginResponse != null && loginResponse.statusCode == 200) {
                val userDetails = loginResponse.results
                if (loginResponse.success) {
                    preferenceManager?.setKeyAuthToken(userDetails!!.accessToken)
                    preferenceManager?.setAppUrl(userDetails?.appUserApi)
                    preferenceManager?.setKeyWebsiteUrl(userDetails?.appWebsiteUrl)
                    preferenceManager?.setUserId("userId", userDetails?.id!!)
                    val isResetPassword = userDetails?.isResetPassword
                    // A null isResetPassword throws at the assertion, and the catch below shows
                    // the exception message and hides the loader.
                    if (isResetPassword!!) {
                        // Reset Password
                    } else if (userDetails?.usertype == 3) {
                        // Call Config APi
                        callAPIConfigDetails(userDetails)
                    } else {
                        loginLoaderVisible.value = false
                        showServerError()
                    }
                } else {
                    loginLoaderVisible.value = false
                    showSnackbar(userDetails!!.message!!)

                }
            } else {
                showServerError()
            }
        } catch (e: Exception) {
            // Any failed non-null assertion above ends here, so a malformed response shows its
            // exception text instead of crashing.
            e.printStackTrace()
            showSnackbar(e.message ?: getString(R.string.toast_something_went_wrong))
            loginLoaderVisible.value = false
        }
    }

    private fun callAPIConfigDetails(userDetails: UserDetails) {
        loginLoaderVisible.value = true
        val coroutineExceptionHandler =
            callAPIConfigDetailsHandler(CoroutineExceptionHandler.Key, this)
        // Launched on Main; the request uses the app user API and the auth token that
        // handleLoginResponse has just saved.
        CoroutineScope(Dispatchers.Main + Job()).launch(coroutineExceptionHandler) {
            val response =
                homeViewModel.configDetails(userDetails.appUserApi!!, preferenceManager?.getKeyAuthToken()!!)
            withContext(Dispatchers.Main) {
                showConfigResult(this@LoginScreen, response)
            }
        }
    }

    /**
     * A null response reaches the elvis branch and shows the generic error; a response without
     * both status 200 and success shows its results message.
     */
    internal fun handleConfigDetailsResponse(appDetailResponse: ConfigDetailsResponse?) {
        appDetailResponse?.let {
            try {
                val results = it.results
                val permission = results?.permission

                if (appDetailResponse.statusCode == 200 && appDetailResponse.success) {
                    // Storage runs inside a Single subscribed on the IO scheduler and observed on
                    // the main thread, so the preference writes stay off the UI thread while
                    // navigation happens on it.
                    val disposable = Single.create<Any> { emitter ->
                        try {
                            preferenceManager?.setList(
                                "sports_list", results?.sportList_2
                            )
                            // Persists the remember-me choice from the screen for this password
                            // login.
                            preferenceManager?.setStayConnected(keepRemember.value)

                            // Saves the trimmed username, the number, the trimmed password, the
                            // user details and the config through both preference managers and
                            // appViewModel.
                            DataUtils.setDataPreferences(
                                username.value.text.trim(),
                                number.value,
                                password.value.text.trim(),
                                settingPrefManager,
                                userDetails,
                                results!!,
                                preferenceManager!!,
                                appViewModel
                            )

                            // The B2C and real-balance flags are written only when the config
                            // includes a permission block; otherwise their earlier values are left
                            // as they were.
                            if (permission != null) {
                                preferenceManager?.setIsB2c(permission.isB2C)
                                preferenceManager?.setRealBalanceUse(permission.appIsRealBalanceUse)
                            }
                            // A null marketType inside results throws in setMarketCategoryList, is
                            // caught below, and turns into onError.
                            setMarketCategoryList(results)

                        } catch (e1: java.lang.Exception) {
                            e1.printStackTrace()
                            loginLoaderVisible.value = false
                            emitter.onError(e1)
                        } finally {
                            // Success is emitted only when storing the config did not fail. If
                            // terms is null, the throw here makes the Single emit an error
                            // instead, and onError wipes all stored preferences.
                            if (!emitter.isDisposed) emitter.onSuccess(userDetails.terms!!)
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Any> {

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(value: Any) {
                                // On success the screen flips loginVisible, opens HomeActivity2
                                // and finishes, so Back does not return to login.
                                loginVisible.value = !loginVisible.value
                                startActivity(Intent(this@LoginScreen, HomeActivity2::class.java))
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                // Clearing every preference removes the token and ids already
                                // saved, so a half-stored session does not stay behind.
                                preferenceManager?.clearAll()
                                showServerError()
                            }
                        })
                } else {
                    loginLoaderVisible.value = false
                    // A failed config response shows the server message from its results; a null
                    // results or message throws and is caught below.
                    showSnackbar(it.results!!.message!!)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                showServerError()
            }
        } ?: showServerError()
    }

    /**
     * Shows the generic failure text and hides the loader, so every error path that calls it also
     * ends the loading state.
     */
    fun showServerError() {
        showSnackbar(getString(R.string.toast_something_went_wrong))
        loginLoaderVisible.value = false
    }

    /**
     * The success flag is ignored; success and failure messages appear the same way.
     */
    fun showSnackbar(message: String, isSuccess: Boolean) = showSnackbar(message)

    /**
     * Shows the message in the screen's error banner and posts a reset to the main looper that
     * clears it after 2000 ms.
     */
    fun showSnackbar(message: String) {
        errorText.value = message
        errorVisible.value = true
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                errorVisible.value = false
                errorText.value = ""
            }
        }, 2000)
    }

    /*MarketCategoryModel*/
    fun setMarketCategoryList(
        userDetails: UserDetails?
    ) {
        // Parses the marketType JSON string into MarketType objects, flattens every non-null
        // marketsCategory list, and sorts the categories by displayorder in ascending order. For
        // example, type A with orders 3 and 1, type B with no categories and type C with order 2
        // give 1, 2, 3, which is stored in appViewModel.
        userDetails?.let {
            val marketList: ArrayList<MarketType> = Gson().fromJson(
                userDetails.marketType!!, object : TypeToken<ArrayList<MarketType?>?>() {}.type
            )
            val marketAllList = ArrayList<MarketCategory>()
            for (i in marketList.indices) {
                if (marketList[i].marketsCategory != null) {
                    marketAllList.addAll(marketList[i].marketsCategory!!)
                }
            }
            marketAllList.sortWith(compareBy { it.displayorder })
            appViewModel?.marketCategoryList = marketAllList
        }
    }

    fun performRegistrationLinkClick() {
        // Uses navController, which must be assigned before this link is clicked.
        navController.navigate("register_page")
    }

    fun performLoginLinkClick() {
        navController.navigate("login_main")
    }

    /*************************************OTP********************/

    /**
     * Sends an OTP to the given number
     */
    private fun callSendOtpApi(mobileNo: String, isResendOtp: Boolean) {
        // Starts the loader; handleSendOtpResponse hides it whatever the outcome.
        loginLoaderVisible.value = true
        val coroutineExceptionHandler =
            callSendOtpApiHandler(CoroutineExceptionHandler.Key, this)
        CoroutineScope(Dispatchers.IO + Job()).launch(coroutineExceptionHandler) {
            sendOtpRequest(mobileNo, this@LoginScreen, isResendOtp)
        }
    }

    /**
     * A resend restarts the counter only on success, and a first send also toggles the OTP view.
     * The server message appears in both cases. A null response, status or msg throws and shows
     * the generic error instead.
     */
    internal fun handleSendOtpResponse(
        response: SendOTPResponse?, isResendOtp: Boolean
    ) {
        try {
            if (isResendOtp) {
                if (response?.status!!) {
                    startCounter()
                }
            } else {
                if (response?.status!!) {
                    otpVisible.value = !otpVisible.value
                    startCounter()
                }
            }
            showSnackbar(response.msg!!)
            loginLoaderVisible.value = false
        } catch (e: Exception) {
            e.printStackTrace()
            showServerError()
            loginLoaderVisible.value = false
        }
    }

    private fun startCounter() {
        // The timer is kept in the shared countDownTimer so code outside this class can reach it;
        // it counts 60 seconds.
        countDownTimer = startCounterTimer(60, this).start()
    }

    /**************************WhatsApp Login*********************************/

    private fun onOtplessCallback(response: OtplessResponse) {
        // Without an error, waNumber and waName come from the response data, and optString gives
        // an empty string for a missing key. With an error, the message is only logged and the
        // loader is left unchanged.
        if (response.errorMessage == null) {
            callAPILoginWithWhatsapp(
                response.data.optString("waNumber").toString(), response.data.optString("waName")
                    .orEmpty()

            )
        } else {
            Log.e("Otpless", "errorMsg: ${response.errorMessage}")
        }
    }

    override fun onBackPressed() {
        // The Otpless view handles Back first; the activity's own Back runs only when the view
        // does not use the event.
        if (otplessView.onBackPressed()) {
            return
        }
       super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passes each new intent to Otpless so a redirect back into the activity can complete
        // WhatsApp verification.
        otplessView.verifyIntent(intent)
    }

    /**
     * Builds extras {"method":"get","params":{"cid":initData.cid}}, registers onOtplessCallback,
     * opens the Otpless login page, then checks the current intent for a pending result.
     */
    fun signinWithWhatsapp(isFromLogin: Boolean) {
        this.isFromLogin = isFromLogin
        val extras = JSONObject()
        extras.put("method", "get")
        val param = JSONObject()
        param.put("cid", initData.cid)
        extras.put("params", param)
        otplessView.setCallback(this::onOtplessCallback, extras)
        otplessView.showOtplessLoginPage(extras, this::onOtplessCallback)
        otplessView.verifyIntent(intent)
    }

    private fun callAPILoginWithWhatsapp(wNumber: String, waName: String) {
        // The loader stays on through the config call that follows, since that overload does not
        // set it again.
        loginLoaderVisible.value = true
        val coroutineExceptionHandler =
            callAPILoginWithWhatsappHandler(CoroutineExceptionHandler.Key, this)
        CoroutineScope(Dispatchers.IO + Job()).launch(coroutineExceptionHandler) {
            loginWithWhatsappRequest(waName, wNumber,  this@LoginScreen)
        }
    }

    /**
     * WhatsApp variant: no reset-password check, and the connection is checked before the config
     * call. On failure it shows the top-level message if it is non-empty, otherwise the results
     * message. Exceptions appear as a toast instead of the banner.
     */
    internal fun handleLoginResponse(
        loginResponse: LoginResponse?, userName: String, mobNumber: String
    ) {

        try {
            if (loginResponse != null && loginResponse.statusCode == 200) {
                val data = loginResponse.results
                if (loginResponse.success) {
                    preferenceManager.setKeyAuthToken(data!!.accessToken)
                    preferenceManager.setAppUrl(data.appUserApi)
                    preferenceManager.setKeyWebsiteUrl(data.appWebsiteUrl)
                    preferenceManager.setUserId("userId", data.id)
                    if (data.usertype == 3) {
                        // getContext() is cast to LoginScreen to reach isNetConnected; without a
                        // connection the error appears and the loader is hidden.
                        if ((getContext() as LoginScreen).isNetConnected()) {
                            callAPIConfigDetails(data, userName, mobNumber)
                        } else {
                            Utility.showError(getContext(), getContext().getString(R.string.no_internet_connection))
                            loginLoaderVisible.value = false
                        }
                    } else {
                        showServerError()
                    }
                } else {
                    if (loginResponse.message != null && loginResponse.message.length > 0) {
                        showSnackbar(loginResponse.message, loginResponse.success)
                    } else {
                        showSnackbar(loginResponse.results!!.message!!, loginResponse.success)
                    }
                    loginLoaderVisible.value = false
                }
            } else {
                showServerError()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ToastManager.error(getContext(), e.message)
            loginLoaderVisible.value = false
        }
    }

    /**
     * Launched on Main, and configDetailsWithUserRequest calls the handler with no dispatcher
     * switch, so the handler runs on the main thread.
     */
    private fun callAPIConfigDetails(
        userDetails: UserDetails,
        userName: String,
        mobNumber: String
    ) {
        // Handler to handle errors
        val coroutineExceptionHandler =
            callAPIConfigDetailsWithUserHandler(CoroutineExceptionHandler.Key, this)
        CoroutineScope(Dispatchers.Main + Job()).launch(coroutineExceptionHandler) {
            configDetailsWithUserRequest(userDetails, this@LoginScreen, userName, mobNumber)
        }

    }

    /**
     * Same storage path as the password variant, except that stay-connected is false, the password
     * is empty, and the name and number are the WhatsApp name and number passed along the call
     * chain.
     */
    internal fun handleConfigDetailsResponse(
        appDetailResponse: ConfigDetailsResponse?,
        userName: String,
        mobNumber: String
    ) {
        appDetailResponse?.let {
            try {
                val results = it.results
                val permission = results?.permission

                if (appDetailResponse.statusCode == 200 && appDetailResponse.success) {
                    val disposable = Single.create<Any> { emitter ->
                        try {
                            preferenceManager?.setList(
                                "sports_list", results?.sportList_2
                            )
                            preferenceManager?.setStayConnected(false)
                            DataUtils.setDataPreferences(
                                userName,
                                mobNumber,
                                "",
                                settingPrefManager,
                                userDetails,
                                results!!,
                                preferenceManager!!,
                                appViewModel
                            )

                            if (permission != null) {
                                preferenceManager?.setIsB2c(permission.isB2C)
                                preferenceManager?.setRealBalanceUse(permission.appIsRealBalanceUse)
                            }
                            setMarketCategoryList(results)

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            loginLoaderVisible.value = false
                            emitter.onError(e)
                        } finally {
                            // Success is emitted only when storing the config did not fail. If
                            // terms is null, the throw here makes the Single emit an error
                            // instead, and onError wipes all stored preferences.
                            if (!emitter.isDisposed) emitter.onSuccess(userDetails.terms!!)
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Any> {

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(value: Any) {
                                loginVisible.value = !loginVisible.value
                                startActivity(Intent(this@LoginScreen, HomeActivity2::class.java))
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                preferenceManager?.clearAll()
                                showServerError()
                            }
                        })
                } else {
                    loginLoaderVisible.value = false
                    showSnackbar(it.results!!.message!!)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                showServerError()
            }
        } ?: showServerError()
    }

    /*************************************Google Login********************************/
    fun getGoogleSignInClient(context: Context): GoogleSignInClient {
        // Requests an ID token for the client id stored in preferences, along with the user id,
        // email and profile.
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
                (preferenceManager?.getGoogleAppId().orEmpty())
            ).requestId().requestEmail().requestProfile().build()
        return GoogleSignIn.getClient(context, gso)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the Facebook CallbackManager so Facebook login results
        // reach the callbacks registered with it.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNetworkChange() {
        TODO("Not yet implemented")
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    private external fun stringFromJNI(): String


    /**
     * Implemented in native-lib; onCreate stores their results in appViewModel.key and
     * appViewModel.valu.
     */
    private external fun stringFromKey(): String
    private external fun stringFromValue(): String

    companion object {
        // Used to load the 'native-lib' library on application startup.
        init {
            // Runs once when the class is initialized, before any external method can be called.
            System.loadLibrary("native-lib")
        }
    }
}

// Error handlers of the screen's API calls: each posts its screens/ error handler to the UI thread.
private fun loginErrorHandler(key: CoroutineExceptionHandler.Key, screen: LoginScreen, onError: (Throwable) -> Runnable): CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        // Prints the exception, builds the screen's error runnable from it, and runs it on the UI
        // thread, since the failing coroutine may be on IO.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            screen.runOnUiThread(onError(exception))
        }
    }

/**
 * Password login, both config fetches and config-with-user all share CallAPILoginErrorHandler;
 * only OTP sending and WhatsApp login use other handlers.
 */
internal fun callAPILoginHandler(key: CoroutineExceptionHandler.Key, screen: LoginScreen): CoroutineExceptionHandler = loginErrorHandler(key, screen, ::CallAPILoginErrorHandler)

internal fun callAPIConfigDetailsHandler(key: CoroutineExceptionHandler.Key, screen: LoginScreen): CoroutineExceptionHandler = loginErrorHandler(key, screen, ::CallAPILoginErrorHandler)

internal fun callSendOtpApiHandler(key: CoroutineExceptionHandler.Key, screen: LoginScreen): CoroutineExceptionHandler = loginErrorHandler(key, screen, ::CallSendOtpApiErrorHandler)

internal fun callAPILoginWithWhatsappHandler(key: CoroutineExceptionHandler.Key, screen: LoginScreen): CoroutineExceptionHandler = loginErrorHandler(key, screen, ::CallAPISocialMediaLoginErrorHandler)

internal fun callAPIConfigDetailsWithUserHandler(key: CoroutineExceptionHandler.Key, screen: LoginScreen): CoroutineExceptionHandler = loginErrorHandler(key, screen, ::CallAPILoginErrorHandler)

/**
 * Bridges the coroutine result to the password-login handler; the caller has already switched to
 * Main.
 */
internal fun showLoginResult(screen: LoginScreen, response: LoginResponse) = screen.handleLoginResponse(response)

internal fun showConfigResult(screen: LoginScreen, response: ConfigDetailsResponse) = screen.handleConfigDetailsResponse(response)

internal suspend fun sendOtpRequest(mobileNo: String, screen: LoginScreen, isResendOtp: Boolean) {
    val jsonObject = JsonObject()
    // The number gets a "91" prefix, so "9876543210" is sent as "919876543210", with an empty user
    // name and OTP type "LOG".
    jsonObject.addProperty("MobileNo", "91$mobileNo")
    jsonObject.addProperty("UserName", "")
    jsonObject.addProperty("OtpType", "LOG")
    val response = screen.homeViewModel.sendWhatsappOTP(screen.preferenceManager.getHttpUrl()!!, jsonObject)
    // The response goes to the handler on Main, carrying the resend flag through unchanged.
    withContext(Dispatchers.Main) {
        screen.handleSendOtpResponse(response, isResendOtp)
    }
}

/**
 * The seconds are wrapped in a Ref.IntRef passed to LoginScreenCounterTimer; the timer is returned
 * unstarted, and startCounter starts it.
 */
internal fun startCounterTimer(seconds: Int, screen: LoginScreen): CountDownTimer =
    LoginScreenCounterTimer(Ref.IntRef().apply { element = seconds }, screen)

internal suspend fun loginWithWhatsappRequest(waName: String, wNumber: String, screen: LoginScreen) {
    val jsonObject = JsonObject()
    jsonObject.addProperty("waNumber", wNumber)
    jsonObject.addProperty("waName", waName)
    // The WhatsApp number and name are posted, and the handler receives the name as userName and
    // the number as mobNumber.
    val response = screen.homeViewModel.signUpLoginWithWhatsapp(screen.preferenceManager.getHttpUrl()!!, jsonObject)
    withContext(Dispatchers.Main) {
        screen.handleLoginResponse(response, waName, wNumber)
    }
}

internal suspend fun configDetailsWithUserRequest(userDetails: UserDetails, screen: LoginScreen, userName: String, mobNumber: String) {
    // The screen's userDetails must be set before the handler runs, because the config handler
    // reads terms and the stored fields from it.
    screen.userDetails = userDetails
    val response = screen.homeViewModel.configDetails(userDetails.appUserApi!!, screen.preferenceManager.getKeyAuthToken()!!)
    // Called with no withContext, so it runs on the caller's dispatcher, which is Main when
    // launched from callAPIConfigDetails.
    screen.handleConfigDetailsResponse(response, userName, mobNumber)
}
