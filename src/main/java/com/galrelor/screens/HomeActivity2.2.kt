package com.galrelor.screens

import android.media.AudioManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.galrelor.BaseActivity
import com.galrelor.BuildConfig
import com.galrelor.ExchGames
import com.galrelor.data.model.UserProfileData
import com.galrelor.data.response.DashboardScoreData
import com.galrelor.ui.theme.ComposeDemoAppTheme
import com.galrelor.viewmodel.MarketViewModel
import im.crisp.client.external.Crisp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@ExperimentalPermissionsApi
class HomeActivity2 : BaseActivity() {

    var lastSavedScore = HashMap<Int, DashboardScoreData>()
    var jetXGame: ExchGames? = ExchGames()
    var aviatorGame: ExchGames? = ExchGames()
    var hiloGame: ExchGames? = ExchGames()
    var thimbleGame: ExchGames? = ExchGames()
    var lightningGame: ExchGames? = ExchGames()
    var crazyGame: ExchGames? = ExchGames()
    private lateinit var disposable: CompositeDisposable
    private lateinit var scoreDisposable: CompositeDisposable
    lateinit var scope: CoroutineScope
    private lateinit var audioManager: AudioManager
    var userEmail = ""
    var UserPhoneNumber = ""
    var quickDepositChecked = false
    var isWebOpen = false
    var marketPageOpen = false

    enum class Keyboard {
        Opened, Closed
    }

    lateinit var withdrawSheetVisible: MutableState<Boolean>
    lateinit var isClick: MutableState<Boolean>
    lateinit var sideSelectedIndex: MutableState<Int>
    lateinit var menuSheetVisible: MutableState<Boolean>
    lateinit var quickBetSwitchChecked: MutableState<Boolean>
    lateinit var depositSheetVisible: MutableState<Boolean>
    lateinit var unReadCount: MutableState<Int>
    lateinit var isMainBannerShow: MutableState<Boolean>
    lateinit var isGameLoaderVisible: MutableState<Boolean>
    lateinit var isNoNetworkPageSHow: MutableState<Boolean>
    lateinit var darkTheme: MutableState<Boolean>
    lateinit var focusManager: FocusManager
    lateinit var navController: NavHostController
    lateinit var isKeyboardOpen: State<Keyboard>

    var agreement = "By clicking the \"accept\" button. I authorize \"Example Arcade\" to add credits to my account for the following amount (with additional amount if applicable)"

    var quickDeposit =
        "💡 By switching this to the green colour, you'll be able to deposit without authentication."
    var scrrenHeight = 0
    var userProfiledata: UserProfileData? = null
    var screenHeight = 0.dp
    var screenWidth = 0.dp


    @ExperimentalAnimationApi
    @ExperimentalPagerApi
    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle back press at Activity level
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        // The !! throws at startup if there is no context or no AudioManager service.
        audioManager = getContext()?.getSystemService(AudioManager::class.java)!!
        // Must be set before setContent and the FCM callback below, which both use
        // marketViewModel.
        marketViewModel = ViewModelProvider(this).get(MarketViewModel::class.java)
        marketViewModel.setRepositoryWrapper(repositoryWrapper)

        Crisp.configure(applicationContext, "YOUR_CRISP_WEBSITE_ID")

        disposable = CompositeDisposable()
        scoreDisposable = CompositeDisposable()

        val displayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(displayMetrics)
        // Stored in raw pixels, unlike screenHeight below, which is in dp.
        scrrenHeight = displayMetrics.heightPixels.toInt()
        // Get new FCM registration token
        var deviceToken = ""
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task: Task<String> ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }
                deviceToken = task.result
                Log.d("FCM Token", "Token: $deviceToken")
                // Runs the network post off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        var param = ArmParam(
                            userID = null,
                            devierid = getUdid(this@HomeActivity2),
                            lang = "en",
                            appVersion = BuildConfig.VERSION_NAME,
                            fcmToken = deviceToken
                        )

                        // Assigned last, after every other field of param is set, in the form
                        // "<fieldVersion>-<SHA-512 of getSignString()>".
                        param.sign = "${param.fieldVersion}-${SHA512(param.getSignString())}"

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
            // remember keeps this state across recompositions, so the preference is read only on
            // the first composition.
            darkTheme = remember {
                mutableStateOf(preferenceManager.getDarkMode())
            }
            // Read again on every composition, so these follow configuration changes such as
            // rotation.
            screenWidth = LocalConfiguration.current.screenWidthDp.dp
            screenHeight = LocalConfiguration.current.screenHeightDp.dp
            ComposeDemoAppTheme(darkTheme.value) {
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
                val navController = rememberNavController()
                // Exposes the remembered controller to code outside composition; recomposition
                // reassigns the same instance.
                this.navController = navController
                val scope = rememberCoroutineScope()
                this.scope = scope

                val menuSheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        animationSpec = tween(400, easing = FastOutSlowInEasing)
                    )
                // Effects run after the composition pass, so menuSheetVisible and focusManager,
                // assigned further down, are initialized by then. The visibility flag is reset
                // every time the sheet settles in a new state.
                LaunchedEffect(menuSheetState.currentValue) {
                    if (menuSheetState.isVisible) focusManager.clearFocus()
                    menuSheetVisible.value = false
                }

                val withdrawSheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        animationSpec = tween(400, easing = FastOutSlowInEasing)
                    )
                // Same pattern as the menu sheet: the effect runs after withdrawSheetVisible is
                // assigned below and clears it on each state change.
                LaunchedEffect(withdrawSheetState.currentValue) {
                    if (withdrawSheetState.isVisible) focusManager.clearFocus()
                    withdrawSheetVisible.value = false
                }

                // isSkipHalfExpanded = false keeps the half-expanded stop available for the
                // deposit sheet.
                val sheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        animationSpec = tween(400, easing = FastOutSlowInEasing),
                        isSkipHalfExpanded = false
                    )

                // Clears depositSheetVisible whenever the sheet's current value changes, and drops
                // focus while the sheet is shown.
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

                val homeViewModel = viewModel<HomeViewModel>(
                    factory = HomeViewModelFactory(repositoryWrapper)
                )

                CallProvider(composeDemoApp = this, navDestination = navController)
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
        callApiConfigData()
        getConnection()
        callAPIGetNotification()
        getUserProfile()
        // The download-limit call is made only for B2C accounts.
        if (preferenceManager.isB2C())
            callAPIDlLimit()
        initScoreSignalR()
        initRateSignalR()

        // Disable strict exception handling.
        RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
            Log.e("HomeActivity2", "", throwable)
        }
    }
}
