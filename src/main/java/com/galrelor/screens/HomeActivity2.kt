package com.galrelor.screens

import android.media.AudioManager
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.galrelor.BaseActivity
import com.galrelor.ExchGames
import com.galrelor.data.model.UserProfileData
import com.galrelor.data.response.DashboardScoreData
import com.galrelor.data.response.WalletResult
import com.galrelor.utils.NotificationSignalR
import com.galrelor.viewmodel.MarketViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

class HomeActivity2 : BaseActivity() {

    lateinit var onBackDispatcher: OnBackPressedDispatcher

    //region properties
    lateinit var marketViewModel: MarketViewModel
    /**
     * A plain var rather than Compose state, so changing it triggers no recomposition; the same
     * holds for the private flags below.
     */
    var isAuthenctionApiRunning = false
    lateinit var navController: NavHostController


    private var userProfiledata: UserProfileData? =null


    private var disposable: CompositeDisposable? = null
    private var audioManager: AudioManager? = null
    private var isWebOpen = false
    private var marketPageOpen = false
    private var quickDepositChecked = false

    lateinit var scope: CoroutineScope
    var notificationSignalR: NotificationSignalR? = null

    private var scoreDisposable: CompositeDisposable? = null
    var notificationDisposable: Disposable? = null

    lateinit var liability: MutableState<String>
    lateinit var callingNumber: MutableState<String>
    lateinit var isNewsShow: MutableState<Boolean>
    lateinit var isQuickBetEnable: MutableState<Boolean>
    lateinit var notificationTitle: MutableState<String>
    lateinit var notificationImage: MutableState<String>
    lateinit var notificationSubTitle: MutableState<String>
    lateinit var quickBetSheetVisible: ModalBottomSheetState
    lateinit var isMainBannerShow: MutableState<Boolean>
    lateinit var darkTheme: MutableState<Boolean>
    lateinit var isClick: MutableState<Boolean>
    lateinit var sideSelectedIndex: MutableState<Int>
    lateinit var isWalletVisible: MutableState<Boolean>
    lateinit var isMenuVisible: MutableState<Boolean>
    lateinit var newsText: MutableState<String>
    /**
     * Reading any lateinit property here before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var isKeyboardOpen: State<Keyboard>
    lateinit var isSearchVisible: MutableState<Boolean>
    lateinit var quickBetSwitchChecked: MutableState<Boolean>
    lateinit var isNoNetworkPageSHow: MutableState<Boolean>
    lateinit var aniamtedBackgroundColor: State<Color>
    /**
     * A snapshot state list: adding, removing or replacing a WalletResult recomposes readers, but
     * changing a field inside an existing element does not.
     */
    var walletResultList = mutableStateListOf<WalletResult>()
    /**
     * Holds at most one DashboardScoreData per Int key; putting an existing key replaces the
     * earlier entry.
     */
    private var lastSavedScore: HashMap<Int, DashboardScoreData> = hashMapOf()


    /**
     * Each game field starts as its own ExchGames instance rather than null, so reads need no null
     * check.
     */
    private var jetXGame: ExchGames = ExchGames()
    private var aviatorGame: ExchGames = ExchGames()
    private var hiloGame: ExchGames = ExchGames()
    private var thimbleGame: ExchGames = ExchGames()
    private var lightningGame: ExchGames = ExchGames()
    private var crazyGame: ExchGames = ExchGames()
    private var userEmail = ""
    lateinit var isGameLoaderVisible: MutableState<Boolean>
    private var UserPhoneNumber = ""

    lateinit var logOutDailogVisible: MutableState<Boolean>
    lateinit var emailMobileDailogVisible: MutableState<Boolean>
    lateinit var liabilityDailogVisible: MutableState<Boolean>
    lateinit var registerVisible: MutableState<Boolean>
    lateinit var loginVisible: MutableState<Boolean>
    lateinit var otpVisible: MutableState<Boolean>
    private  var scrrenHeight: Int = 0
    lateinit var updateDataLoaderVisible: MutableState<Boolean>
    lateinit var balance: MutableState<String>
    /**
     * Both start at zero Dp, while scrrenHeight above is a plain Int with no unit attached.
     */
    private  var screenWidth = Dp(0f)
    private  var screenHeight = Dp(0f)
    lateinit var menuSheetVisible: MutableState<Boolean>
    lateinit var drawerState: DrawerState
    lateinit var showNotification: MutableState<Boolean>
    lateinit var notificationIcon: MutableState<Int>
    lateinit var focusManager: FocusManager
    lateinit var gameUrl: MutableState<String>
    lateinit var unReadCount: MutableState<Int>
    lateinit var selectedIndex: MutableState<Int>
    private var agreement: String = ""
    /**
     * Kept as a String starting at "0", so any arithmetic on it needs parsing first.
     */
    private var quickDeposit: String = "0"
    lateinit var withdrawSheetVisible : MutableState<Boolean>
    lateinit var depositSheetVisible : MutableState<Boolean>
    lateinit var withdrawableAmount: MutableState<String>
    lateinit var selectedBetAmount: MutableState<String>



    //endregion

    enum class Keyboard {
        // Only two values, so the keyboard state held in isKeyboardOpen is never anything else.
        Opened, Closed
    }



}
