package com.galrelor.screens

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.compose.rememberNavController
import coil.compose.rememberImagePainter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galrelor.BaseActivity
import com.galrelor.BuildConfig
import com.galrelor.CasinoGame
import com.galrelor.ExchGames
import com.galrelor.GalrelorApp
import com.galrelor.Provider
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.data.DrawerItem
import com.galrelor.data.model.UserProfileData
import com.galrelor.data.model.UserProfileResponse
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.CasinoTokenResponse
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.data.response.DWLimitResponse
import com.galrelor.data.response.DashboardScoreData
import com.galrelor.data.response.GeneralMainResponse
import com.galrelor.data.response.InitResponse
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.data.response.LiabilityResponse
import com.galrelor.data.response.NewsResponse
import com.galrelor.data.response.NotificationResponse
import com.galrelor.data.response.SignUpResponse
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.data.response.WalletResult
import com.galrelor.remote.RepositoryWrapper
import com.galrelor.signalr.RateSignalRDashBoard
import com.galrelor.signalr.SignalRCoreConnector
import com.galrelor.signalr.SignalRCoreConnectorDashboard
import com.galrelor.ui.theme.CasinoPageColor
import com.galrelor.ui.theme.ColorAccent
import com.galrelor.ui.theme.ColorPrimary
import com.galrelor.ui.theme.ComposeDemoAppTheme
import com.galrelor.ui.theme.NavLightColor
import com.galrelor.ui.theme.TransparentBlack
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.colorPrimary
import com.galrelor.ui.theme.colorPrimaryLight
import com.galrelor.ui.theme.greyLight
import com.galrelor.utils.AnimatedImage
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.CustomTabsPackageHelper
import com.galrelor.utils.DataUtils
import com.galrelor.utils.GSONBuilder
import com.galrelor.utils.KeyboardUtils
import com.galrelor.utils.Logger
import com.galrelor.utils.NotificationSignalR
import com.galrelor.utils.ScoreSignalR
import com.galrelor.utils.Utility
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import com.galrelor.viewmodel.HomeViewModel
import com.galrelor.viewmodel.HomeViewModelFactory
import com.galrelor.viewmodel.Result
import com.galrelor.viewmodel.MarketViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import im.crisp.client.external.Crisp
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.lang.reflect.Type
import java.text.NumberFormat
import java.time.LocalDate
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class, ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
class HomeActivity2 : BaseActivity() {

    lateinit var onBackDispatcher: OnBackPressedDispatcher

    //region properties
    lateinit var marketViewModel: MarketViewModel
    /**
     * Guard that lets only one logout-event check run at a time. It is set to true just before
     * callAPILogoutEvent, and cleared either in handleLogOutEvent or in that call's coroutine
     * exception handler. While it is true, further LOGIN_EVENT and LOGOUT_EVENT messages are
     * ignored.
     */
    var isAuthenctionApiRunning = false
    /**
     * Assigned from rememberNavController during setContent, so non-composable code such as
     * handleBackPress, the casino handlers and the drawer can navigate. Touching it before the
     * first composition throws, because it is lateinit.
     */
    lateinit var navController: NavHostController


    /**
     * Null until handleProfileData stores a successful profile response. setContent passes
     * whatever value it holds at composition time to HomeActivity2UI.
     */
    var userProfiledata: UserProfileData? =null


    /**
     * Holds the rate-hub connection polls started by onCheckConnection. onCreate creates it and
     * onDestroy disposes it; after disposal, onCheckConnection does nothing.
     */
    private var disposable: CompositeDisposable? = null
    /**
     * System audio service, fetched in onCreate and read by onKeyDown to judge the music stream
     * volume.
     */
    private lateinit var audioManager: AudioManager
    /**
     * When this is true at onResume, it is reset and the deposit flow jumps to route 3 with
     * timerMinute set to 1.
     */
    var isWebOpen = false
    var marketPageOpen = false
    var quickDepositChecked = false

    /**
     * Rebound by whichever code assigned it last: setContent, InitPage and every DrawerItem click
     * replace it. handleBackPress launches its sheet hides in the current one, so it must belong
     * to a live composition.
     */
    lateinit var scope: CoroutineScope
    /**
     * The notification hub taken from the application in getConnection. It stays null when there
     * are no user details, and onDestroy stops it and sets it back to null.
     */
    var notificationSignalR: NotificationSignalR? = null

    /**
     * Holds the score-hub connection polls. onScoreCheckConnection returns at once while this is
     * null or disposed.
     */
    private var scoreDisposable: CompositeDisposable? = null
    /**
     * The single notification-hub poll. It disposes itself once the hub reports a connection, and
     * onDestroy disposes it if it is still running.
     */
    var notificationDisposable: Disposable? = null

    /**
     * These MutableState fields are lateinit and only exist after InitPage or setContent has
     * composed. A hub or API callback that writes one earlier throws
     * UninitializedPropertyAccessException, which is why the API handlers first wait on pageShown.
     */
    lateinit var liability: MutableState<String>
    lateinit var callingNumber: MutableState<String>
    lateinit var isNewsShow: MutableState<Boolean>
    lateinit var isQuickBetEnable: MutableState<Boolean>
    lateinit var notificationTitle: MutableState<String>
    lateinit var notificationImage: MutableState<String>
    lateinit var notificationSubTitle: MutableState<String>
    /**
     * A sheet state rather than a Boolean; handleBackPress reads its isVisible and hides it
     * through the scope field.
     */
    lateinit var quickBetSheetVisible: ModalBottomSheetState
    lateinit var isMainBannerShow: MutableState<Boolean>
    lateinit var darkTheme: MutableState<Boolean>
    lateinit var isClick: MutableState<Boolean>
    lateinit var sideSelectedIndex: MutableState<Int>
    lateinit var isWalletVisible: MutableState<Boolean>
    lateinit var isMenuVisible: MutableState<Boolean>
    lateinit var newsText: MutableState<String>
    /**
     * The State produced by keyboardAsState. While it reads Opened, the bottom bar and the
     * floating menu card are not composed.
     */
    lateinit var isKeyboardOpen: State<Keyboard>
    lateinit var isSearchVisible: MutableState<Boolean>
    lateinit var quickBetSwitchChecked: MutableState<Boolean>
    lateinit var isNoNetworkPageSHow: MutableState<Boolean>
    /**
     * Animates over 500 ms to CasinoPageColor while selectedIndex is 1, and to ColorPrimary for
     * any other index.
     */
    lateinit var aniamtedBackgroundColor: State<Color>
    /**
     * Snapshot list of wallet rows for the wallet UI. handleClientWalletAndBalance rebuilds it,
     * updateWallet adds to it or changes it, and setWithdrawableAmount and setLiability change
     * matching rows in place.
     */
    var walletResultList = mutableStateListOf<WalletResult>()
    /**
     * Latest score per event, keyed by the match's eventId converted with toInt. The first score
     * seen for an event is stored as is, and later ones copy their fields into that stored object.
     */
    var lastSavedScore: HashMap<Int, DashboardScoreData> = hashMapOf()


    /**
     * Each game field starts as its own ExchGames instance rather than null.
     */
    var jetXGame: ExchGames? = ExchGames()
    var aviatorGame: ExchGames? = ExchGames()
    var hiloGame: ExchGames? = ExchGames()
    var thimbleGame: ExchGames? = ExchGames()
    var lightningGame: ExchGames? = ExchGames()
    var crazyGame: ExchGames? = ExchGames()
    /**
     * Copied from the profile by handleProfileData; an empty string when the profile has no email.
     */
    var userEmail = ""
    /**
     * Shown while a casino token request is in flight. The request's exception handler or the end
     * of handleCasinoTokenResponse hides it again.
     */
    lateinit var isGameLoaderVisible: MutableState<Boolean>
    /**
     * Copied from the profile by handleProfileData; an empty string when the profile has no mobile
     * number.
     */
    var userPhoneNumber = ""

    /**
     * Shows the logout confirmation dialog. The Logout menu item sets it, and so does a back press
     * on the home route.
     */
    lateinit var logOutDailogVisible: MutableState<Boolean>
    /**
     * Shows the dialog that asks for a missing email or mobile number. handleProfileData sets it,
     * and a successful profile update clears it.
     */
    lateinit var emailMobileDailogVisible: MutableState<Boolean>
    lateinit var liabilityDailogVisible: MutableState<Boolean>
    lateinit var registerVisible: MutableState<Boolean>
    lateinit var loginVisible: MutableState<Boolean>
    lateinit var otpVisible: MutableState<Boolean>
    /**
     * Full display height in physical pixels, read once in onCreate.
     */
    private  var scrrenHeight: Int = 0
    lateinit var updateDataLoaderVisible: MutableState<Boolean>
    lateinit var balance: MutableState<String>
    /**
     * Width in dp, refreshed from LocalConfiguration on each composition of the setContent block
     * and passed to HomeActivity2UI as an Int.
     */
    private  var screenWidth = Dp(0f)
    private  var screenHeight = Dp(0f)
    /**
     * Visibility of the profile menu sheet. The floating card at the bottom opens it, and a back
     * press closes it.
     */
    lateinit var menuSheetVisible: MutableState<Boolean>
    lateinit var drawerState: DrawerState
    lateinit var showNotification: MutableState<Boolean>
    lateinit var notificationIcon: MutableState<Int>
    lateinit var focusManager: FocusManager
    lateinit var gameUrl: MutableState<String>
    lateinit var unReadCount: MutableState<Int>
    lateinit var selectedIndex: MutableState<Int>
    var agreement = "By clicking the \"accept\" button. I authorize \"Example Arcade\" to add credits to my account for the following amount (with additional amount if applicable)"
    /**
     * Reset to "0" when a back press closes the deposit sheet from its first route.
     */
    var quickDeposit: String = "0"
    lateinit var withdrawSheetVisible : MutableState<Boolean>
    lateinit var depositSheetVisible : MutableState<Boolean>
    lateinit var withdrawableAmount: MutableState<String>
    lateinit var selectedBetAmount: MutableState<String>
    // The game picked last in callAPICasinoToken.
    var selectedExId = ""
    var selectedEvId = ""
    var selectedEvName = ""
    var casinoProviderId: Int? = null
    var casinoProviderName = ""
    /**
     * The getter gets another JVM name so it does not clash with the getContext() it wraps, which
     * the class also calls directly.
     */
    val context: ComponentActivity @JvmName("contextActivity") get() = getContext()
    /**
     * Enabled from creation. handleBackPress switches it off for a moment to reach the default
     * back handling, and backPressEnabled lets pages turn it on or off.
     */
    private lateinit var backCallback: OnBackPressedCallback
    // The withdraw max of the limits response; a balance refresh never sets the stored limit above it.
    var serverWithdrawMaxLimit: Float? = null



    //endregion

    enum class Keyboard {
        /**
         * Opened once the hidden part of the window is over 15% of the root view's height; Closed
         * otherwise.
         */
        Opened, Closed
    }



    @ExperimentalAnimationApi
    @ExperimentalPagerApi
    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    override fun onCreate(savedInstanceState: Bundle?) {
        // The callback is registered with this activity as lifecycle owner, so it only gets
        // presses while the activity is started and is removed when it is destroyed.
        super.onCreate(savedInstanceState)

        // Handle back press at Activity level
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback)

        // The `!!` makes a missing context or audio service throw here, before any UI is built.
        audioManager = getContext()?.getSystemService(AudioManager::class.java)!!
        marketViewModel = ViewModelProvider(this).get(MarketViewModel::class.java)
        // The repository must be set before the FCM upload below uses nativePost.
        marketViewModel.setRepositoryWrapper(getRepositoryWrapper())

        // Configured with the application context, so the chat client holds no reference to this
        // activity.
        Crisp.configure(applicationContext, "YOUR_CRISP_WEBSITE_ID")

        // Both composites must exist before any hub poll starts; the check methods skip polling
        // when their composite is null or disposed.
        disposable = CompositeDisposable()
        scoreDisposable = CompositeDisposable()

        val displayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(displayMetrics)
        // Physical pixel height of the whole display, without subtracting system bars.
        scrrenHeight = displayMetrics.heightPixels.toInt()
        // Get new FCM registration token
        var deviceToken = ""
        // The token arrives asynchronously. If the task fails, nothing is registered and nothing
        // is retried.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task: Task<String> ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }
                deviceToken = task.result
                Log.d("FCM Token", "Token: $deviceToken")
                // A new IO scope that is not tied to the activity, so the upload continues even if
                // the activity is destroyed first.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        registerDevice(deviceToken)
                        // The device is registered with no user id, the device id from getUdid,
                        // English as language, the build's version name and the new token.
                        var param = ArmParam(
                            userID = null,
                            devierid = getUdid(this@HomeActivity2),
                            lang = "en",
                            appVersion = BuildConfig.VERSION_NAME,
                            fcmToken = deviceToken
                        )

                        // The signature has the form "<fieldVersion>-<SHA512 of getSignString()>",
                        // for example "2-" followed by the hex digest. It is set after the other
                        // fields are filled in.
                        param.sign = "${param.fieldVersion}-${SHA512(param.getSignString())}"

                        // Posts to save_fcm.php on the voucher base URL. Only success is logged;
                        // any thrown error lands in the catch below.
                        val response = marketViewModel.nativePost(
                            BuildConfig.VOUCHER_BASEURL,
                            "signup/save_fcm.php",
                            param
                        )

                        if (response is Result.Success) {
                            Log.wtf("FCM Token update success", "")
                        }
                    } catch (e: Exception) {
                       Log.e("HomeActivity2", "FCM registration failed", e)
                    }
                }
            }
        )

        setContent {
            // Read once from preferences and kept across recompositions; the drawer's theme entry
            // offers the opposite mode of its value.
            darkTheme = remember {
                mutableStateOf(preferenceManager.getDarkMode())
            }
            // Recomputed on every composition, so a rotation or resize updates the sizes handed to
            // HomeActivity2UI.
            screenWidth = LocalConfiguration.current.screenWidthDp.dp
            screenHeight = LocalConfiguration.current.screenHeightDp.dp
            ComposeDemoAppTheme(darkTheme.value) {
                // Status and navigation bars take the background color, with dark status icons
                // while the theme is light.
                SetSystemBarsColor(
                    MaterialTheme.colorScheme.background,
                    !darkTheme.value
                )
                isGameLoaderVisible = remember {
                    mutableStateOf(false)
                }
                isNoNetworkPageSHow = remember {
                    mutableStateOf(false)
                }
                quickBetSwitchChecked = remember {
                    mutableStateOf(false)
                }
                depositSheetVisible = remember {
                    mutableStateOf(false)
                }
                unReadCount = remember {
                    mutableStateOf(0)
                }
                isClick = remember {
                    mutableStateOf(true)
                }
                isMainBannerShow = remember {
                    mutableStateOf(true)
                }
                // Stored on the activity so non-composable code can navigate with the same
                // controller the content uses.
                val navController = rememberNavController()
                this.navController = navController
                val scope = rememberCoroutineScope()
                this.scope = scope

                // The sheet state's animation takes 400 ms with FastOutSlowIn easing.
                val menuSheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        animationSpec = tween(400, easing = FastOutSlowInEasing)
                    )
                // Runs each time the sheet settles on a new value. It clears focus if the sheet is
                // showing and always resets menuSheetVisible. The effect runs after this
                // composition pass, by which time menuSheetVisible and focusManager further down
                // have been assigned.
                LaunchedEffect(menuSheetState.currentValue) {
                    if (menuSheetState.isVisible) focusManager.clearFocus()
                    menuSheetVisible.value = false
                }

                val withdrawSheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        animationSpec = tween(400, easing = FastOutSlowInEasing)
                    )
                // Same pattern for the withdraw sheet: focus is cleared while it is showing, and
                // withdrawSheetVisible is reset on every settled change.
                LaunchedEffect(withdrawSheetState.currentValue) {
                    if (withdrawSheetState.isVisible) focusManager.clearFocus()
                    withdrawSheetVisible.value = false
                }

                // skipHalfExpanded is false, so this deposit sheet can rest half open.
                val sheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        animationSpec = tween(400, easing = FastOutSlowInEasing),
                        skipHalfExpanded = false
                    )

                // Any settled change of the deposit sheet clears depositSheetVisible, and clears
                // focus first when the sheet is visible.
                LaunchedEffect(sheetState.currentValue) {
                    if (sheetState.isVisible) focusManager.clearFocus()
                    depositSheetVisible.value = false
                }

                menuSheetVisible = remember {
                    mutableStateOf(false)
                }
                sideSelectedIndex = remember {
                    mutableStateOf(0)
                }
                focusManager = LocalFocusManager.current
                withdrawSheetVisible = remember {
                    mutableStateOf(false)
                }

                // Keyboard open/closed state
                val isKeyboardOpen by keyboardAsState()

                // Created through the factory with the repository wrapper; viewModel() returns the
                // same instance on every recomposition for this activity.
                val homeViewModel = viewModel<HomeViewModel>(
                    factory = HomeViewModelFactory(getRepositoryWrapper())
                )

                // Runs before HomeActivity2UI so that code reaching this activity through the
                // package-level activity variable finds it set.
                CallProvider(composeDemoApp = this, navDestination = navController)
                // Delegates the actual page to InitPageContent, passing the sizes, sheet states,
                // scope and view models gathered above.
                HomeActivity2UI(
                    navController,
                    getContext(),
                    isKeyboardOpen,
                    screenHeight.value.toInt(),
                    screenWidth.value.toInt(),
                    menuSheetState,
                    withdrawSheetState,
                    sheetState,
                    scope,
                    withdrawSheetVisible.value,
                    isNoNetworkPageSHow.value,
                    userProfiledata,
                    marketViewModel,
                    homeViewModel
                )
            }
        }
        // Each of these starts background work and returns at once. Results that touch page state
        // wait on pageShown, so calling them before the first frame is fine.
        callApiConfigData()
        getConnection()
        callAPIGetNotification()
        callAPIInitialData()
        getUserProfile()
        // Deposit and withdraw limits are fetched only for B2C users.
        if (preferenceManager.isB2C())
            callAPIDlLimit()
        initScoreSignalR()
        initRateSignalR()

        // Disable strict exception handling.
        RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
            Log.e("HomeActivity2", "", throwable)
        }
    }


    /**
     * Creates the home screen state, then lays out the drawer with the top bar, the page
     * content and the bottom bar, and the overlays shown above them.
     */
    @Composable
    fun InitPage() {


        // The connectivity flow is collected as state with Unavailable as its starting value.
        // Calls gated on Available skip their work until the first real status arrives.
        homeViewModel.setInternetStatus(
            connectivityObserver.observe().collectAsState(initial = ConnectivityObserver.Status.Unavailable)
        )

        // Replaces the activity scope with this composition's scope, which back handling and sheet
        // hides then use.
        scope = rememberCoroutineScope()

        isKeyboardOpen = keyboardAsState()

        callingNumber = remember { mutableStateOf("") }
        // Starts at 3, the id of the Home entry in BottomBar; the background animation treats
        // index 1, the Casino id, as the casino page.
        selectedIndex = remember { mutableStateOf(3) }
        isNoNetworkPageSHow = remember { mutableStateOf(false) }
        menuSheetVisible = remember { mutableStateOf(false) }
        depositSheetVisible = remember { mutableStateOf(false) }
        withdrawSheetVisible = remember { mutableStateOf(false) }
        quickBetSheetVisible =
            rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = false,
            )

        // Both quick-bet flags start from the stored preference each time this page enters
        // composition.
        isQuickBetEnable = remember { mutableStateOf(preferenceManager.isQuickBet()) }
        selectedBetAmount = remember { mutableStateOf(preferenceManager.getQuickBetStack().toString()) }
        unReadCount = remember { mutableStateOf(0) }
        quickBetSwitchChecked = remember { mutableStateOf(preferenceManager!!.isQuickBet()) }
        loginVisible = remember { mutableStateOf(false) }
        isSearchVisible = remember { mutableStateOf(false) }
        registerVisible = remember { mutableStateOf(false) }
        otpVisible = remember { mutableStateOf(false) }
        updateDataLoaderVisible = remember { mutableStateOf(false) }
        // The banner starts hidden here, and handleProfileData turns it on once the profile loads.
        isMainBannerShow = remember { mutableStateOf(false) }
        focusManager = LocalFocusManager.current
        gameUrl = remember { mutableStateOf("") }
        newsText = remember { mutableStateOf("") }
        isNewsShow = remember { mutableStateOf(false) }
        liability = remember { mutableStateOf("0.0") }
        balance = remember { mutableStateOf("0.0") }
        liability = remember { mutableStateOf("0.0") }
        withdrawableAmount = remember { mutableStateOf("0.0") }
        isWalletVisible = remember { mutableStateOf(false) }
        isGameLoaderVisible = remember { mutableStateOf(false) }
        isMenuVisible = remember { mutableStateOf(false) }
        liabilityDailogVisible = remember { mutableStateOf(false) }
        logOutDailogVisible = remember { mutableStateOf(false) }
        emailMobileDailogVisible = remember { mutableStateOf(false) }
        // The drawer starts closed; the navigation icon and drawer entries open and close it
        // through scope.
        drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
        showNotification = remember { mutableStateOf(false) }
        notificationTitle = remember { mutableStateOf("") }
        notificationSubTitle = remember { mutableStateOf("") }
        sideSelectedIndex = remember{ mutableStateOf(0) }
        // Until a notification sets its own icon, the popup uses the offline notification icon.
        notificationIcon = remember{ mutableStateOf(R.drawable.ic_notification_offline) }
        notificationImage = remember{ mutableStateOf("") }
        isClick = remember { mutableStateOf(true) }
        aniamtedBackgroundColor =
            animateColorAsState(
                targetValue = if (selectedIndex.value == 1) CasinoPageColor else ColorPrimary,
                animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = LinearEasing)
            )

        // A blocked click is allowed again one second later.
        LaunchedEffect(key1 = isClick.value) {
            // Only the false state waits. A key change restarts the effect, so a new block inside
            // the second cancels the pending reset.
            if (!isClick.value) {
                delay(1000)
                isClick.value = true
            }
        }


        // Children of this Box are drawn in order, so every overlay after the drawer sits above
        // the page, and later overlays sit above earlier ones.
        Box {
            ModalNavigationDrawer(drawerContent = {
                NavigationDrawer()
            }, drawerState = drawerState)
            {
                var size by remember {
                    mutableStateOf(DpSize.Zero)
                }
                val density = LocalDensity.current
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .onSizeChanged {
                            size = with(density) { DpSize(it.width.toDp(), it.height.toDp()) }
                        }) {

                    // Heights split by weight: 0.75 top bar, 8.25 content and 0.9 bottom bar,
                    // about 7.6%, 83.3% and 9.1% of the total. With the keyboard open, the bottom
                    // bar is dropped and the content gets 8.25/9.0, about 91.7%.
                    Column(modifier = Modifier.fillMaxSize(1f),
                        verticalArrangement = Arrangement.Top) {
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.inverseSurface)
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .weight(0.75f)) {

                            // The menu icon opens the drawer in the activity scope and marks
                            // clicks as allowed again.
                            Image(
                                imageVector = ImageVector.vectorResource(
                                    id = R.drawable.ic_navigation
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 8.sdp)
                                    .size(26.sdp)
                                    .align(Alignment.CenterStart)
                                    .clickable {
                                        isClick.value = true
                                        scope.launch { drawerState.open() }
                                    }
                            )

                            Image(
                                painter = painterResource(id = R.drawable.ic_logo),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(125.sdp)
                                    .height(55.sdp)
                                    .align(Alignment.CenterStart)
                                    .padding(start = 40.sdp, bottom = 1.sdp)
                            )
                            Row(
                                modifier = Modifier.align(Alignment.CenterEnd),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The balance is hidden only while it equals "0.0", that is at
                                // start and after a formatting failure. setBalance writes two
                                // decimals, so a real zero shows as "0.00".
                                AnimatedVisibility(
                                    visible = balance.value != "0.0",
                                    enter = fadeIn(),
                                    exit = fadeOut(),
                                ) {

                                    Text(
                                        text = balance.value
                                    )
                                }
                                Spacer(modifier = Modifier.size(8.sdp))


                                // The menu list is rebuilt on every recomposition; each id picks
                                // the action in the when below.
                                val menus = arrayListOf<BottomMenu>()
                                menus.add(BottomMenu(1,"Cric Info", R.drawable.ic_cricinfo))
                                menus.add(BottomMenu(2,"Account Statement", R.drawable.ic_account_statement))
                                menus.add(BottomMenu(3,"Bonus List", R.drawable.ic_bonus_list))
                                menus.add(BottomMenu(4,"Open Bets", R.drawable.ic_bonus_list))
                                menus.add(BottomMenu(5,"App Settings", R.drawable.ic_setting_menu))
                                menus.add(BottomMenu(6,"Terms & Conditions", R.drawable.ic_terms))
                                menus.add(BottomMenu(7,"Logout", R.drawable.ic_logout))
                                Box() {
                                    Box(modifier = Modifier
                                        .size(22.sdp)
                                        .background(MaterialTheme.colorScheme.primary, CircleShape)) {
                                        Image(imageVector = ImageVector.vectorResource(
                                            id = R.drawable.ic_bell),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(14.sdp)
                                                .clip(CircleShape)
                                                .clickable {
                                                    // The bell opens the notification page; the
                                                    // profile image opens the dropdown.
                                                    navController.navigate("notification_page")
                                                }
                                                .align(Alignment.Center),
                                            colorFilter = ColorFilter.tint(
                                                Color.Black
                                            ))
                                    }
                                    // The unread badge is drawn only when there is at least one
                                    // unread notification, pinned to the bell's top end.
                                    if (unReadCount.value > 0) {
                                        Text(
                                            text = unReadCount.value.toString(),
                                            modifier = Modifier
                                                .background(
                                                    MaterialTheme.colorScheme.onBackground,
                                                    CircleShape
                                                )
                                                .padding(2.sdp)
                                                .align(Alignment.TopEnd),
                                            color = MaterialTheme.colorScheme.background,
                                            fontSize = 6.ssp,
                                            fontWeight = FontWeight.Bold,
                                            lineHeight = 6.ssp,
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(8.sdp))

                                Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                                    Box(modifier = Modifier
                                        .size(22.sdp)
                                        .background(MaterialTheme.colorScheme.primary, CircleShape)) {
                                        Image(painter = painterResource(id = R.drawable.profile_image),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .background(Color.White, CircleShape)
                                                .clip(CircleShape)
                                                .clickable {
                                                    isMenuVisible.value = true
                                                }
                                                .align(Alignment.Center))
                                    }

                                    // A tap outside the menu or a back press closes it through
                                    // onDismissRequest. Choosing an item closes it and opens what
                                    // its label names; Cric Info has no action.
                                    DropdownMenu(expanded = isMenuVisible.value,
                                        onDismissRequest = { isMenuVisible.value = false},
                                        modifier = Modifier.background(Color.Transparent)){

                                        // Each entry becomes one menu row, and its id is passed to
                                        // the onClick when.
                                        menus.forEach { itemList ->

                                            DropdownMenuItem(
                                                text = {
                                                    Text(
                                                        text = itemList.title,
                                                        fontSize = 8.ssp
                                                    )
                                                },
                                                modifier = Modifier.background(MaterialTheme.colorScheme.primary),
                                                onClick = {
                                                    isMenuVisible.value = false
                                                    when (itemList.id) {
                                                        2 -> navController.navigate("profit_loss")
                                                        3 -> navController.navigate("wallet_page")
                                                        4 -> navController.navigate("my_bets_page")
                                                        5 -> navController.navigate("setting_page")
                                                        6 -> setupAgrrementDialog(true)
                                                        7 -> logOutDailogVisible.value = true
                                                    }
                                                },
                                                leadingIcon = {
                                                    Image(
                                                        painter = rememberVectorPainter(
                                                            image = ImageVector.vectorResource(
                                                                id = itemList.icon
                                                            )
                                                        ),
                                                        contentDescription = "",
                                                        modifier = Modifier.size(14.sdp),
                                                        colorFilter = ColorFilter.tint(color = Color.Black))
                                                }
                                            )
                                        }


                                    }
                                }
                                Spacer(modifier = Modifier.size(10.sdp))
                            }
                        }
                        Box(modifier = Modifier
                            .weight(8.25f)
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background),
                            ) {
                            Column(modifier = Modifier.fillMaxSize()) {

                                val status = homeViewModel.getInternetStatus()

                                // Each change of connectivity status runs a fresh
                                // NetworkStatusCheck. It is keyed on the value, so the same status
                                // twice in a row runs it only once.
                                LaunchedEffect(key1 = status.value) {
                                    NetworkStatusCheck(this@HomeActivity2).run()
                                }


                                // The news ticker needs both the route-based flag set by
                                // handleBackPress and non-empty text from handleNews.
                                AnimatedVisibility(visible = (isNewsShow.value && (newsText.value.length) > 0),
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    with(NewsTickerContent(this@HomeActivity2)) { Content() }
                                }

                                // Shown only for Lost, not for Unavailable, so the start-up state
                                // displays nothing here.
                                AnimatedVisibility(
                                    visible = status.value == ConnectivityObserver.Status.Lost,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text(text = "")
                                }
                                Box(modifier = Modifier.fillMaxSize()) {
                                    // The routed pages and the no-internet page fade into each
                                    // other, driven by a single flag.
                                    androidx.compose.animation.AnimatedVisibility(visible = !isNoNetworkPageSHow.value, enter = fadeIn(), exit = fadeOut()) {

                                        NavHostContent(this@HomeActivity2)(this)
                                    }
                                    androidx.compose.animation.AnimatedVisibility(visible = isNoNetworkPageSHow.value, enter = fadeIn(), exit = fadeOut()) {

                                        NoInternetContent(this@HomeActivity2)(this)
                                    }
                                }
                            }
                        }


                        // The bottom bar is left out of composition entirely while the keyboard is
                        // open, so the column's weights are shared between two children only.
                        if (isKeyboardOpen.value != Keyboard.Opened) {
                            Box(
                                modifier = Modifier.weight(0.9f).fillMaxWidth().background(MaterialTheme.colorScheme.inverseSurface),
                            )
                            {
                                Box(modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        color = MaterialTheme.colorScheme.background,
                                        shape = RoundedCornerShape(
                                            topStart = 12.sdp,
                                            topEnd = 12.sdp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 0.dp
                                        )
                                    )) {
                                    BottomBar()
                                }
                            }
                        }
                    }
                    // The floating menu card is aligned bottom-center over the blank middle slot
                    // of the bottom bar and opens the profile menu sheet.
                    if (isKeyboardOpen.value != Keyboard.Opened) {
                        Card(modifier = Modifier
                            .padding(bottom = 24.sdp)
                            .size(45.sdp)
                            .align(Alignment.BottomCenter)
                            .clickable { isClick.value = true; menuSheetVisible.value = true },
                            shape = CircleShape,
                            colors = CardDefaults.cardColors(
                                containerColor = ColorAccent,
                            ),
                            elevation = CardDefaults.cardElevation(defaultElevation = 3.sdp)) {
                            Image(painter = painterResource(id = R.drawable.ic_profile), contentDescription = "Menu", modifier = Modifier.fillMaxSize().padding(10.sdp))
                        }
                    }


                    // The calling overlay is composed only once a calling number has been set.
                    if (callingNumber.value.isNotEmpty()) {
                        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                            InitPageBoxContent(this@HomeActivity2)(this)
                        }
                    }

                    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                        LiveChatButton(this@HomeActivity2)
                    }
                }
            }


            AnimatedVisibility(visible = loginVisible.value, enter = fadeIn(), exit = fadeOut()) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = registerVisible.value, enter = fadeIn(), exit =  fadeOut()) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = otpVisible.value, enter = fadeIn(), exit = fadeOut()) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = isMainBannerShow.value,
                enter = fadeIn(),
                exit = fadeOut())
            {
                // The banner needs user details with the casino popup permission and a non-empty
                // banner URL. The image address comes from the stored banner image, so "/b.png" is
                // appended to getAppWebsiteUrl(), while a value that starts with http is used
                // unchanged.
                if (appViewModel.getUserDetails() != null && appViewModel.getUserDetails()!!.getPermission() != null && appViewModel.getUserDetails()!!.getPermission()!!.isShowCasinoGamePopup() && appViewModel.getBannerUrl() != null && appViewModel.getBannerUrl()!!.isNotEmpty()) {
                    // An absolute banner address is used as is; otherwise it is relative to the site address.
                    val imageUrl =
                        if (preferenceManager.getBannerImage() != null && preferenceManager.getBannerImage()!!.trim().startsWith("http")) {
                            preferenceManager.getBannerImage()!!
                        } else {
                            "${appViewModel.getUserDetails()!!.getAppWebsiteUrl()}${preferenceManager.getBannerImage()}"
                        }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(TransparentBlack)
                    ) {
                        Image(
                            painter = rememberImagePainter(
                                data = imageUrl
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center)
                        )

                        // The close button only hides the banner; it comes back when
                        // handleProfileData shows it again.
                        Box(
                            modifier = Modifier
                                .padding(top = 16.sdp, end = 16.sdp)
                                .size(26.sdp)
                                .advancedShadow(
                                    Color.Black,
                                    18.sdp, 0.dp, elevationDp = 2.dp,
                                    2.dp,
                                    1.5f
                                )
                                .background(NavLightColor, CircleShape)
                                .border(
                                    BorderStroke(
                                        0.5.dp,
                                        Color.Black
                                    ), CircleShape
                                )
                                .clickable {
                                    isMainBannerShow.value = false
                                }
                                .align(Alignment.TopEnd)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(18.sdp)
                            )
                        }
                    }
                }

            }

            // These overlays are drawn in this order, so the quick bet sheet lies above the
            // deposit and withdraw sheets, which lie above the menu sheet.
            LiabilityReportUI()

            ShowLogOutDailog()

            AnimatedVisibility(visible = emailMobileDailogVisible.value) {
                ShowUpdateMobileEmailDailog(this@HomeActivity2)
            }

            BottomMenuView()
            DepositBottomView()
            WithdrawBottomView()
            QuickBetView()

            // The popup closes on tap; showNotificationPopup and the hub's isClose timer also
            // close it.
            AnimatedVisibility(visible = showNotification.value, enter = fadeIn(), exit = fadeOut()) {
                ShowNotification(icon = notificationIcon.value,
                    title = notificationTitle.value,
                    description = notificationSubTitle.value,
                    image = notificationImage.value){
                    showNotification.value = false
                }
            }

            // The game loader covers everything drawn before it while a casino token request runs.
            AnimatedVisibility(visible = isGameLoaderVisible.value,
                enter = fadeIn(),
                exit =  fadeOut()
            ) {
                GifLoaderBoxContent(this@Box)(this)
            }

            AnimatedVisibility(visible = isSearchVisible.value,
                enter = fadeIn(),
                exit =  fadeOut()
            ) {
                Text(
                    text = ""
                )
            }
        }
    }


    @Composable
    fun NavigationDrawer() {
        // This scope is handed to the drawer items so a click can close the drawer.
        val scope = rememberCoroutineScope()

        Box(
            Modifier
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(topEnd = 12.sdp, bottomEnd = 12.sdp))
                .width(170.sdp)
                .fillMaxHeight()
        ) {
            Box(
                Modifier
                    .padding(4.sdp)
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(12.sdp))
                    .fillMaxSize()) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                    // The list fills 90% of the column's height.
                    LazyColumn(Modifier.weight(.9f)) {
                        // The list is rebuilt whenever darkTheme changes, so the theme entry's
                        // label and icon follow the mode the toggle sets.
                        val items = mutableListOf<DrawerItem>()
                        items.add(DrawerItem(1, "Promotion", R.drawable.ic_promotion_drawer))
                        items.add(DrawerItem(2, "Refer and earn", R.drawable.ic_refer_earn))
                        items.add(DrawerItem(3, "Vip club", R.drawable.ic_vip_bonus))
                        items.add(DrawerItem(4, "Be an affiliate", R.drawable.ic_afiliate))
                        items.add(DrawerItem(5, "Upcoming", R.drawable.ic_upcoming_drawer))
                        items.add(DrawerItem(6, "Favourites", R.drawable.ic_favourite))
                        items.add(DrawerItem(7, "Sports", R.drawable.ic_sport_drawer))
                        items.add(DrawerItem(8, "Casino", R.drawable.ic_live_casino))
                        items.add(DrawerItem(9, "One click bet", R.drawable.ic_one_click_bet))
                        items.add(DrawerItem(10, "Search", R.drawable.ic_search))
                        // Theme toggle entry: offers the opposite of the current mode
                        items.add(DrawerItem(11, if(darkTheme.value) "Light" else "Dark", if(darkTheme.value) R.drawable.ic_daymode else R.drawable.ic_drawer_dark_mode))
                        items.add(DrawerItem(12, "Settings", R.drawable.ic_setting_menu))
                        // The spin wheel (spin_page); its row shows the remaining spins.
                        items.add(DrawerItem(13, "Spin Wheel", R.drawable.ic_spin_star))
                        // The whole list is emitted as one lazy item, so all the rows are
                        // composed together rather than lazily one by one.
                        item {
                            NavigationDrawerItems(items, this@HomeActivity2, scope)
                        }
                    }
                }
            }
        }
    }


    // Draws one drawer entry with an icon and a title inside a clickable, shadowed card.
    @Composable
    fun DrawerTopItem(icon: Int, title: String) {
        // Each top item gets its own scope, which its click uses to close the drawer.
        val scope = rememberCoroutineScope()

        Box(
            modifier = Modifier
                .padding(
                    start = 14.sdp,
                    top = 6.sdp,
                    end = 14.sdp,
                    bottom = 6.sdp
                )
                .fillMaxWidth()
                .advancedShadow(
                    color = MaterialTheme.colorScheme.primary,
                    cornersRadius = 8.sdp,
                    shadowBlurRadius = 4.sdp,
                    offsetX = 4.sdp,
                    offsetY = 3.dp
                )
                .background(
                    colorPrimaryLight,
                    shape = RoundedCornerShape(8.sdp)
                )
                .border(
                    BorderStroke(
                        1.sdp, MaterialTheme.colorScheme.primary
                    ), shape = RoundedCornerShape(8.sdp)
                )
                .bounceClick()
                .clickable(
                    onClick = { onDrawerTopItemClick(title, scope) }
                ), contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .padding(8.sdp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .size(22.sdp)
                        .align(Alignment.CenterVertically)
                        .paint(painterResource(R.drawable.bg_selected_bottom_item)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .padding(end = 1.sdp, bottom = 1.sdp)
                            .align(Alignment.Center),
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                }
                Spacer(modifier = Modifier.size(10.sdp))
                Text(
                    title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }


    // Draws one drawer entry: its icon, its label and, for the spin wheel,
    // the number of remaining spins.
    @Composable
    fun DrawerItem(
        item: DrawerItem, onClick: (Int) -> Unit, isSelected: Boolean
    ) {
        // The click stores this scope on the activity, so later back-press sheet hides run in the
        // scope of the last drawer item clicked.
        val scope = rememberCoroutineScope()
        val colorScheme = MaterialTheme.colorScheme
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Shadow and border are built first so the colored background and click area layer on
            // top of them.
            val modifier: Modifier =
                Modifier
                    .padding(start = 10.sdp, end = 10.sdp, top = 6.sdp, bottom = 6.sdp)
                    .fillMaxWidth()
                    .let {
                        it.advancedShadow(
                            color = colorScheme.tertiary,
                            cornersRadius = 8.sdp,
                            offsetY = 2.sdp,
                            blurRadius = 0.sdp,
                            alpha = 0.5f
                        )
                    }.border(
                        BorderStroke(0.5.dp, colorScheme.tertiary),
                        RoundedCornerShape(8.sdp)
                    )

            // Set colors conditionally
            val boxColor = if (isSelected) colorScheme.onBackground else colorScheme.background

            Box(
                modifier = modifier
                    .background(color = boxColor, shape = RoundedCornerShape(8.sdp))
                    .bounceClick()
                    .clickable {
                        // The scope is swapped before onClick, so the handler already sees the new
                        // activity scope.
                        this@HomeActivity2.scope = scope
                        onClick(item.id)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .padding(8.sdp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(22.sdp)
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(item.icon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.sdp)
                                .padding(end = 1.sdp, bottom = 1.sdp)
                                .align(Alignment.Center),
                        )
                    }
                    Spacer(modifier = Modifier.size(6.sdp))
                    val textColor = if (isSelected) colorScheme.background else colorScheme.onBackground
                    // A drawer item with a null name throws here.
                    Text(
                        text = item.name!!,
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        color = textColor,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold
                    )

                    // The spin count is found by label text, so renaming the entry drops its
                    // badge. The count is truncated with toInt, so 2.7 shows as 2.
                    if (item.name == "Spin Wheel") {
                        Spacer(modifier = Modifier.size(6.sdp))
                        Text(
                            text = "${remainingSpins.value.toInt()}",
                            modifier = Modifier
                                .background(Color.Black, RoundedCornerShape(10.sdp))
                                .padding(horizontal = 6.sdp, vertical = 2.sdp),
                            color = Color.White,
                            fontSize = 8.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 9.ssp
                        )
                    }
                }
            }
        }
    }


    /**
     * Reports the rate hub's connection through the given field; setting it to true triggers its
     * change callback. ObservableField only notifies when the value actually changes, so a second
     * true triggers nothing.
     */
    @SuppressLint("CheckResult")
    private fun onCheckConnection(booleanObservableField: ObservableField<Boolean>) {
        // Once the composite is disposed (the activity is destroyed), no check runs.
        if (disposable != null && !disposable!!.isDisposed) {
            // Already connected, so the field is set at once and no poll starts. The `!!` throws
            // if no rate hub has been built.
            if (homeViewModel.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
                booleanObservableField.set(true)
                Log.d("rate status", " connected")
            } else {
                Log.d("rate status", " connecting")
                // Poll the hub every 100 ms until it reports a connection
                disposable!!.add(
                    Observable.interval(100, 100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            if (!disposable!!.isDisposed) {
                                if (homeViewModel.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
                                    booleanObservableField.set(true)
                                    // Clearing the composite ends this interval and anything
                                    // else added to it; later checks still run.
                                    disposable!!.clear()
                                    Log.d("rate status", " connected")
                                } else {
                                    Log.d("rate status", " connecting")
                                }

                            }
                        },
                )
            }

        }


    }
    @Composable
    fun BoxScope.BottomBar() {
        // Deposit (4) opens the deposit sheet; id 6 has no branch, so tapping the spacer does not
        // navigate; route 5 has no menu item here.
        val onClick: (Int) -> Unit = { id ->
            when (id) {
                3 -> {
                    // Going home pops the back stack up to and including home, so repeated taps
                    // never stack several home entries.
                    navController.navigate("home",navOptions = NavOptions.Builder().setPopUpTo("home",true).build())
                }

                2 -> {
                    navController.navigate("sports_page")
                }

                1 -> {
                    navController.navigate("casino")
                }
                5->{
                    navController.navigate("promotion")
                }
                4 -> depositSheetVisible.value = true
            }
        }
        // Items appear in list order: Home, Sports, a blank slot, Casino, Deposit. The blank third
        // slot stays empty under the floating menu card.
        val menus = ArrayList<BottomMenu>()
        menus.add(BottomMenu(3, "Home", R.drawable.ic_home))
        menus.add(BottomMenu(2, "Sports", R.drawable.ic_sport))
        menus.add(BottomMenu(6, "       ", R.drawable.ic_sport))
        menus.add(BottomMenu(1, "Casino", R.drawable.ic_casino))
        menus.add(BottomMenu(4, "Deposit", R.drawable.ic_deposit))

        LazyRow(
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                itemsIndexed(menus) { index, item ->
                    BottomItem(item, index, onClick, false)
                }
            })
    }
    @Composable
    fun BottomItem(item: BottomMenu,pos:Int,onClick:(Int)->Unit,selected:Boolean) {
        Column(
            modifier = Modifier.clickable {
                // Clearing focus first closes any text field's keyboard before navigating.
                focusManager.clearFocus()
                if(item.id==6){
                    onClick.invoke(6)

                }
                else{
                    onClick.invoke(item.id)
                }

            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The placeholder item (id 6) shows only its blank label
            if(item.id!=6){
                // Only real items get the colored circle; the blank slot keeps its width through
                // its label alone.
                Box(modifier = Modifier.background(
                    color = if(selected)colorPrimary else colorAccent,
                    shape = CircleShape)
                    .size(32.sdp)
                    ){
                    // Deposit shows an animation instead of its static icon.
                    if (item.id==4){
                        AnimatedImage(
                            Modifier
                                .size(24.sdp)
                                .align(Alignment.Center),
                            imageID = R.drawable.deposit_anim,
                            contentCrop = false
                        )
                    }
                    else{
                        Image(painter = painterResource(id = item.icon),
                            contentDescription ="",
                            modifier = Modifier
                                .size(24.sdp)
                                .align(Alignment.Center))
                    }

                }
            }


            Text(
                color = if (selected) MaterialTheme.colorScheme.onBackground else greyLight,
                text = item.name!!,
                fontSize = 8.ssp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 13.ssp,

                )
        }

    }


     /**
      * Toggles the register overlay and hides login one second later, so the two fade across each
      * other instead of leaving a gap. The activity variable must already be set by CallProvider.
      */
     fun performRegistrationLinkClick(){
         activity!!.registerVisible.value = !activity!!.registerVisible.value
        Handler(Looper.getMainLooper()).postDelayed({
            activity!!.loginVisible.value = false
        }, 1000)

    }
    fun performLoginLinkClick() {
        // The mirror of the registration toggle, but register is hidden after half a second.
        activity!!.loginVisible.value = !activity!!.loginVisible.value
        Handler(Looper.getMainLooper()).postDelayed({
            activity!!.registerVisible.value = false
        }, 500)
    }


    /**
     * Puts an "ALL PROVIDER" entry at index 0 of the caller's own list and publishes that list to
     * the view model; nothing is written anywhere else.
     */
    fun insertProviderDataToDatabase(providerList: MutableList<Provider>) {

        val provider = Provider()
        provider.appProviderName = "ALL PROVIDER"
        providerList.add(0, provider)
        homeViewModel.providerList.value=providerList

    }

    /**
     * Same as the provider list: "ALL GAME" goes first, and the list given is changed in place and
     * published.
     */
    fun insertCasinoDataToDatabase(casinoGameList: MutableList<CasinoGame>) {
        val game = CasinoGame()
        game.appGameName = "ALL GAME"
        casinoGameList.add(0, game)
        homeViewModel.casinoGamesList.value=casinoGameList

    }


    private fun callAPIInitialData() {
        CoroutineScope(Job() + Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                // Any failure, including a missing URL or token, relaunches the whole request in a
                // new scope after a short delay, with no retry limit.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    delay(5000)
                    callAPIInitialData()
                }
            }
        ) {
            // A null app URL or token throws here, which also triggers the five-second retry.
            val response = homeViewModel.getInitialDataResponse(
                preferenceManager.appUrl!!,
                preferenceManager.keyAuthToken!!
            )

            // Runs on the IO thread, so the lists reach the view model from a background thread.
            handleInitialData(response)
        }
    }

    private fun handleInitialData(initResponse: InitResponse) {
        try {
            // A null success flag throws and is caught. A null casino list throws before the
            // provider list is handled, so neither list is published then.
            if (initResponse.isSuccess!!) {
                initResponse.result?.let { result ->
                    insertCasinoDataToDatabase(result.casinoGameList!!)
                    insertProviderDataToDatabase(result.providerList!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun callAPIDlLimit() {
        // Uses the view model shared by the home page, which may not exist yet
        if (com.galrelor.screens.homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
            CoroutineScope(Job() + Dispatchers.IO).launch(
                CoroutineExceptionHandler { _, throwable ->
                    throwable.printStackTrace()
                }
            ) {
                // Runs only when connectivity was Available at call time; otherwise nothing is
                // fetched and no retry is scheduled.
                val response = homeViewModel.getDlLimit(
                    preferenceManager.appUrl!!,
                    preferenceManager.keyAuthToken!!
                )

                handleDlLimitResponse(response)
            }
        }
    }

    private fun handleDlLimitResponse(response: GeneralMainResponse) {
        try {
            if (response.isSuccess!! && response.result != null) {
                // The message element is turned back into a JSON string and parsed again as the
                // limits object.
                val jsonElement = response.result!!.message!!
                val dwLimitResponse: DWLimitResponse = Gson().fromJson(
                    jsonElement.toString(),
                    object : TypeToken<DWLimitResponse>() {}.type
                )

                // Limits are saved one by one, so a missing field saves the ones before it and
                // stops. If wmin is missing, dmax, dmin and the withdraw max are saved while wmin
                // and the amount are not.
                preferenceManager.depositMaxLimit = dwLimitResponse.dmax!!.toFloat()
                preferenceManager.depositMinLimit = dwLimitResponse.dmin!!.toFloat()
                // The server's withdraw max is kept on the activity so later balance refreshes can
                // cap against it.
                serverWithdrawMaxLimit = dwLimitResponse.wmax!!.toFloat()
                preferenceManager.withdrawMaxLimit = serverWithdrawMaxLimit
                preferenceManager.withdrawMinLimit = dwLimitResponse.wmin!!.toFloat()
                preferenceManager.withdrawAmount = dwLimitResponse.wa!!.toFloat()

                // Also updates the Withdrawable row of the wallet list, if one exists.
                setWithdrawableAmount(dwLimitResponse.wa)

                // The withdraw limit can't exceed the amount that is withdrawable
                if (preferenceManager.withdrawAmount!! < preferenceManager.withdrawMaxLimit!!) {
                    // With wmax 50000 and wa 1200, the stored withdraw limit becomes 1200; with wa
                    // 80000 it stays at 50000.
                    preferenceManager.withdrawMaxLimit =
                        preferenceManager.withdrawAmount
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun callApiConfigData() {
        CoroutineScope(Job() + Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    delay(5000)
                    callApiConfigData()
                }
            }
        ) {
            // The config comes from the website_url string resource, not from stored preferences.
            val response = homeViewModel.getConfigJsonData(getString(R.string.website_url))

            withContext(Dispatchers.Main) {
                pageShown()
                // A null config throws on the main thread, which reaches the handler and triggers
                // the five-second retry.
                applyCallingNumber(this@HomeActivity2, response!!)
            }
        }
    }


    private fun getConnection() {
        val preferanceManager = preferenceManager
        // Without user details, no notification hub is created and none of the realtime events
        // below are received.
        if(appViewModel.userDetails!=null) {
            // The hub URL comes from the user's app config.
            notificationSignalR = (application as GalrelorApp).getNotificationSignalR(appViewModel.userDetails!!.appConfig?.appNotificationSignalr)
            notificationSignalR?.setCallbackHome(object : SignalRCoreConnector.Callback{
                override fun onConnectionClosed() {
                    // After a close, the connection is restarted and every handler is registered
                    // again. A null or non-numeric keyClientId skips only the client registration.
                    notificationSignalR?.startConnection()
                    preferanceManager.keyClientId?.toIntOrNull()?.let {
                        notificationSignalR!!.onLoginAddClientEvent(it)
                    }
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

                // A null event type throws at the log call, before any branch is chosen.
                override fun onDataFetched(data: Any?, eventType: String?) {
                    Log.d("notification : status Home", eventType!!)
                   when(eventType) {
                       "wallet" -> {
                           data?.let {
                               try {
                                   // Only JSON errors are caught here; the parsed wallet replaces
                                   // the amount of a known id or is appended.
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
                           // Only a Double payload is used; an Int or a string liability is
                           // ignored. Negative values are stored as their magnitude.
                           if(data!=null && data is Double){
                               setLiability(abs(data))
                           }
                       }
                       "balance" -> {
                           data?.let {
                               Log.e("TAG", "wallectchnge2= " + data)
                               // A payload that is not a JSON array, or an object missing either
                               // key, throws a JSONException out of this callback, since this
                               // branch has no try. Only the first element is read.
                               val resultArray = JSONArray(data.toString())
                               if (resultArray.length() > 0) {
                                   val jObjT= resultArray.getJSONObject(0)
                                   val amount = jObjT.getDouble("appBalance")
                                   val wAmount = jObjT.getDouble("appWithdrawableAmount")
                                   Log.e("TAG", "wallectchnge amount= " + amount)
                                  setWithdrawableAmount(wAmount)
                                   preferenceManager.setBalance("balance", amount)
                                   setBalance(amount)

                               }
                           }
                       }
                       "OnSiteNotification"->{
                           data?.let {
                               Log.e("TAG", "onsiteNotificaiton= " + data)
                               try {
                                   // The payload is serialized with Gson and parsed again, so both
                                   // a map and a JSON object work. title, message, isClose and
                                   // displaytime are required, and iconUrl is optional.
                                   val jString = Gson().toJson(data)
                                   val jObj = JSONObject(jString)
                                   val title = jObj.getString("title")
                                   val message = jObj.getString("message")
                                   var imageUrl = ""
                                   if (jObj.has("iconUrl")) {
                                       imageUrl = jObj.getString("iconUrl")
                                   }
                                   val isClose = jObj.getBoolean("isClose")
                                   val closetime =  jObj.getDouble("displaytime").toInt()
                                   // The popup is opened without auto-close, so only the isClose
                                   // timer, a tap or a later popup closes it.
                                   showNotificationPopup(R.drawable.notification_success_icon, title,message,false,"default",imageUrl)


                                   // displaytime is taken as milliseconds: 4000.0 closes the popup
                                   // after 4 seconds.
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

                                   // Status 3 moves the deposit sheet to its approved route 4 with
                                   // the transaction id; status 4 moves it to the rejected route
                                   // 5. Any other status, or a closed sheet, changes nothing.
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
                           // Login and logout events both run the same authorization check, and
                           // only one runs at a time.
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

            // The flag starts false; the poll below sets it true once, which registers every
            // handler and fetches the wallet.
            val isConnected = ObservableField<Boolean>(false)
            isConnected.addOnPropertyChangedCallback(object :
                androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                    val isConnectedTemp: Boolean = (sender as ObservableField<*>).get() as Boolean
                    if (isConnectedTemp) {
                        // The same registration as after a reconnect. A missing or non-numeric
                        // client id skips only the client registration.
                        preferanceManager.keyClientId?.toIntOrNull()?.let {
                            notificationSignalR!!.onLoginAddClientEvent(it)
                        }
                        notificationSignalR!!.onLogoutEvent()
                        notificationSignalR!!.onIsLoginEvent()
                        notificationSignalR!!.onTestEvent()
                        notificationSignalR!!.onIsLoginMultiUserEvent()
                        notificationSignalR!!.onHomeBalanceChangesEvent()
                        notificationSignalR!!.onHomeLiabilityChangesEvent()
                        notificationSignalR!!.onHomeWalletChangesEvent()
                        notificationSignalR!!.onHomeDepositStatusChangesEvent()
                        notificationSignalR!!.onOnSiteNotificationEvent()


                        // The wallet fetch is wrapped so a failure there does not affect the
                        // handlers registered above.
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
        // Matches on walletId and changes only the first wallet with that id; an unknown id is
        // appended at the end.
        for(i in 0 until walletResultList.size){
            if(walletResultList.get(i).walletId == result.walletId){
                walletResultList.get(i).walletAmount = result.walletAmount
                return
            }
        }
        walletResultList.add(result)
    }
    private fun onNotificationCheckConnection(observableField: ObservableField<Boolean>) {
        // Already connected, so the field is set directly and no poll starts.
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
        // The lambda reads notificationDisposable, and the first tick comes 100 ms after subscribe
        // returns, so the field is assigned by then. Calling this again replaces the field with
        // the new poll.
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

            // Two decimals in the device locale: 1234.5 becomes "1234.50", or "1234,50" in a
            // locale with a decimal comma.
            balance.value=String.format(Locale.getDefault(),"%.2f",b)
        } catch (e: Exception) {
            balance.value="0.0"
        }
    }
    fun setWithdrawableAmount(wAmount:Double){
        // Posted to the UI thread. Only rows named exactly "Withdrawable" change, and they get the
        // absolute value, so -50.0 shows as 50.0.
        runOnUiThread {
            for(i in 0 until walletResultList.size){
                if( walletResultList.get(i).walletName=="Withdrawable"){
                    walletResultList.get(i).walletAmountData.value = abs(wAmount)
                }
            }
        }
    }
    fun setLiability(lia:Double){
        // The wallet rows are changed on the UI thread, but the liability text below is set at
        // once on the calling thread.
        runOnUiThread {
            for(i in 0 until walletResultList.size){
                if(walletResultList.get(i).walletName==getString(R.string.exposure)){
                    walletResultList.get(i).walletAmountData.value = abs(lia)
                }
            }
        }
        // Stored as a magnitude string: -250.5 becomes "250.5".
        liability.value=( abs(lia).toString())

    }

    override fun onResume() {
        super.onResume()
        // News and balances are fetched again on every resume, including the first one after
        // onCreate.
        callApigetNews()
        getClientWalletAndBalance()
        if(isWebOpen){
            isWebOpen =false
            timerMinute = 1
            depositRoute.value=3
        }

    }

    /**
     * Does nothing unless connectivity is Available at call time.
     */
    fun getClientWalletAndBalance(){
        val internetStatus= com.galrelor.screens.homeViewModel?.internetStatus?.value
        if(internetStatus==ConnectivityObserver.Status.Available) {

            val job = Job()
            val handler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }
            CoroutineScope(job + Dispatchers.IO).launch(handler) {
                val res = homeViewModel.getClientWalletAndBalance(
                    url = preferenceManager.appUrl!!,
                    token = preferenceManager.keyAuthToken!!,
                )
                withContext(Dispatchers.Main) {
                    pageShown()
                    // Delivery runs on the main thread after the page exists, so the states
                    // written while handling the balance are created by then.
                    deliverClientWalletAndBalance(this@HomeActivity2, res)
                }
            }

        }
    }


    fun handleClientWalletAndBalance(clientWalletBalance: ClientWalletBalanceResponse?) {
        try {
            // A failed or null response leaves balance, liability and wallet rows unchanged.
            if (clientWalletBalance?.isSuccess == true) {
                var result = clientWalletBalance.result
                if (result != null) {
                    val clientBalance = result.clientBalance
                    preferenceManager.setBalance("balance",data = clientBalance!!.balance!!)
                    setBalance(clientBalance.balance!!)
                    setLiability(clientBalance.liability!!)
                    // The rows are cleared only after balance and liability are set. If
                    // withdrawableAmount is null, the code throws just below and the list is left
                    // empty.
                    walletResultList.clear()

                    //region "Withdrawable"
                    var obWithdrawable = WalletResult()
                    // Both synthetic rows use walletId 0, so a hub wallet update with id 0 hits
                    // the Withdrawable row first.
                    obWithdrawable.setWalletId(0)
                    obWithdrawable.setWalletName(getString(R.string.lbl_withdrawable))
                    obWithdrawable.walletAmountData.value = clientBalance.withdrawableAmount!!
                    walletResultList.add(obWithdrawable)
                    // With a withdrawable amount of 300.5, the text shows "300.5"; the same amount
                    // is saved in preferences.
                    withdrawableAmount.value = clientBalance.withdrawableAmount!!.toFloat().toString()
                    preferenceManager.setWithdrawAmount(clientBalance.withdrawableAmount!!.toFloat())

                    // The withdraw limit follows the withdrawable amount, capped at the server's limit.
                    val withdrawable = clientBalance.withdrawableAmount!!.toFloat()
                    // With 300 withdrawable and a server max of 50000 the limit is 300. Before any
                    // limits response arrives, the max is null and the limit equals the
                    // withdrawable amount.
                    preferenceManager.setWithdrawMaxLimit(minOf(withdrawable, serverWithdrawMaxLimit ?: withdrawable))
                    //endregion


                    //region "Exposure"
                    var obWalletResult = WalletResult()
                    obWalletResult.setWalletId(0)
                    obWalletResult.setWalletName(getString(R.string.exposure))
                    // Exposure is shown as the liability's magnitude, so -120 appears as 120.
                    obWalletResult.walletAmountData.value = abs(clientBalance.liability!!)
                    walletResultList?.add(obWalletResult)
                    //endregion

                    val lstWalletAmount: List<WalletResult> = result.lstWalletAmount!!
                    // Server wallets with an amount of exactly 0.0 are left out. With balance 500,
                    // liability -120, withdrawable 300 and server wallets of 0 and 50, the rows
                    // are Withdrawable 300, Exposure 120, then the 50 wallet.
                    for (i in lstWalletAmount.indices) {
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

    fun callAPILogoutEvent() {
        // A failed check clears the guard, so the next login or logout event can run it again.
        val handler = CoroutineExceptionHandler { _, exception ->
            isAuthenctionApiRunning = false
            exception.printStackTrace()
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
            val model: UserAuthenticationModel? = homeViewModel.logOutEvent(preferenceManager.appUrl!!,preferenceManager.keyAuthToken!!)
            withContext(Dispatchers.Main) {
                handleLogOutEvent(model)
            }
        }
    }


    fun handleLogOutEvent(userAuthenticationModel: UserAuthenticationModel?) {
        // The guard is cleared first, so a new event may start another check while this response
        // is handled.
        isAuthenctionApiRunning = false
        try {
            // Only a response that says the user is no longer authorized logs out: an error is
            // shown, the notification hub is stopped and the session is ended. A null model does
            // nothing.
            if (userAuthenticationModel != null && !userAuthenticationModel.isAuthorized) {
                Utility.showError(getContext(), getString(R.string.error_msg_multi_login))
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
        // These states are remembered outside AnimatedVisibility, so the loader, rows and total
        // persist between openings.
        val loader = remember { mutableStateOf(true)}
        val isDialogOpen = remember { mutableStateOf(true) }

        val liabilityreportData = remember { mutableStateListOf<LiabilityReportModel>() }
        val total = remember { mutableStateOf(0.0) }
        AnimatedVisibility(
            visible = liabilityDailogVisible.value
        ) {

            // The effect is inside the animated content, which enters composition on each opening,
            // so every opening fetches the report again.
            LaunchedEffect(Unit) {
                getLiabilityReport(loader,liabilityreportData,total)
            }


           // Back and outside taps are both disabled, so the dialog closes only through its own
           // controls.
           Dialog(
                onDismissRequest = {
                    liabilityDailogVisible.value = false
                }, properties = DialogProperties(dismissOnBackPress = false,dismissOnClickOutside = false, usePlatformDefaultWidth = false) ) {

                // Hands the remembered states to the overload that draws the report.
                LiabilityReportUI(loader,liabilityreportData,total)
            }
        }
    }

    fun getLiabilityReport(
        loader: MutableState<Boolean>,
        dataList: SnapshotStateList<LiabilityReportModel>,
        totalLiability: MutableState<Double>) {
        // Loader, rows and total are reset before fetching, so an older report never shows beside
        // a new one.
        loader.value = true
        dataList.clear()
        totalLiability.value = 0.0
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {


            // If the request throws, the handler only logs it, and the loader stays on.
            val response: LiabilityResponse? = homeViewModel.GetLiability(preferenceManager.appUrl!!,preferenceManager.keyAuthToken!!)
            // Called on the IO thread; the states it writes are snapshot states.
            handleGetLiabilityResponse(response,loader,dataList,totalLiability)

        }
    }


    private fun handleGetLiabilityResponse(liabilityResponse: LiabilityResponse?, loader: MutableState<Boolean>, liabilityReportData: SnapshotStateList<LiabilityReportModel>, totalLiability: MutableState<Double>) {
        // The loader is hidden first, so the toast paths leave it off too.
        loader.value = false
        try {
            if (liabilityResponse == null) {
                Utility.showToastError(applicationContext,1)
            } else {
                var liabilityModelList = liabilityResponse.result
                if (liabilityModelList != null) {
                    if (liabilityModelList.isNotEmpty()) {
                        // Rows are shown in reverse of the response order and summed. [10, -5, 20]
                        // shows as 20, -5, 10 with a total of 25.0.
                        var data = ArrayList(liabilityModelList)
                        data.reverse()
                        liabilityReportData.addAll(data)
                        var liability=0.0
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


   /**
    * Each liability row is a padded card with elevation; the row content comes from
    * ItemLiabilityContent.
    */
   @Composable
   fun ItemLiability(it: LiabilityReportModel) {
       Card(
           modifier =
               Modifier.padding(
                       start = 8.sdp,
                       end = 8.sdp,
                       top = 4.sdp,
                       bottom = 4.sdp
                   )
                   .fillMaxWidth(),
           colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceBright),
           elevation =
               CardDefaults.elevatedCardElevation(
                   defaultElevation = 4.sdp,
               ),
       ) {
           ItemLiabilityContent(it, this@HomeActivity2)(this)
       }
   }

    fun setupAgrrementDialog(isCancelable: Boolean) {
        // Opens the terms screen and passes isCancel. The menu passes true, and the profile check
        // passes false.
        val intent = Intent(this, TermsConditionActivity::class.java)
        intent.putExtra("isCancel", isCancelable)
        startActivity(intent)
    }

    /**
     * The dialog exists only while its flag is set. Back and outside taps are disabled, so only
     * LogOutDismiss or the Yes button end it.
     */
    @Composable
    fun ShowLogOutDailog() {
        MaterialTheme {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (logOutDailogVisible.value) {
                    Dialog(
                        onDismissRequest = LogOutDismiss(this@HomeActivity2),
                        properties =
                            DialogProperties(
                                dismissOnBackPress = false,
                                dismissOnClickOutside = false,
                                usePlatformDefaultWidth = false
                            )
                    ) {
                        props()
                    }
                }
            }
        }
    }

   @Composable
   fun BottomMenuView() {
       // Slides in and out by its own full height from the bottom edge.
       AnimatedVisibility(
           visible = menuSheetVisible.value,
           enter = slideInVertically(initialOffsetY = { it }),
           exit = slideOutVertically(targetOffsetY = { it }),
       ) {
           Card(
               shape =
                   RoundedCornerShape(
                       topStart = 10.sdp,
                       topEnd = 10.sdp
                   ),
               colors = CardDefaults.cardColors(containerColor = Color.White),
               elevation = CardDefaults.cardElevation(defaultElevation = 8.sdp)
           ) { BottomMenuContent() }
       }
   }

   @Composable
   fun DepositBottomView() {
       // The deposit sheet slides by its own height, like the menu sheet.
       AnimatedVisibility(
           visible = depositSheetVisible.value,
           enter = slideInVertically(initialOffsetY = { it }),
           exit = slideOutVertically(targetOffsetY = { it }),
       ) {
           Card(
               shape =
                   RoundedCornerShape(
                       topStart = 10.sdp,
                       topEnd = 10.sdp
                   ),
               colors = CardDefaults.cardColors(containerColor = Color.White),
               elevation = CardDefaults.cardElevation(defaultElevation = 8.sdp)
           ) { InitDepositMainUi(this@HomeActivity2) }
       }
       rememberCoroutineScope()
   }

    @Composable
    fun WithdrawBottomView() {
        val scope = rememberCoroutineScope()
        // Unlike the other sheets, the withdraw sheet slides by a fixed 1000 pixels rather than by
        // its height.
        AnimatedVisibility(visible = withdrawSheetVisible.value,
            enter = slideInVertically(initialOffsetY = { 1000 }),
            exit = slideOutVertically(targetOffsetY = { 1000 })


        )
        {

            Card(
                shape = RoundedCornerShape(topStart = 10.sdp, topEnd = 10.sdp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 8.sdp,
                )
            ) {

                withdrawBottomViewContent(this)

            }
        }

    }

    fun handleBackPress() {
        try {
            // The route is read before anything changes, so the news flag follows the page that
            // was showing when back was pressed.
            val currentRoute = navController.currentBackStackEntry?.destination?.route

            if (currentRoute == "home" || currentRoute == "sports_page" || currentRoute == "upcoming" || currentRoute == "favourite") {
                isNewsShow.value = true
            } else {
                isNewsShow.value = false
            }

            // Any back press resets the side-menu selection.
            sideSelectedIndex.value = 0
            // Checked in priority order. The quick bet sheet, then the deposit, withdraw and menu
            // sheets, then search are closed before any route-based navigation.
            when {

                quickBetSheetVisible.isVisible -> {
                    scope.launch {
                        quickBetSheetVisible.hide()
                    }
                }

                depositSheetVisible.value -> {
                    // Deposit routes: 2 steps back to 1 and hides the chat data; 1 closes the
                    // sheet and resets the quick deposit; any other route closes the sheet and
                    // resets it to route 1.
                    if (depositRoute.value == 2) {
                        depositRoute.value = 1
                        isWhatsappDataShow.value = false
                    } else if (depositRoute.value == 1) {
                        depositSheetVisible.value = false
                        quickDeposit = "0"
                    } else {
                        depositSheetVisible.value = false
                        depositRoute.value = 1
                    }

                }

                withdrawSheetVisible.value -> {
                    // Withdraw routes: 3 steps back to 2; 2 and 1 close the sheet and reset to
                    // route 1. Any other route does nothing, so the sheet stays open.
                    when (withDrawRoute.value) {
                        3 -> {
                            withDrawRoute.value = 2
                        }
                        2 -> {
                            withdrawSheetVisible.value = false
                            withDrawRoute.value = 1
                        }

                        1 -> {
                            withdrawSheetVisible.value = false
                            withDrawRoute.value = 1
                        }
                    }
                }

                menuSheetVisible.value -> {
                    menuSheetVisible.value = false
                }

                isSearchVisible.value -> {
                    isSearchVisible.value = false
                }

                currentRoute == "promotion" -> {
                    // On the promotion page, an open details sheet is hidden first; the next press
                    // goes home.
                    if (detailsBottomSheetState.isVisible) {
                        scope.launch {
                            hideDetailsBottomSheet()
                        }
                    } else {
                        navController.navigate(
                            "home", navOptions = NavOptions.Builder()
                                .setPopUpTo("home", inclusive = true, saveState = false).build()

                        )
                    }
                }

                currentRoute == "casino" || currentRoute == "sports_page" || currentRoute == "notification_page" || currentRoute == "favourite" || currentRoute == "upcoming" || currentRoute == "privacy_policy_page" -> {
                    // Clears the home game selection and the e-sports flag before returning home.
                    homeSelectedGame.value = ""
                    isESports.value = false
                    navController.navigate(
                        "home", navOptions = NavOptions.Builder()
                            .setPopUpTo("home", inclusive = true, saveState = false).build()

                    )
                }

                // Back on the home page asks to log out instead of leaving.
                currentRoute == "home" ->
                    logOutDailogVisible.value = true

                else -> {
                    // super.onBackPressed goes through the dispatcher. With this callback still
                    // on, it would call handleBackPress again and loop, so it is switched off for
                    // the call and on again afterwards.
                    backCallback.isEnabled = false
                    super.onBackPressed()
                    backCallback.isEnabled = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("back data : ", Unit.toString())
        }
    }

    fun showNotificationPopup(
        icon: Int,
        title: String,
        subTitle: String,
        isAutoClose: Boolean,
        notificationType: String,
        image: String
    ) {
        // Each call replaces the content of any popup already showing.
        showNotification.value = true
        notificationTitle.value = title
        notificationSubTitle.value = subTitle
        notificationIcon.value = icon
        notificationImage.value = image
        // An auto-close timer is not cancelled by a later popup, so it can close a newer popup
        // early.
        if (isAutoClose) {
            Handler(Looper.getMainLooper()).postDelayed({
                showNotification.value = false
            }, 5000)
        }
        playNotificationSound(notificationType)
    }

    fun callAPICasinoToken(exchGames: ExchGames) {
        // Offline does nothing but make sure the loader is hidden.
        val internetStatus = homeViewModel?.internetStatus?.value
        if (internetStatus == ConnectivityObserver.Status.Available) {
            isGameLoaderVisible.value = true
            val handler =
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    isGameLoaderVisible.value = false
                }
            // The exception handler only hides the loader; it runs on a background thread.
            CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
                // Remember the chosen game, then fetch a token for the games that need one.
                selectedExId = "${exchGames.exch_id}"
                selectedEvId = "${exchGames.ev_id}"
                selectedEvName = "${exchGames.ev_name}"
                casinoProviderId = exchGames.providerId
                casinoProviderName = "${exchGames.provider_name}"


                // Only the three games listed in NetworkConstants fetch a token. All others go on
                // with an empty response object. A null token response stops here and leaves the
                // loader visible.
                if (exchGames.exch_id == NetworkConstants.TEEN_PATTI || exchGames.exch_id == NetworkConstants.ANDAR_BAHAR || exchGames.exch_id == NetworkConstants.LUCKY_7) {
                    val casinoToken =
                        homeViewModel?.getCasinoToken(selectedExId, selectedEvId)
                    if (casinoToken != null) {
                        handleCasinoToken(casinoToken, exchGames)
                    }
                } else {
                    handleCasinoToken(CasinoTokenResponse(), exchGames)
                }
            }
        } else {
            isGameLoaderVisible.value = false
        }
    }


    private fun handleCasinoToken(casinoTokenResponse: CasinoTokenResponse, exchGames: ExchGames) {
        // Posted to the UI thread because it navigates and writes page state.
        runOnUiThread {
            handleCasinoTokenResponse(casinoTokenResponse, this@HomeActivity2)
        }
    }


    // ================== ✅ CALLBACK HANDLER FUNCTIONS ==================

    private fun handleCasinoTokenResponse(response: CasinoTokenResponse?, activity: HomeActivity2) {
        // Opens the game only on status 200, and for each branch either navigates to the in-app
        // web view with gameUrl set, or launches a custom tab. With a token, code LC builds the
        // live-casino login URL from the common config and any other code uses lobbyURL. Without a
        // token, lobbyURL is used. A response with neither lobbyURL nor token shows its error
        // message.
        try {
            // A null response throws here; the catch logs it and hides the loader.
            val gameCode = response!!.gameCode
            val enableInApp = activity.settingPrefManager.setting?.isExchGameInsideApp

            // ✅ Check if the response was successful
            if (response.statusCode == 200) {
                // A missing setting counts as false here, so the game opens in a custom tab.
                val shouldOpenInApp = enableInApp == true
                if (response.data?.token != null) {
                    if (gameCode != null) {
                        if (gameCode.equals("LC", true)) {
                            if (shouldOpenInApp) {
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = "${activity.appViewModel.userDetails?.commonConfig?.appLivecasinoapiUrl}/signin/viewer/walletGameLogin.jsp?token=${response.data?.token}&lobby=true&reloadURL="

                                Log.d("casino step 1 : ", "done")
                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                activity.loadCasino("${activity.appViewModel.userDetails?.commonConfig?.appLivecasinoapiUrl}/signin/viewer/walletGameLogin.jsp?token=${response.data?.token}&lobby=true&reloadURL=")
                            }
                        } else {
                            // With a token but no lobby URL, nothing opens and the loader is
                            // simply hidden at the end.
                            if (response.data?.lobbyURL != null) {
                                if (shouldOpenInApp) {
                                    Log.d("casino step 2 : ", "done")
                                    // ✅ Open inside app WebView
                                    activity.gameUrl.value = response.data?.lobbyURL!!

                                    // Navigate inside Compose Navigation
                                    activity.navController.navigate("game_webview")
                                } else {
                                    // ✅ Open in Chrome Custom Tabs
                                    response.data?.lobbyURL?.let { activity.loadCasino(it) }
                                }
                            }
                        }
                    } else {
                        if (response.data?.lobbyURL != null) {
                            if (shouldOpenInApp) {
                                Log.d("casino step 3 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                response.data?.lobbyURL?.let { activity.loadCasino(it) }
                            }
                        }
                    }
                } else if (response.data?.lobbyURL != null) {
                    if (gameCode != null) {
                        if (gameCode.equals("BOC", true)) {
                            if (shouldOpenInApp) {
                                Log.d("casino step 4 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                response.data?.lobbyURL?.let { activity.loadCasino(it) }
                            }
                        } else {
                            // This branch reads the setting with `!!`, so a missing setting
                            // throws, and the catch hides the loader without opening the game.
                            if (enableInApp!!) {
                                Log.d("casino step 5 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                activity.loadCasino(response.data?.lobbyURL!!)
                            }
                        }
                    } else {
                        if (response.data?.lobbyURL != null) {
                            if (shouldOpenInApp) {
                                Log.d("casino step 6 : ", "done")
                                // ✅ Open inside app WebView
                                activity.gameUrl.value = response.data?.lobbyURL!!

                                // Navigate inside Compose Navigation
                                activity.navController.navigate("game_webview")
                            } else {
                                // ✅ Open in Chrome Custom Tabs
                                response.data?.lobbyURL?.let { activity.loadCasino(it) }
                            }
                        }
                    }
                } else {
                    // The `!!` throws when the error message is null too, which the catch handles
                    // by hiding the loader.
                    Utility.showError(activity.context, response.data?.errorMessage!!)
                }
            } else {
                Utility.showError(activity.context, response.errorMessage)
            }

            // Reached after every branch of a parsed response, so the loader is always hidden once
            // this method ends without an exception.
            activity.isGameLoaderVisible.value = false

        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("casino step 1 : ", e.message + "")
            activity.isGameLoaderVisible.value = false
        }
    }

    // ================== ✅ HELPER FUNCTIONS ==================

    fun loadCasino(teenPattiUrl : String) {
        // The custom tab hides its URL bar on scroll and shows no page title. Any launch failure,
        // such as no handling app, is only logged.
        try {
            // Use a CustomTabsIntent.Builder to create an intent
            val builder = CustomTabsIntent.Builder()
                .setUrlBarHidingEnabled(true)
                .setShowTitle(false)
            val customTabsIntent = builder.build()

            // Check if Chrome is available and set the package
            val packageName = CustomTabsPackageHelper.getPackageNameToUse(this@HomeActivity2)
            // ✅ Set referrer
            customTabsIntent.intent.putExtra(
                android.content.Intent.EXTRA_REFERRER,
                "android-app://${this.packageName}".toUri()
            )
            // When the helper finds no package, setPackage(null) leaves the choice of app to the
            // system.
            customTabsIntent.intent.setPackage(packageName)
            // Launch the Custom Tabs Intent
            customTabsIntent.launchUrl(this@HomeActivity2, teenPattiUrl.toUri())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ================== ✅ SIGNALR INITIALIZATION ==================

    fun initRateSignalR() {
        // Missing user details or app config throw here and are caught, so no rate hub is built
        // and the rate calls that follow are skipped.
        try {
            val appConfig = GalrelorApp.instance?.appViewModel?.userDetails!!.appConfig
            val appRateSignalr = appConfig!!.appRateSignalr
            if (appRateSignalr != null) {
                homeViewModel.rateSignalR = RateSignalRDashBoard(appRateSignalr)

                homeViewModel.rateSignalR!!.setCallback(object :
                    SignalRCoreConnectorDashboard.Callback {
                    override fun onDataFetched(data: Any?, s: String?) {
                        // Each message is parsed on the callback's thread, then applied on the IO
                        // scheduler. The Observable never emits; its body is the work itself.
                        val signalRData = GSONBuilder.getObject(data.toString(), JsonObject::class.java)
                        Observable.create<Any> { emitter ->
                            try {
                                Log.d("rate status", " Rate Data")
                                setDashboardData(signalRData!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.subscribeOn(Schedulers.io()).subscribe()
                    }

                    override fun onConnectionClosed() {
                        Log.d("rate status", " Connection Closed")
                        // A closed connection restarts the hub and subscribes the view model's
                        // events again.
                        if (homeViewModel.rateSignalR != null) {
                            homeViewModel.rateSignalR!!.startConnection()
                            homeViewModel.subscribeEvents()
                        }
                    }
                })
                homeViewModel.rateSignalR!!.startConnection()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startRateSignalR() {
        // Nothing happens until the match list has entries.
        if (homeViewModel.observableMatchList.isNotEmpty()) {
            if ((homeViewModel.rateSignalR != null)) {
                // A hub stopped on leaving the lists starts again here, as after a close.
                if (!homeViewModel.rateSignalR!!.getmSignalRCoreConnector().isHubConnected) {
                    homeViewModel.rateSignalR!!.startConnection()
                    homeViewModel.subscribeEvents()
                }
                val isConnected = ObservableField(false)
                // Once the hub is connected, RateSubscriptionCallback reacts to the field turning
                // true.
                isConnected.addOnPropertyChangedCallback(RateSubscriptionCallback(isConnected, this))
                onCheckConnection(isConnected)
            }
            // Empty task on the single scheduler
            Single.create<Any> { }
                .subscribeOn(Schedulers.single())
                .subscribe()
        }
    }


    fun initScoreSignalR() {
        // The score hub address is fixed here instead of being read from the app config like the
        // rate hub's.
        val url = "wss://score-host.example/bfScore"

        homeViewModel.scoreSignalR = ScoreSignalR(url)

        Log.e("TAG_SIGNAL", "init rate signalR1")
        homeViewModel.scoreSignalR!!.setCallback(object : SignalRCoreConnector.Callback {
            override fun onDataFetched(o: Any?, s: String?) {
                try {
                    // "SubScribescore" carries a full list, which is applied to every match;
                    // "ShortScore" carries one event's score, which updates only the first match
                    // with that event id.
                    if (s.equals("SubScribescore")) {
                        val listType: Type = object : TypeToken<List<DashboardScoreData>>() {}.type
                        // A null parse result throws and is caught below, leaving all scores
                        // unchanged.
                        val adt: List<DashboardScoreData> = GSONBuilder.getObject<List<DashboardScoreData>>(
                            GSONBuilder.getString(o),
                            listType
                        )!! as List<DashboardScoreData>
                        Log.d("SCORE SIGNAR :", "" + adt.size)
                        for (match in homeViewModel.observableMatchList) {
                            setScoreBaseOnData(match, adt)
                        }
                    } else if (s.equals("ShortScore")) {
                        if (o != null) {
                            val data = GSONBuilder.getString(o)
                            Log.d("SCORE SIGNAR :", "data = $data")
                            val listType: Type = object : TypeToken<DashboardScoreData>() {}.type
                            val mD = GSONBuilder.getObject<DashboardScoreData>(
                                data,
                                listType
                            )!! as DashboardScoreData
                            Log.d("SCORE SIGNAR :", "" + mD.team1Name)
                            for (i in 0 until homeViewModel.observableMatchList.size) {
                                val match: ActiveMatch =
                                    homeViewModel.observableMatchList[i]
                                // Missing score parts become empty strings on the match's states.
                                if (match.eventId.equals(mD.eid)) {
                                    match.score1.value = mD.team1Score ?: ""
                                    match.score2.value = mD.team2Score ?: ""
                                    match.t1set.value = mD.t1set ?: ""
                                    match.t2set.value = mD.t2set ?: ""
                                    match.t1point.value = mD.t1p ?: ""
                                    match.t2point.value = mD.t2p ?: ""

                                    // The event id is converted with toInt, so "123" becomes key
                                    // 123. A non-numeric id throws after the match's states are
                                    // already updated, and only the saved copy is skipped.
                                    if (lastSavedScore.containsKey(match.eventId!!.toInt())) {
                                        val data1: DashboardScoreData? =
                                            lastSavedScore[match.eventId!!.toInt()]
                                        data1!!.team1Score =
                                            if (mD.team1Score != null) mD.team1Score else ""
                                        data1.team2Score =
                                            if (mD.team2Score != null) mD.team2Score else ""
                                        data1.t1set = if (mD.t1set != null) mD.t1set else ""
                                        data1.t2set = if (mD.t2set != null) mD.t2set else ""
                                        data1.t1p = if (mD.t1p != null) mD.t1p else ""
                                        data1.t2p = if (mD.t2p != null) mD.t2p else ""
                                    } else {
                                        lastSavedScore[match.eventId!!.toInt()] = mD
                                    }
                                    Log.d("Last Score :", "" + lastSavedScore.size)
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.d("SCORE SIGNAR :", "" + e.message)
                    e.printStackTrace()
                }

                // Empty task on the io scheduler
                Observable.create<Any> { }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }

            override fun onConnectionClosed() {
                Log.e("TAG_SIGNAL", "connection closed")
                // After a close, the hub restarts, subscribes score events again and registers
                // both score handlers.
                if (homeViewModel.scoreSignalR != null) {
                    homeViewModel.scoreSignalR!!.startConnection()
                    homeViewModel.subscribeScoreEvents()
                    homeViewModel.scoreSignalR!!.onShortScoreReceiveEvent()
                    homeViewModel.scoreSignalR!!.onSubscribeScoreReceiveEvent()
                }
            }
        })
        homeViewModel.scoreSignalR!!.startConnection()
    }


    /**
     * Applies the first list entry whose eid equals the match's eventId and then returns. Later
     * duplicates are ignored, and a match with no entry keeps its old scores.
     */
    fun setScoreBaseOnData(
        data: ActiveMatch,
        scoreList: List<DashboardScoreData>
    ) {
        Log.d("SCORE SIGNAR :", "inside function")
        scoreList.forEachIndexed { _, item ->
            if (data.eventId == item.eid) {
                Log.d("SCORE SIGNAR :", "" + data.eventId)
                data.score1.value = item.team1Score ?: ""
                data.score2.value = item.team2Score ?: ""
                data.t1set.value = item.t1set ?: ""
                data.t2set.value = item.t2set ?: ""
                data.t1point.value = item.t1p ?: ""
                data.t2point.value = item.t2p ?: ""
                // The first score for an event is stored as the list item itself; later ones copy
                // their fields into that stored object.
                if (lastSavedScore.containsKey(data.eventId!!.toInt())) {
                    val lastMatchData = lastSavedScore[data.eventId!!.toInt()]!!
                    lastMatchData.team1Score = item.team1Score ?: ""
                    lastMatchData.team2Score = item.team2Score ?: ""
                    lastMatchData.t1set = item.t1set ?: ""
                    lastMatchData.t2set = item.t2set ?: ""
                    lastMatchData.t1p = item.t1p ?: ""
                    lastMatchData.t2p = item.t2p ?: ""
                } else {
                    lastSavedScore[data.eventId!!.toInt()] = item
                }
                Log.d("Last Score :", "" + lastSavedScore.size)
                return
            }
        }
    }
    fun startScoreDataSignalR() {
        // Like the rate hub, the score hub waits until there are matches to score.
        if (homeViewModel.observableMatchList.isNotEmpty()) {
            if (homeViewModel.scoreSignalR != null) {
                val booleanObservableField = ObservableField(false)

                booleanObservableField
                    .addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                        // Fires on the one change from false to true, so the score events are
                        // subscribed and handlers registered once per call.
                        override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                            Log.e("SCORE SIGNAR : ", "CONNECTED")
                            homeViewModel.subscribeScoreEvents()
                            homeViewModel.scoreSignalR?.onShortScoreReceiveEvent()
                            homeViewModel.scoreSignalR?.onSubscribeScoreReceiveEvent()
                        }
                    })
                onScoreCheckConnection(booleanObservableField)
            }
            Single.create<Any> { }
                .subscribeOn(Schedulers.single())
                .subscribe()
        }
    }
    /**
     * Does nothing unless scoreDisposable has been created and is still live. Once a connection is
     * seen during polling it is cleared, so later calls can poll again.
     */
    fun onScoreCheckConnection(booleanObservableField : ObservableField<Boolean>){
        // Nothing polls after onDestroy has disposed the composite.
        if (scoreDisposable == null || scoreDisposable!!.isDisposed){
            return
        }
        // The `!!` throws when no score hub exists; the caller only calls this when one does.
        if (homeViewModel.scoreSignalR?.signalRCoreConnector!!.isHubConnected){
            Log.e("SCORE SIGNAR : ","CONNECTED")
            booleanObservableField.set(true)
        }else{
            // Poll every 100 ms until the score hub reports a connection.
            scoreDisposable!!.add(Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribeOn( Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!scoreDisposable!!.isDisposed){
                        if (homeViewModel.scoreSignalR?.signalRCoreConnector!!.isHubConnected){
                            booleanObservableField.set(true)
                            Log.e("SCORE SIGNAR : ","CONNECTED")
                            // Clearing stops this poll and also every other subscription held in
                            // scoreDisposable.
                            scoreDisposable!!.clear()
                        }else{
                            Log.e("SCORE SIGNAR : ","CONNECTING....")
                        }
                    }
                })
        }
    }
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun QuickBetView() {
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // Keyed on the target value, so the keyboard closes as soon as the sheet starts hiding,
        // not when it finishes.
        LaunchedEffect(quickBetSheetVisible.targetValue) {
            if (quickBetSheetVisible.targetValue == ModalBottomSheetValue.Hidden) {
                softwareKeyboardController?.hide()
            }
        }

        val coroutineScope = rememberCoroutineScope()
        val roundedCornerShape =
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        val scrimColor = Color.Black.copy(alpha = 0.5f)

        // The layout has no main content, so only the sheet and its scrim are drawn over the page.
        ModalBottomSheetLayout(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.TopStart
                ) {
                    InitQuickBet()
                }
            },
            content = {
            },
            scrimColor = scrimColor,
            sheetState = quickBetSheetVisible,
            sheetShape = roundedCornerShape
        )
    }

    @OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
    @Composable
    fun InitQuickBet() {
        // The typed amount, its error text and the chosen chip are local to this sheet and reset
        // when it leaves composition.
        val betAmount = remember { mutableStateOf("") }
        val betAmountError = remember { mutableStateOf("") }
        val selectedChipItem = remember { mutableStateOf(0) }
        val onChipItemSelect: (Int) -> Unit = {
            selectedChipItem.value = it
        }
        val quickBet = remember {
            mutableStateOf(
                preferenceManager.isQuickBet()
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(
                        start = 8.sdp,
                        top = 8.sdp,
                        end = 14.sdp,
                        bottom = 8.sdp
                    )
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        imageVector = ImageVector.vectorResource(
                            id = R.drawable.ic_chip
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(23.sdp),
                        colorFilter =
                        ColorFilter.tint(
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    )
                    Spacer(modifier = Modifier.size(8.sdp))
                    Text(
                        text = "Quick Bet",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 12.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 13.ssp,
                    )
                }
                // Re-read the stored setting whenever the quick bet sheet is shown or hidden
                LaunchedEffect(key1 = quickBetSheetVisible.isVisible) {
                    // Re-reads the stored quick-bet flag when the sheet opens or closes, so
                    // changes made elsewhere show up.
                    quickBet.value = preferenceManager.isQuickBet()
                }
                // Turning the switch stores the new value at once; the chip and amount section
                // below appears only while it is on.
                Switch(
                    checked = quickBet.value,
                    onCheckedChange = {
                        quickBet.value = it
                        preferenceManager.setQuickBet(it)
                    },
                    modifier = Modifier
                        .height(14.sdp)
                        .width(20.sdp)
                        .scale(.7f)
                        .align(Alignment.CenterEnd),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.onPrimary,
                        checkedBorderColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            }
            Text(
                text = "QuickBet mode is on! After single click on any selection, it will place your bet immediately. See all your bets on",
                modifier = Modifier
                    .padding(8.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.ssp,
            )
            Spacer(Modifier.size(8.sdp))
            AnimatedVisibility(visible = quickBet.value) {
                Column() {
                    // Four chips labelled 100, 200, 500 and 1000, with ids 1 to 4.
                    val satellitesList =
                        arrayListOf<BottomMenu>(
                            BottomMenu(
                                1,
                                "100",
                                0
                            ),
                            BottomMenu(
                                2,
                                "200",
                                0
                            ),
                            BottomMenu(
                                3,
                                "500",
                                0
                            ),
                            BottomMenu(
                                4,
                                "1000",
                                0
                            )
                        )
                    FlowRow(
                        modifier = Modifier.padding(start = 8.sdp, end = 8.sdp),
                        horizontalArrangement = Arrangement.Center,
                        verticalArrangement = Arrangement.Top
                    ) {
                        satellitesList.forEach {
                            ItemBetChip(
                                it,
                                onChipItemSelect,
                                selectedChipItem.value == it.id,
                                betAmount
                            )
                        }
                    }
                    Spacer(modifier = Modifier.size(16.sdp))
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        Spacer(Modifier.size(8.sdp))
                        Column(modifier = Modifier.weight(.6f)) {
                            Box(
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.colorScheme.surfaceDim,
                                        RoundedCornerShape(8.sdp)
                                    )
                                    .border(
                                        BorderStroke(
                                            .8.dp,
                                            MaterialTheme.colorScheme.onBackground
                                        ),
                                        RoundedCornerShape(8.sdp)
                                    )
                                    .height(35.sdp)
                                    .fillMaxWidth()
                                    .padding(
                                        start = 8.sdp,
                                        top = 4.sdp,
                                        end = 8.sdp,
                                        bottom = 4.sdp
                                    )
                            ) {
                                // The field holds only the raw typed text;
                                // MNumberCommaTransformation changes what is shown, not the value
                                // saved.
                                BasicTextField(
                                    value = betAmount.value,
                                    onValueChange = {
                                        betAmount.value = it
                                        betAmountError.value = ""
                                    },
                                    modifier = Modifier
                                        .align(Alignment.CenterStart),
                                    textStyle = TextStyle(
                                        color = MaterialTheme.colorScheme.onBackground,
                                        fontSize = 16.ssp,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    keyboardOptions = KeyboardOptions.Default.copy(
                                        keyboardType = KeyboardType.Number
                                    ),
                                    visualTransformation =
                                    MNumberCommaTransformation(
                                        getContext()!!
                                    ),
                                    cursorBrush =
                                        SolidColor(Color.Gray),
                                    decorationBox = { innerTextField ->
                                        Box {
                                            if (betAmount.value.isEmpty()) {
                                                Text(
                                                    text = "Enter amount",
                                                    color = Color.Gray,
                                                    fontSize = 16.ssp
                                                )
                                            }
                                            innerTextField()
                                        }
                                    }
                                )
                            }
                            AnimatedVisibility(visible = betAmountError.value.isNotEmpty()) {
                                Text(
                                    text = betAmountError.value,
                                    color = MaterialTheme.colorScheme.error,
                                    fontSize = 10.ssp
                                )
                            }
                        }
                        Spacer(Modifier.size(8.sdp))
                        Button(
                            modifier = Modifier
                                .weight(.4f)
                                .height(35.sdp),
                            elevation = ButtonDefaults.buttonElevation(
                                defaultElevation = 4.sdp,
                                pressedElevation = 8.sdp
                            ),
                            onClick = {
                                if (betAmount.value.isEmpty()) {
                                    betAmountError.value = "Please enter amount"
                                } else {
                                    betAmountError.value = ""
                                    preferenceManager.setQuickBetAmount(betAmount.value)
                                }
                            },
                            shape = RoundedCornerShape(10.sdp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary
                            ),
                            border = BorderStroke(
                                1.5.dp,
                                MaterialTheme.colorScheme.onPrimary
                            )
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_add),
                                contentDescription = "",
                                tint = MaterialTheme.colorScheme.onPrimary,
                                modifier = Modifier
                                    .size(20.sdp)
                            )
                        }
                        Spacer(Modifier.size(8.sdp))
                    }
                    Spacer(Modifier.size(20.sdp))
                }
            }
        }
    }


    @Composable
    fun ItemBetChip(item: BottomMenu, onClick: (Int) -> Unit, isSelected: Boolean, betAmount: MutableState<String>
    ) {
        // The selected chip gets the primary color and a black border.
        Box(modifier = Modifier
            .padding(4.sdp)
            .height(40.sdp)
            .width(60.sdp)
            .background(
                if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(10.sdp)
            )
            .border(BorderStroke(1.sdp, if (isSelected) Color.Black else MaterialTheme.colorScheme.onBackground), shape = RoundedCornerShape(10.sdp))
            .bounceClick()
            .clickable {
                Logger.apiLog("onBetClick", "=== Calling onBetClick(${item.value})")
                onClick(item.value)
                Logger.apiLog("onBetClick", "=== After calling onBetClick, Bet = ${betAmount.value}")
            },
            contentAlignment = Alignment.TopStart) {
            Text(
                text = Utility.getRsValue(context!!, item.name?.trim()!!),
                fontSize = 12.ssp,
                lineHeight = 13.ssp,
                color = if (isSelected) Color.Black else MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }


    private fun callAPIGetNotification() {
        // The connectivity check reads the view model shared from HomePage.kt
        val isNetwork = com.galrelor.screens.homeViewModel?.internetStatus?.value
        if (isNetwork == ConnectivityObserver.Status.Available) {
            val job = Job()
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }
            val scope = CoroutineScope(job + Dispatchers.IO)
            scope.launch(exceptionHandler) {
                // The `!!` make a missing view model, URL or token throw into the handler, which
                // only logs.
                val response = homeViewModel!!.getNotification(
                    preferenceManager.getAppUrl()!!,
                    preferenceManager.getKeyAuthToken()!!
                )
                // The handler runs on the main thread, after the page has made the states it writes.
                withContext(Dispatchers.Main) {
                    pageShown()
                    handleNotificationResponse(response)
                }
            }
        }
    }

    /**
     * Counts entries whose isr is false; a null isr is not counted. For [false, true, null, false]
     * the badge shows 2. An empty or null result leaves the old count.
     */
    private fun handleNotificationResponse(commonResponse: NotificationResponse) {
        try {
            if (commonResponse.result != null) {
                if (commonResponse.result.size > 0) {
                    val result = commonResponse.result
                    unReadCount.value = 0
                    unReadCount.value = result.count { it.isr == false }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts dp to pixels with the display density: 10 dp at density 2.75 gives 27.5 px.
     */
    fun Context.toPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        )
    }

    fun getUserProfile() {
        // The connectivity check reads the view model shared from HomePage.kt
        val isNetwork = com.galrelor.screens.homeViewModel?.internetStatus?.value
        if (isNetwork == ConnectivityObserver.Status.Available) {
            val job = Job() // Create a Job object

            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }

            val scope =
                CoroutineScope(job + Dispatchers.IO) // Create a CoroutineScope with IO dispatcher and the job

            scope.launch(exceptionHandler) {
                val response = homeViewModel?.getUserProfile(
                    preferenceManager.getAppUrl()!!,
                    preferenceManager.getKeyAuthToken()!!
                )
                withContext(Dispatchers.Main) {
                    pageShown()
                    // A null profile response throws on the main thread and is only logged by the
                    // handler.
                    handleProfileData(response!!)
                }
            }
        }
    }

    fun handleProfileData(response: UserProfileResponse) {
        try {
            if (response.isSuccess == true) {
                response.result?.let { data ->
                    userProfiledata = data.message!!
                    // An empty email or mobile number opens the update dialog. A null value has no
                    // length, so it does not open it.
                    if (userProfiledata?.appEmailID?.length == 0) {
                        emailMobileDailogVisible.value = true
                    } else {
                        if (userProfiledata?.appMobileNo?.length == 0) {
                            emailMobileDailogVisible.value = true
                        } else {
                            emailMobileDailogVisible.value = false
                        }
                    }
                    userEmail = userProfiledata?.appEmailID ?: ""
                    userPhoneNumber = userProfiledata?.appMobileNo ?: ""

                    // When isFirstTimeLaunch returns false, the terms screen opens without a
                    // cancel option and the banner is shown.
                    if (!preferenceManager.isFirstTimeLaunch()) {
                        setupAgrrementDialog(false)
                        isMainBannerShow.value = true
                    }
                    else {
                        // Otherwise the banner is shown unless the dark-mode click flag is set.
                        // That flag is used only once: it is reset here and the banner is not
                        // shown this time.
                        if (!preferenceManager.getDarkModeClick()) isMainBannerShow.value = true
                        else preferenceManager.setDarkModeClick(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun callAPIUpdateUserProfile(number: String,email: String) {
        // The loader is shown first; the offline branch, the exception handler and the response
        // handler each hide it.
        updateDataLoaderVisible.value = true
        if (com.galrelor.screens.homeViewModel?.getInternetStatus()?.value == ConnectivityObserver.Status.Available) {
            val callAPIUpdateUserProfileCoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
                updateDataLoaderVisible.value = false
            }
            CoroutineScope(Job() + Dispatchers.IO).launch(callAPIUpdateUserProfileCoroutineExceptionHandler) {
                // The update body carries the values under the keys Mobile and Email.
                val response = homeViewModel.updateUserProfile(preferenceManager.appUrl!!, preferenceManager.keyAuthToken!!, JsonObject().apply {
                    addProperty("Mobile", number)
                    addProperty("Email", email)
                })
                withContext(Dispatchers.Main) {
                    handleUpdateUserProfileResponse(response)
                }
            }
        } else {
            updateDataLoaderVisible.value = false
        }
    }

    private fun handleUpdateUserProfileResponse(response: SignUpResponse) {
        try {
            // Success reloads the profile, which runs the missing-field check again, and closes
            // the dialog. The server's message is shown as a toast either way.
            if (response.success) {
                getUserProfile()
                emailMobileDailogVisible.value = false
            }
            Toast.makeText(this, response.result?.message, Toast.LENGTH_SHORT).show()
            updateDataLoaderVisible.value = false

        } catch (e: Exception) {
            e.printStackTrace()
            updateDataLoaderVisible.value = false

        }
    }

    @Composable
    fun NoInternetPage() {
        val text: String = "No Internet Available, Please Try Again Later!"
        // Until the composition has loaded, its value is null and the animation draws nothing;
        // once loaded, it loops without end.
        val composition =
            rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.no_internet))
        Box(modifier = Modifier
            .fillMaxSize(),
                contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    composition = composition.value,
                    modifier = Modifier.size(200.sdp),
                    iterations = LottieConstants.IterateForever
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(8.sdp),
                    fontSize= 12.ssp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * "fail" in any letter case and "place_bet_error" map to the fail sound. success, add_market,
     * close_market and place_bet_success use the checkout sound, and everything else gets the
     * default sound.
     */
    fun playNotificationSound(notificationType: String) {
        // "fail" is matched regardless of case
        val soundRes = when (notificationType) {
            "success", "add_market", "close_market","place_bet_success" -> R.raw.save_and_checkout
            "place_bet_error" ->  R.raw.fail
            else -> if (notificationType.equals("fail", true)) R.raw.fail else R.raw.notification
        }
        // Bet and market sounds follow the user's ring and vibration settings; every other type
        // always plays a sound and vibrates.
        val setting = activity!!.settingPrefManager.getSetting()
        when(notificationType){
            "place_bet_success","place_bet_error"->{
                if (setting!!.getPlace_bet_ring()) {
                    try {
                        // MediaPlayer.create returns null if the sound can't be prepared; the
                        // exception that follows is caught here. The player is released when
                        // playback completes.
                        val mp = MediaPlayer.create(getContext(), soundRes)
                        mp.setOnCompletionListener { it.release() }
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mp.isLooping = false
                        mp.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (setting.getPlace_bet_vibration()) {
                    val vibrator =
                        getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // From API 26 a one-shot effect is used; older devices use the plain 500 ms
                    // vibrate call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                500,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(500)
                    }
                }
            }
            "add_market","close_market"->{
                if (setting!!.getNew_market_ring()) {
                    try {
                        val mp = MediaPlayer.create(getContext(), soundRes)
                        mp.setOnCompletionListener { it.release() }
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mp.isLooping = false
                        mp.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (setting.getNew_market_vibration()) {
                    val vibrator =
                        getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                500,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(500)
                    }
                }
            }else->{
                try {
                    val mp = MediaPlayer.create(getContext(), soundRes)
                    mp.setOnCompletionListener { it.release() }
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mp.isLooping = false
                    mp.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val vibrator =
                    getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(500)
                }
            }
        }
    }

    fun hideKeyboard() {
        // Uses the decor view of the package-level activity; it throws if no activity or window is
        // set.
        val view = activity?.window?.decorView!!
        KeyboardUtils.hideSoftInput(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The notification hub is stopped at once on the main thread and the field is cleared, so
        // late callbacks find it null.
        notificationSignalR?.stopConnection()
        notificationSignalR = null
        // The score polls stop here on the main thread, before the teardown below runs on the
        // single scheduler.
        scoreDisposable?.dispose()
        // Tear down connections and subscriptions off the main thread
        Single.create<Any?> {
            homeViewModel.disconnect()
            if (notificationDisposable != null) notificationDisposable!!.dispose()
            if (disposable != null && !disposable!!.isDisposed) disposable!!.dispose()
            homeViewModel.unSubscribeEvents()
            homeViewModel.rateSignalR?.stopConnection()
        }.subscribeOn(Schedulers.single()).subscribe()
        // The match list is cleared at once on the main thread, possibly before the background
        // teardown has run.
        homeViewModel.observableMatchList!!.clear()
    }


    // Tracks whether the soft keyboard is open by watching the visible window frame
    @Composable
    fun keyboardAsState(): State<Keyboard> {
        // Kept across recompositions; the listener below updates it on every layout pass of the
        // window.
        val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
        val view = LocalView.current
        DisposableEffect(view) {
            val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                // The keyboard height is what the visible frame leaves uncovered. With a 2400 px
                // root and a visible bottom of 1500, 900 > 360 (15%) gives Opened; a 130 px
                // navigation bar alone stays Closed.
                val keypadHeight = screenHeight - rect.bottom
                keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                    Keyboard.Opened
                } else {
                    Keyboard.Closed
                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
            // The listener is removed when the composable leaves composition or the view changes,
            // so no listener outlives its view.
            onDispose {
                view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
            }
        }
        return keyboardState
    }


    fun createSearchList() {
    }

    // Resumes once the window shows the page (a post to the decor view runs after it is attached,
    // when InitPage has made the states the answers to onCreate's and onResume's calls write).
    private suspend fun pageShown() = suspendCancellableCoroutine<Unit> { window.decorView.post { it.resume(Unit) } }


    // News api
    fun callApigetNews() {
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // Unlike the other fetches, news does not check connectivity. A missing URL or token
        // throws into the handler, which only logs.
        CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {

            val baseUrl = preferenceManager.appUrl!!
            val authToken = preferenceManager.keyAuthToken!!
            val res = homeViewModel.getNews(baseUrl, authToken)
            withContext(Dispatchers.Main) {
                pageShown()
                handleNews(res)
            }
        }
    }


    internal fun handleNews(res: NewsResponse?) {
        // A null response keeps the current text; a null news result clears it; otherwise the
        // ticker shows the result's toString().
        if (res != null) {
            try {
                val newsTexts = DataUtils.getNewsData(res.data)
                if (newsTexts == null) {
                    newsText.value = ""
                } else {
                    newsText.value = newsTexts.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNetworkChange() {

    }

    fun openWhatsapp() {
        val packageName = DataUtils.getDefaultBrowserPackageName(this)
        Log.e("TAG", "PackageName = $packageName")

        // Missing user details or B2C data throw here, outside the try, so they are not caught.
        appViewModel.userDetails!!.b2CUserData!!.let {
            if (it.whatsAppUrl != null && it.whatsAppUrl!!.isNotEmpty()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.whatsAppUrl))
                    // The chat link opens in the default browser when one is found, otherwise in
                    // the package named below. If that launch fails, it is retried without any
                    // package.
                    if (packageName?.isNotEmpty() == true) {
                        intent.setPackage(packageName)
                    } else {
                        Log.e("TAG", "PackageName = Chrome")
                        intent.setPackage("com.android.chrome")
                    }
                    startActivity(intent)
                } catch (ex: Exception) {
                    Log.e("TAG", "PackageName = Exception")
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.whatsAppUrl)))
                }
            } else {
                val url = "https://api.whatsapp.com/send?phone=910000000000"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }
    }

    object PastOrPresentSelectableDates : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            // Any moment up to now is selectable: with now at 1,000,000 ms, 999,999 is allowed and
            // 1,000,001 is not. Years are allowed up to the current local year.
            return utcTimeMillis <= System.currentTimeMillis()
        }

        override fun isSelectableYear(year: Int): Boolean {
            return year <= LocalDate.now().year
        }
    }

    fun CallPhoneNumber(phoneNumber: String, context: Context) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A context that is not this activity fails the cast, and the error is only
            // logged.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            (context as HomeActivity2).startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    class MNumberCommaTransformation(var mContext: Context) : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            // Text that is not a whole number, including empty text, is shown as the ruppee_symbol
            // string followed by 0. "1234567" shows as the symbol followed by 1,234,567.
            return TransformedText(AnnotatedString(formatWithComma(text.text.toLongOrNull())),
                object : OffsetMapping {
                    override fun originalToTransformed(offset: Int): Int {
                        // Every original offset maps to the end of the shown text, and every shown
                        // offset maps to the end of the original text, so the cursor always stays
                        // at the end.
                        return formatWithComma(text.text.toLongOrNull()).length
                    }

                    override fun transformedToOriginal(offset: Int): Int {
                        return text.length
                    }
                })
        }

        fun formatWithComma(value: Long?): String {
            // Grouping always uses US formatting, with commas every three digits, whatever the
            // device locale.
            return mContext.getString(R.string.ruppee_symbol) + "" + NumberFormat.getNumberInstance(
                Locale.US
            ).format(value ?: 0L)
        }
    }


    //Volume Key Listener
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only volume keys update the mute flag, and super's result is returned so the system
        // still handles each key. Volume down with the stream at 1 or lower marks the app as
        // muted.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) >= 0) {
                    isVolumeMuted.value = false
                } else {
                    isVolumeMuted.value = true
                }
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 1) {
                    isVolumeMuted.value = false
                } else {
                    isVolumeMuted.value = true
                }

            }

        }
        return super.onKeyDown(keyCode, event)


    }

    @Composable
    fun HomeActivity2UI(navController: NavHostController, context: Context, isKeyboardOpen: Keyboard, screenHeight: Int, screenWidth: Int, menuSheetState: ModalBottomSheetState, withdrawSheetState: ModalBottomSheetState, sheetState: ModalBottomSheetState, scope: CoroutineScope, withdrawSheetVisible: Boolean, isNoNetworkPageSHow: Boolean, userProfiledata: UserProfileData?, marketViewModel: MarketViewModel, homeViewModel: HomeViewModel) {
        // All of the home page's content is drawn by InitPageContent with this activity as its
        // receiver.
        InitPageContent(this)()
    }

    // Makes this activity the one the pages reach through the package's activity variable.
    @Composable
    fun CallProvider(composeDemoApp: HomeActivity2, navDestination: NavHostController) {
        // Set on every composition of the setContent block, so it keeps pointing at the latest
        // activity instance.
        activity = composeDemoApp
    }

    @Composable
    fun SetSystemBarsColor(color: Color, darkIcons: Boolean) {
        // Runs after each successful composition; the navigation bar gets the same color, and only
        // the status bar icons switch between light and dark.
        SideEffect {
            window.statusBarColor = color.toArgb()
            window.navigationBarColor = color.toArgb()
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
        }
    }

    // The drawer's list (DrawerItemsContent) is lazy itself, so it gets the drawer's height here.
    @Composable
    fun LazyItemScope.NavigationDrawerItems(items: List<DrawerItem>, activity: HomeActivity2, scope: CoroutineScope) {
        // The items box fills the lazy list's height, so the nested list scrolls inside the drawer
        // rather than growing without bound.
        Box(modifier = Modifier.fillParentMaxHeight()) {
            // Clicking an item closes the drawer in the given scope; the remembered flag passed in
            // starts as true.
            activity.NavigationDrawer(items, { scope.launch { drawerState.close() } }, remember { mutableStateOf(true) })
        }
    }

    fun onDrawerTopItemClick(title: String, scope: CoroutineScope) {
        // Every top item does the same thing: it closes the drawer, whatever its title.
        scope.launch { drawerState.close() }
    }

    // The profile menu sheet.
    @Composable
    fun BottomMenuContent() {
        // The menu sheet shows the profile page, using the shared app view model and this
        // activity's nav controller.
        InitProfilePage(this, appViewModel, navController)
    }

    // Logout dialog content: "No" closes it, "Yes" logs out.
    @Composable
    fun props() {
        Card(modifier = Modifier.padding(24.sdp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)) {
            Column(modifier = Modifier.padding(16.sdp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = "Are you sure you want to logout?", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.size(16.sdp))
                Row {
                    // Both buttons get their handlers from the logout helpers; "No" uses the same
                    // dismiss handler as the dialog.
                    Button(onClick = LogOutDismiss(this@HomeActivity2)) { Text(text = "No") }
                    Spacer(modifier = Modifier.size(16.sdp))
                    Button(onClick = LogOutConfirmClick(this@HomeActivity2)) { Text(text = "Yes") }
                }
            }
        }
    }

    // The on-site notification popup; a tap closes it.
    @Composable
    fun ShowNotification(icon: Int, title: String, description: String, image: String, onDismiss: () -> Unit) {
        Card(modifier = Modifier.fillMaxWidth().padding(8.sdp).clickable { onDismiss() }, colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background), elevation = CardDefaults.cardElevation(defaultElevation = 4.sdp)) {
            Row(modifier = Modifier.padding(8.sdp), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = icon), contentDescription = "", modifier = Modifier.size(30.sdp))
                Spacer(modifier = Modifier.size(8.sdp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = title, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
                    Text(text = description, color = MaterialTheme.colorScheme.onBackground, fontSize = 10.ssp)
                }
                // The side image is loaded only when the notification carries an image URL.
                if (image.isNotEmpty()) Image(painter = rememberImagePainter(data = image), contentDescription = "", modifier = Modifier.size(40.sdp))
            }
        }
    }

    /**
     * Reads the stored login flag; it does not ask the server.
     */
    fun isLoggedIn() = preferenceManager.getIsLogin()

    /**
     * True only while the activity is resumed, not while it is merely started or paused.
     */
    val isActivityVisible get() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun clickLogin() = performLoginLinkClick()

    // Turns the activity's own back handling (handleBackPress) off or on.
    fun backPressEnabled(enabled: Boolean) {
        backCallback.isEnabled = enabled
    }

    // Operations is this activity: "send" opens the deposit sheet, "get" the withdraw sheet.
    fun switchTo(screen: Class<*>, type: String) {
        // Any type other than "send" opens the withdraw sheet.
        if (type == "send") depositSheetVisible.value = true else withdrawSheetVisible.value = true
    }
}

// Activities the pages name for jobs this activity does.
typealias NewHomePage = HomeActivity2
typealias Operations = HomeActivity2

// exch_id of the games that need a casino token before they open.
object NetworkConstants {
    const val TEEN_PATTI = "teenpatti"
    const val ANDAR_BAHAR = "andarbahar"
    const val LUCKY_7 = "lucky7"
}

