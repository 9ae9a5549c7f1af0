/*
 * Runs the launch screen: it reads a referral code from the launch link, asks for runtime
 * permissions, and once they are all granted posts the installed version code to an endpoint from
 * the native library. Depending on the reply it either downloads and installs a new package, or
 * saves server settings and banners and then opens the home or login screen. Compose states are
 * created inside SplashScreenContent and stored in activity fields, so permission callbacks,
 * coroutines and the nested download task can change what is drawn. Work that needs the network
 * while offline is flagged and restarted when the connectivity state turns Available.
 */
package com.galrelor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.gson.JsonObject
import com.galrelor.data.response.Banner
import com.galrelor.data.response.GuestInitResponse
import com.galrelor.data.response.UpdateAppResponse
import com.galrelor.data.response.UserDetails
import com.galrelor.screens.HomeActivity2
import com.galrelor.ui.theme.ComposeDemoAppTheme
import com.galrelor.ui.theme.colorAccent
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.CoroutinesAsyncTask
import com.galrelor.utils.CustomTabsPackageHelper
import com.galrelor.utils.PermissionManager
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.SplashViewModel
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Most lateinit state fields are set only when SplashScreenContent is first composed, so code that
 * writes them, such as the permission callback or the download task, must not run before the
 * content has been composed.
 */
class SplashScreen : BaseActivity() {
    /**
     * Only when this is true does onResume re-check the permissions. The shown code only reads it
     * and clears it.
     */
    var isSettingOpen = false
    /**
     * The version-check endpoint returned by stringFromJNI in onCreate and passed to
     * verifyAppVersion.
     */
    private lateinit var url: String
    var isChecked: Boolean = false
    /**
     * Set by handleUpdate only when the server reports an update. It is read by UpdateUi and by
     * the network-retry branch, both of which run only after showUpdate or retryDownloadOnNetwork
     * have been set.
     */
    private lateinit var downLoadUrl: String
    lateinit var isClick: MutableState<Boolean>
    private lateinit var splashViewModel: SplashViewModel
    private var mPermissionManager: PermissionManager? = null
    /**
     * Download progress as a fraction from 0 to 1 for the LinearProgressIndicator, written by
     * DownloadFileFromURL.onProgressUpdate.
     */
    lateinit var progressStatus: MutableState<Float>
    /**
     * The most recent download task. Each resetDownload call replaces it with a new task.
     */
    private var downloadFileFromURL: DownloadFileFromURL? = null
    lateinit var showUpdate : MutableState<Boolean>
    /**
     * Text shaped like "downloaded/total", for example "1.0 MB/2.0 MB", set from the background
     * download through runOnUiThread.
     */
    lateinit var downloadSize : MutableState<String>
    lateinit var downloadPercentage : MutableState<String>
    /**
     * Shows the permission dialog. It is set when a permission was denied with no rationale to
     * show, or when an onResume re-check finds one missing.
     */
    lateinit var forceDialogShow: MutableState<Boolean>
    lateinit var isNoNetworkPageSHow : MutableState<Boolean>
    /**
     * Set when callAPIUpdate runs while the network is not Available. The connectivity effect
     * clears it and calls callAPIUpdate again once the status becomes Available.
     */
    private var pendingUpdateCheck = false
    /**
     * Set by onPostExecute after a failed download, so the connectivity effect restarts the
     * download from downLoadUrl when the network returns.
     */
    private var retryDownloadOnNetwork = false

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts. Any returned result, whatever its code, re-runs the PermissionManager
     * check. The `!!` relies on onCreate having already created the manager.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            mPermissionManager!!.checkPermissions()
    }


    /**
     * Both `!!` throw if the application instance or its preference manager is not set yet, so
     * this is only usable once the application object is initialised.
     */
    fun getPreferanceManager() : PreferanceManager {
        return GalrelorApp.getInstance()!!.preferenceManager!!
    }

    companion object {
        // Loads the 'native-lib' library when the class is loaded.
        init {
            // Runs once, when the class is first loaded, so the library is present before onCreate
            // calls the external functions. A missing library makes this throw and the activity
            // cannot start.
            System.loadLibrary("native-lib")
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("setting resume : ", "")
        // Called on every resume, but it does nothing unless isSettingOpen is true.
        performInitialTask()
    }


    /**
     * Takes everything after the first "=" in the raw query and saves it, trimmed, as the referral
     * code. For example "ref=AB12" gives "AB12", while "a=1&b=2" gives "1&b=2". An intent with no
     * data clears the code. Data with no query, or a query without "=", leaves the stored code
     * unchanged.
     */
    private fun handleDeepLink(intent : Intent?){
            val data: Uri? = intent?.data
            if (data != null) {
                val url = data.encodedQuery
                if (url != null && url.contains("=")) {
                    val amount = url.substring(url.indexOf("=") + 1)
                    getPreferanceManager()!!.setKeyReferalCode(amount.trim())
                }
            }else{
                getPreferanceManager()!!.setKeyReferalCode("")
            }
    }

    /**
     * Handles a link delivered to an instance that is already running, so the referral code
     * follows the newest launch link.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)

    }

    /**
     * Rebuilds the same permission set that requestPermision asks for, chosen by SDK level. Below
     * 33 it is location and write-storage. From 33 on it is location, read-media-images and
     * post-notifications; the checks `< 33` and `> 32` split at the same level. A single missing
     * permission keeps the dialog shown.
     */
    fun performInitialTask() {
        if (isSettingOpen) {
          isSettingOpen = false
          var permissionLst = ArrayList<String>()
          permissionLst.add("android.permission.ACCESS_FINE_LOCATION")
          if(Build.VERSION.SDK_INT < 33)permissionLst.add("android.permission.WRITE_EXTERNAL_STORAGE")
          else permissionLst.add("android.permission.READ_MEDIA_IMAGES")

          if(Build.VERSION.SDK_INT > 32)permissionLst.add("android.permission.POST_NOTIFICATIONS")

          var allPermission: Boolean = true
          for (j in permissionLst.indices) {
              if (checkSelfPermission(
                      permissionLst[j]
                  ) != PackageManager.PERMISSION_GRANTED
              ) {
                  allPermission = false
              }
          }
          // When everything is granted the dialog is hidden and the version check starts. If
          // offline, the check is deferred through pendingUpdateCheck.
          if(allPermission){
              forceDialogShow.value = false
              Log.d("Call Api : ","Resume")
              callAPIUpdate()
          }else{
              forceDialogShow.value = true
          }
        }
    }

    /**
     * The deep link is read before the content is set, so the referral code is stored before any
     * API call. splashViewModel is assigned after setContent but must exist before
     * SplashScreenContent reads it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDeepLink(intent)
        // FLAG_LAYOUT_NO_LIMITS lets the splash draw under the system bars. FLAG_KEEP_SCREEN_ON
        // keeps the display awake while the app checks for and downloads an update.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        setContent {
            ComposeDemoAppTheme(getPreferanceManager()!!.darkMode) {
                SplashScreenContent(this)
            }
        }

        splashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)!!
        splashViewModel.setRepositoryWrapper(getRepositoryWrapper())
        mPermissionManager = PermissionManager(this)
        // The three native strings are fetched once per creation. The first is used as the
        // version-check endpoint and the other two are stored on appViewModel.
        url = stringFromJNI()
        appViewModel.key = stringFromKey()
        appViewModel.valu = stringFromValue()

    }

    // Initialises the screen's states, follows the network, asks for the permissions once and shows
    // the splash, the update page, the permission dialog or the no-network page.
    @Composable
    fun SplashScreenContent(screen: SplashScreen) {
        // Each state is remembered so it survives recomposition, and it is stored on the activity
        // so code outside composition can write it. Re-entering composition replaces these
        // references with fresh states.
        screen.isClick = remember { mutableStateOf(false) }
        screen.progressStatus = remember { mutableStateOf(0f) }
        screen.showUpdate = remember { mutableStateOf(false) }
        screen.downloadSize = remember { mutableStateOf("") }
        screen.downloadPercentage = remember { mutableStateOf("") }
        screen.forceDialogShow = remember { mutableStateOf(false) }
        screen.isNoNetworkPageSHow = remember { mutableStateOf(false) }
        // The flow is collected with Unavailable as the starting value. Until the observer emits,
        // callAPIUpdate sees the network as unavailable and only sets pendingUpdateCheck.
        screen.splashViewModel.internetStatus = screen.splashViewModel.connectivityObserver.observe().collectAsState(ConnectivityObserver.Status.Unavailable)
        // Keyed on Unit, so the permission request is made once when this content enters
        // composition, not on recompositions.
        LaunchedEffect(Unit) {
            screen.requestPermision()
        }
        // The no-network page is shown only after the connection has been lost for 3 seconds.
        LaunchedEffect(screen.splashViewModel.internetStatus.value) {
            // Work that waited for the network is started once it is available.
            if (screen.splashViewModel.internetStatus.value == ConnectivityObserver.Status.Available) {
                // Each flag is cleared before its work is started, so repeated Available emissions
                // do not start the same request twice.
                if (screen.pendingUpdateCheck) {
                    screen.pendingUpdateCheck = false
                    screen.callAPIUpdate()
                }
                if (screen.retryDownloadOnNetwork) {
                    screen.retryDownloadOnNetwork = false
                    screen.resetDownload(screen.downLoadUrl)
                }
            }
            // Because the effect is keyed on the status, a new status cancels this coroutine
            // during the delay, so a loss shorter than the delay never reaches the next line.
            if (screen.splashViewModel.internetStatus.value == ConnectivityObserver.Status.Lost) delay(3000)
            // Any status other than Lost, including Unavailable, hides the page.
            screen.isNoNetworkPageSHow.value = screen.splashViewModel.internetStatus.value == ConnectivityObserver.Status.Lost
        }
        Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            // Children of the Box draw in order, so the update page covers the splash, the
            // no-network text sits above both, and the permission dialog is placed last.
            screen.InitPage()
            if (screen.showUpdate.value) screen.UpdateUi()
            if (screen.isNoNetworkPageSHow.value) Text(
                "No Internet Available, Please Try Again Later!",
                modifier = Modifier.align(Alignment.Center).padding(8.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.ssp,
                fontWeight = FontWeight.SemiBold
            )
            screen.ShowForceDailog()
        }
    }

    @Composable
    fun InitPage() {
        // Starts false so the icon is hidden. The handler below sets it true 600 ms later, and
        // AnimatedVisibility then fades the icon in.
        val initData = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth(Alignment.CenterHorizontally)
                .wrapContentHeight(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {

            AnimatedVisibility(visible = initData.value, enter = fadeIn()) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.ic_launcher),
                        contentDescription = "Splash Screen Image",
                        modifier = Modifier.size(80.sdp)
                    )
                }
            }
            val handler = android.os.Handler(Looper.getMainLooper())
            handler.postDelayed(
                Runnable {
                    initData.value = true
                },
                600
            )

        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(Alignment.Bottom),
            contentAlignment = Alignment.TopStart
        ) {

            // Shows "V " followed by the installed version name, pinned near the bottom edge.
            Text(
                "V ${Utility.getAppVersionName(baseContext)}",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 13.ssp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }


    /**
     * The meaning of success is inverted here: success true means an update is required, so the
     * download URL is kept and the update page is shown. Success false with isAppEnable saves the
     * site code, site URL, API base URL and feature flags, then calls guest init. A null reply or
     * result, a disabled app, or any exception such as a null downloadUrl shows error toast 1.
     */
    private fun handleUpdate(appDetailResponse : UpdateAppResponse?) {
      try {
          if (appDetailResponse != null && appDetailResponse.result != null) {
              if (appDetailResponse.success) {
                  downLoadUrl = appDetailResponse.result!!.downloadUrl!!
                  showUpdate.value = true
              } else {
                  if (appDetailResponse.result!!.isAppEnable) {
                      val loginResponseDada = appDetailResponse.result
                      getPreferanceManager()!!.setSiteCode(loginResponseDada!!.siteCode)
                      getPreferanceManager()!!.setKeyWebsiteUrl(loginResponseDada.siteUrl)
                      getPreferanceManager()!!.setHttpUrl(loginResponseDada.apiUrl)
                      getPreferanceManager()!!.setIsAppB2c(loginResponseDada.isB2C)
                      getPreferanceManager()!!.setIsSocialMeidalIcon(loginResponseDada.isShowSocialmediaIcon)
                      callAPIGuestInit(appDetailResponse)
                  } else {
                      Utility.showToastError(baseContext, 1)
                  }
              }
          } else {
              Utility.showToastError(baseContext, 1)
          }
      }catch (e:Exception){
          e.printStackTrace()
          Utility.showToastError(baseContext, 1)
      }
    }

    private fun callAPIUpdate() {
        // The check runs only when the network is Available. Otherwise pendingUpdateCheck is set
        // and the connectivity effect calls this again later.
        if (splashViewModel.internetStatus.value == ConnectivityObserver.Status.Available)
        {
            val job = Job()
            val exceptionHandler : CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                Utility.showToastError(baseContext, 1)
            }


            // Each call builds a new scope on the main dispatcher. Any exception from
            // verifyAppVersion or handleUpdate goes to exceptionHandler, which prints it and shows
            // toast 1.
            CoroutineScope(job + Dispatchers.Main).launch (exceptionHandler){

                val versionCode = baseContext?.let { Utility.getAppVersionCode(it) }
                val `object` = JsonObject()
                // param1 carries the installed version code, which may be null if baseContext is
                // null, and param2 is always 1.
                `object`.addProperty("param1", versionCode)
                `object`.addProperty("param2", 1)
                val response = splashViewModel.verifyAppVersion(url, `object`)
                handleUpdate(response)

            }


        } else {
            pendingUpdateCheck = true
        }
    }

    // API's Calling
    private fun callAPIGuestInit(appDetailResponse: UpdateAppResponse) {
        val job = Job()
        val exceptionHandler : CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            Utility.showToastError(baseContext, 1)
        }

        CoroutineScope(job + Dispatchers.Main).launch (exceptionHandler){
            val response =
                splashViewModel.getGuestInitData(preferenceManager!!.getHttpUrl()!!)
            handleGuestInit(response!!, appDetailResponse)
        }
    }

    /**
     * Saves tokens, URLs and init data from the reply, sorts banners into lists by their bt value,
     * then opens the next screen after 800 ms. If isSuccess is false nothing is saved or opened. A
     * null isSuccess, result, appWebConfig or initData throws, which is caught and shown as toast
     * 1.
     */
    private fun handleGuestInit(o: GuestInitResponse, appDetailResponse: UpdateAppResponse) {
     try {
         if (o.isSuccess!!) {
             val response = o.result
             val banners = response!!.banners

             preferenceManager!!.setBannerToken(response.appWebConfig!!.dcsc)
             preferenceManager!!.setAppUrl(response.initData!!.cau)
             preferenceManager!!.saveObject("initdata", response.initData)
             preferenceManager!!.setIsShowMarketWise(response.appWebConfig!!.ismw)
             getPreferanceManager()!!.setFacebookAppId(response.initData!!.faceBookAppId)
             getPreferanceManager()!!.setGoogleAppId(response.initData!!.googleAppId)
             var gamesBanner: MutableList<Banner> = ArrayList()
             var landingPromotion: MutableList<Banner> = ArrayList()
             val landingBanner: MutableList<Banner> = ArrayList()
             val landingSportsCasino: MutableList<Banner> = ArrayList()
             val landingPayment: MutableList<Banner> = ArrayList()
             val promotionBanner: MutableList<Banner> = ArrayList()
             if (banners != null && !banners.isEmpty()) {
                 for (i in banners.indices) {
                     val bannerType = banners[i].bt
                     // A bt of 300 only sets the banner image when iav is true. A 300 banner with
                     // iav not true falls into the when, matches no branch and is dropped, as is
                     // any other unlisted bt.
                     if (bannerType == 300 && banners[i].iav == true) {
                         preferenceManager!!.setBannerImage(banners[i].bi)
                     } else when (bannerType) {
                         102 -> gamesBanner.add(banners[i])
                         // Both 401 and 402 go into the single promotion list, which is saved
                         // under "PromotionBanner".
                         401, 402 -> promotionBanner.add(banners[i])
                         1000 -> {
                             landingBanner.add(banners[i])
                         }

                         1001 -> {
                             landingPromotion.add(banners[i])
                         }

                         1002 -> {
                             landingSportsCasino.add(banners[i])
                         }

                         1003 -> {
                             landingPayment.add(banners[i])
                         }
                     }
                 }
             }
             // All six lists are written even when empty, so stale banners from an earlier launch
             // are replaced.
             preferenceManager!!.setList("games_banner", gamesBanner)
             preferenceManager!!.setList("PromotionBanner", promotionBanner)
             preferenceManager!!.setList("landing_banner", landingBanner)
             preferenceManager!!.setList("landing_promotion", landingPromotion)
             preferenceManager!!.setList("landing_sports_casino", landingSportsCasino)
             preferenceManager!!.setList("landing_payment", landingPayment)

             // The app only navigates from here when the web view is disabled. Otherwise the
             // splash stays on screen after the data is saved.
             if (!appDetailResponse.result!!.isWebViewEnable) {
                 val handler = Handler(Looper.getMainLooper())
                 handler.postDelayed(
                     {

                         val userDetails: UserDetails? =
                             GalrelorApp.getInstance()?.appViewModel?.userDetails
                         // Both a loaded userDetails and the saved login flag are needed to go
                         // home. Failing either opens LoginScreen.
                         if (userDetails != null && getPreferanceManager()!!.getIsLogin()) {
                             run {
                                 val intent =
                                     Intent(this@SplashScreen, HomeActivity2::class.java)
                                 // CLEAR_TASK with NEW_TASK makes the home screen the root of a
                                 // fresh task, so Back cannot return to the splash.
                                 intent.flags =
                                     Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                 startActivity(intent)
                                 finish()
                             }
                         } else {
                             val intent = Intent(this@SplashScreen, LoginScreen::class.java)
                             startActivity(intent)
                             finish()
                         }
                     }, 800
                 )
             }
         }
     }catch (e:Exception){
         e.printStackTrace()
         Utility.showToastError(getContext(), 1)
     }
    }

    /**
     * Request code 1 is the code onRequestPermissionsResult checks. The arrays hold 2 permissions
     * below SDK 33 and 3 from 33 on.
     */
    fun requestPermision() {
        if(Build.VERSION.SDK_INT < 33){
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            , 1
        )
        }else{
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.POST_NOTIFICATIONS)
                , 1
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // permissioNo is the expected grant count: 2, or 3 from SDK 33. Each permission is
        // re-checked with checkSelfPermission rather than read from grantResults. For example, on
        // SDK 34 with location and notifications granted and media denied but still explainable,
        // grant is 2 and neverAsk is 0, so 2 ≠ 3 and the request is repeated.
        if (requestCode == 1) {
            var grant = 0
            var neverAsk = 0
            var permissioNo = 2
            if(Build.VERSION.SDK_INT > 32)permissioNo++
            for(permName in permissions){
                Log.d("permission Name : ",""+permName)
                if(checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED){
                    grant++
                }else{
                    // A denied permission with no rationale to show counts as permanently refused.
                    // In that case asking again would not show a system prompt, so the permission
                    // dialog is used instead.
                    if(!shouldShowRequestPermissionRationale(permName)){
                        neverAsk = 1
                    }
                }
            }
            Log.d("permission Name : ","granted "+grant)
            Log.d("permission Name : ","never ask "+neverAsk)
            Log.d("granted result : ","" + grantResults.size)
            Log.d("Call Api : "," "+neverAsk)
            // Order matters: one permanent refusal shows the dialog even if the others were
            // granted. Only a full grant starts the version check, and anything else asks again.
            if(neverAsk > 0){
                forceDialogShow.value = true
            }else if(grant == permissioNo){
                callAPIUpdate()
            }else{
                requestPermision()

            }

        }
    }


    /**
     * Shown while showUpdate is true. It displays the release text, the download size and
     * percentage, and the progress bar fed by DownloadFileFromURL.
     */
    @Composable
    fun UpdateUi(){
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(
                R.raw.update
            )
        )
        // Keyed on Unit, so the download starts once each time this page enters composition.
        // downLoadUrl has been set by handleUpdate before showUpdate became true.
        LaunchedEffect(Unit){
            resetDownload(downLoadUrl)
        }
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)) {
        Column(modifier = Modifier
            .fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.size(40.sdp))
            Text(text = "New Update Available", color = MaterialTheme.colorScheme.onBackground, fontSize = 20.ssp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.size(20.sdp))
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .size(150.sdp)
                    .weight(0.5f),
                iterations = LottieConstants.IterateForever
            )
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(0.5f)
                .padding(start = 20.sdp, end = 20.sdp), horizontalAlignment = Alignment.Start) {
                Text(text = "- Bug fixes and performance improvements", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.size(4.sdp))
                Text(text = "- Improve User Expereince", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.size(12.sdp))
                Text(text = "If you face any issues in updating app, To download app manually & install app", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
                Spacer(modifier = Modifier.size(4.sdp))
                Text(text = "CLICK HERE", modifier = Modifier.clickable {
                    try {

                        val customTabsIntent =
                            CustomTabsIntent.Builder().setUrlBarHidingEnabled(true).setShowTitle(false)
                                .build()
                        val packageName = CustomTabsPackageHelper.getPackageNameToUse(this@SplashScreen)
                        customTabsIntent.intent.putExtra(
                            Intent.EXTRA_REFERRER,
                            Uri.parse("android-app://" + getPackageName())
                        )
                        customTabsIntent.intent.setPackage(packageName)
                        customTabsIntent.launchUrl(this@SplashScreen, Uri.parse(resources.getString(R.string.website_url)))
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }, color = colorAccent, fontSize = 11.ssp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.size(40.sdp))
                Row(modifier = Modifier
                    .fillMaxWidth()
                    , horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    Text(text = downloadSize.value, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.weight(1f))
                    Text(text = downloadPercentage.value, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.size(4.sdp))
                // Uses progressStatus directly, so it moves only when the server sent a content
                // length and onProgressUpdate ran.
                LinearProgressIndicator(progress = progressStatus.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.sdp)
                        .align(CenterHorizontally)
                        .background(
                            Color.LightGray,
                            shape = RoundedCornerShape(6.sdp)
                        )
                        .clip(RoundedCornerShape(6.sdp)),
                    color = colorAccent, trackColor = Color.LightGray,
                    )
                Spacer(modifier = Modifier.size(8.sdp))
                Text(text = "Updating your app..", color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp, modifier = Modifier.align(CenterHorizontally))
            }
        }
        }
    }




    /**
     * Always starts a new task, even if one already exists. Errors raised while starting it are
     * only printed.
     */
    private fun resetDownload(url : String) {
        try {
            downloadFileFromURL = DownloadFileFromURL(url,this)
            downloadFileFromURL!!.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * The context must be a SplashScreen, because every callback casts to it to update its states
     * and to restart or install. It is kept as a field for the task's whole life.
     */
    class DownloadFileFromURL(
        private val url: String, @field:SuppressLint("StaticFieldLeak") private val context: Context
    ) : CoroutinesAsyncTask<String?, Int?, String?>("MysAsyncTask") {

        /**
         * Turns a whole percentage into the bar fraction and label. For example, 45 gives 0.45 and
         * "45 %". A value above 100 sets the label to "100%", but the fraction still goes past 1.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            val progress = values[0]
            if (progress != null) {
                (context as SplashScreen).progressStatus.value = progress/(100.0f)
                (context as SplashScreen).downloadPercentage.value = progress.toString()+" %"
                if(progress > 100){
                    context.downloadPercentage.value = "100%"

                }

            }
        }

        /**
         * Returns the file's absolute path on success. On any exception it deletes the partial
         * file and returns "Done", which onPostExecute treats as a failure.
         */
        override fun doInBackground(vararg param: String?): String? {
            return try {
                val span = 1024
                var count: Int;
                var total: Long = 0
                val url = URL(url)
                val connection = url.openConnection() as HttpURLConnection
                connection.doOutput = false
                connection.connect()




                // contentLength is -1 when the server sends no length. The size text is still set
                // from it, but no percentage is published.
                val length: Long = connection.contentLength.toLong()
                val lengthFormat = Formatter.formatFileSize(context, length)
                (context as SplashScreen).runOnUiThread {
                    context.downloadSize.value  = "0/$lengthFormat"
                }




                   val file = File(context.getExternalFilesDir(null),context.getString(R.string.update_app_name))
                // Any earlier copy is removed before writing, so an old package cannot be mistaken
                // for the new download.
                if(file.exists())file.delete()

                val fileOuleOut = FileOutputStream(file)
                try {

                    val inputStream = connection.inputStream
                    try {
                        val data = ByteArray(span)
                        // Reads 1024 bytes at a time until read returns -1. Every chunk updates
                        // the size text on the UI thread.
                        while ((inputStream.read(data).also { count = it }) != -1) {

                            total += count;
                            val originalSize = Formatter.formatFileSize(context, total)
                            context.runOnUiThread {
                                context.downloadSize.value = "$originalSize/$lengthFormat"
                            }
                            if (length > 0) {
                                // Computed in Long, so 100*total does not overflow for large
                                // files. For example, with total 1,048,576 and length 2,097,152,
                                // the result is 50.
                                val percentage = ((100*total)/(length))
                                publishProgress(percentage.toInt())
                            }
                            fileOuleOut.write(data, 0, count)
                        }
                    } finally {
                        inputStream.close()
                    }
                } finally {
                    // The stream is closed first by the inner finally, then the file is closed and
                    // the connection dropped, even when reading fails.
                    fileOuleOut.close()
                    connection.disconnect()
                }
                file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                File(context.getExternalFilesDir(null), context.getString(R.string.update_app_name)).delete()
                "Done"
            }
        }

        // Installs the downloaded file, or restarts the download if it is missing; after a failed
        // download it reports the error and restarts when the network next becomes available.
        override fun onPostExecute(result: String?) {
            try {

                // The decision is based on whether the file exists, not on result. A failed
                // download has already deleted the file and returned "Done", which leads to the
                // toast and the retry flag.
                val file =  File(context.getExternalFilesDir(null), context.getString(R.string.update_app_name))
                // Make sure the file exists
                if (file.exists() && file.isFile) {

                    (context as SplashScreen).showUpdate.value = false
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        Runnable {
                            context.installApp() },500)

                }else if (result == "Done") {
                    Utility.showToastError(context, 1)
                    (context as SplashScreen).retryDownloadOnNetwork = true
                }else{
                    (context as SplashScreen).resetDownload(url)
                }

            }catch (e: Exception){
                e.printStackTrace()
                (context as SplashScreen).resetDownload(url)
            }
        }


    }

    /**
     * Opens the package installer for the downloaded update.
     */
    private fun installApp(){
        try{
            // The archive must parse and carry this app's own package name. Otherwise it is
            // deleted, toast 1 is shown and nothing is installed.
            val out1 = File(getExternalFilesDir(null), getString(R.string.update_app_name))
            val archiveInfo = packageManager.getPackageArchiveInfo(out1.absolutePath, 0)
            if (archiveInfo == null || archiveInfo.packageName != packageName) {
                out1.delete()
                Utility.showToastError(baseContext, 1)
                return
            }
            out1.setReadable(true, false)
            val sourceFile = Uri.fromFile(out1);
            // The content URI uses the authority packageName + ".provider", which must match a
            // FileProvider declared with that authority. The read-grant flag lets the installer
            // open it.
            val androidUri = FileProvider.getUriForFile(this,packageName + ".provider" , out1)

            val intent = Intent(Intent.ACTION_INSTALL_PACKAGE, androidUri)
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            intent.setDataAndType(androidUri,"application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(intent)
            // The splash is closed once the installer has been started. If startActivity throws,
            // the exception is printed and the splash stays open.
            finish()
        }catch (e: java.lang.Exception){
            e.printStackTrace();
        }

    }

    /**
     * Shows the permission dialog while forceDialogShow is true. Back presses and taps outside are
     * ignored, so only the dialog's buttons can close it.
     */
    @Composable
    fun ShowForceDailog(){
        MaterialTheme{
            Column( horizontalAlignment = Alignment.Start) {
                if (forceDialogShow.value) {
                    Dialog(
                        onDismissRequest = SplashScreenForceDialogDismiss(this@SplashScreen),
                        properties = DialogProperties(
                            dismissOnBackPress = false,
                            dismissOnClickOutside = false,
                            usePlatformDefaultWidth = false
                        )
                    ) {
                        splashScreenForceDialogContent(this@SplashScreen)
                    }
                }
            }
        }
    }



    // The permission dialog: the app cannot go on without the permissions, so it offers the
    // app's settings page or closing the app.
    @Composable
    fun splashScreenForceDialogContent(screen: SplashScreen) {
        Column(
            modifier = Modifier
                .padding(20.sdp)
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(12.sdp))
                .padding(16.sdp)
        ) {
            Text(text = stringResource(R.string.permission_required), color = MaterialTheme.colorScheme.onBackground, fontSize = 14.ssp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.size(8.sdp))
            Text(text = stringResource(R.string.permission_denied_message), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
            Spacer(modifier = Modifier.size(16.sdp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = SplashScreenForceDialogDismissAndFinish(screen)) { Text(text = "EXIT") }
                TextButton(onClick = SplashScreenForceDialogOpenSettings(screen)) { Text(text = "OPEN SETTINGS") }
            }
        }
    }

    /**
     * Native methods implemented by the 'native-lib' native library.
     */
    private external fun stringFromJNI(): String

    private external fun stringFromKey(): String

    private external fun stringFromValue(): String


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Network changes are followed through the connectivity state collected in
     * SplashScreenContent, so this callback has an empty body.
     */
    override fun onNetworkChange() {

    }
}
