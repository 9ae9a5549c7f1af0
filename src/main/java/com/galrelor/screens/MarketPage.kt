package com.galrelor.screens

import android.content.Intent
import android.os.CountDownTimer
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.galrelor.GalrelorApp
import com.galrelor.data.response.ClientLimitData
import com.galrelor.data.response.MatchModel
import com.galrelor.data.response.RunnerModel
import com.galrelor.data.response.RunningBetModel
import com.galrelor.data.response.SettingsModel
import com.galrelor.viewmodel.AppViewModel
import com.galrelor.viewmodel.MarketViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import java.text.NumberFormat

lateinit var backColor: MutableState<Color>
var bookCurrentRate: Int = 0
var countDownTimer: CountDownTimer? = null
lateinit var days: MutableState<String>
private var disposable: CompositeDisposable? = null
lateinit var hours: MutableState<String>
var isSuperOver: Boolean = false
var isSuperOverTabClicked: Boolean = false
lateinit var layColor: MutableState<Color>
lateinit var lightBackColor: MutableState<Color>
lateinit var lightLayColor: MutableState<Color>
lateinit var livePos: MutableState<Int>
var lowerFc: Double = 0.0
lateinit var mAppViewModel: AppViewModel
private var mVideoUrl: String? = ""
lateinit var minute: MutableState<String>
lateinit var rateTextColor: MutableState<Color>
lateinit var seconds: MutableState<String>
var selectedMatch: MatchModel? = null
var selectedRunnerModel: RunnerModel? = null
private var setModel: SettingsModel? = null
lateinit var showPlaceHolder: MutableState<Boolean>
var upperFc: Double = 0.0
var vPoint: Double = 0.01
var bookRunnerModelList: List<RunningBetModel> = ArrayList()
var clientLimitData: List<ClientLimitData> = ArrayList()

@Composable
fun InitMarketPage(mModel : MarketViewModel) {

    marketViewModel = mModel
    marketViewModel.setMContext(context)
    setModel =
        activity!!.settingPrefManager.setting


    disposable = CompositeDisposable()

    marketViewModel.setDataListener(dataListener)
    marketViewModel.setSignalREventHanlder(signalREventHanlder)


    // Throws if the app instance or its view model is null, so both must exist before this page
    // composes.
    mAppViewModel = GalrelorApp.getInstance()?.appViewModel!!

    // Keyed on Unit, this runs once when the page enters composition, while the plain statements
    // around it rerun on every recomposition.
    LaunchedEffect(Unit) {
        // Initialize notification SignalR and mark the market page as open
        initNotificationSignalR()
        activity!!.isMarketPageOpen = true
    }


    // With no fraction digits, 1234.56 is shown as "1,235" in an English locale.
    mNumberFormat = NumberFormat.getInstance()
    mNumberFormat?.maximumFractionDigits = 0

    // Throws if user details or their common config is null.
    mVideoUrl =
        GalrelorApp
            .getInstance()
            ?.appViewModel?.userDetails!!
            .commonConfig!!
            .appVideoLink

    isSuperOver = GalrelorApp.getInstance()?.appViewModel?.isSuperOver!!


    InitPage()

// Handle Rate SignalR updates asynchronously
    LaunchedEffect(Unit) {
        initRateSignalR()
    }

    // This handler is process-wide, and each recomposition replaces it. Rx errors that reach it
    // are shown through the view model's error message.
    RxJavaPlugins.setErrorHandler { error: Throwable? ->
        mViewModel!!.getErrorMessage().
        setValue(error!!.getLocalizedMessage())
    }

    BackHandler(enabled = false) {

        mViewModel!!.removeMessageGroup(getMessageGroupName())
        val intent = Intent(context, NewHomePage::class.java)
        activity!!.startActivity(intent)
        activity!!.finish()
    }
}
