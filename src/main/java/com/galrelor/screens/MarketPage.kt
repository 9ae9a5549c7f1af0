@file:OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)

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
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketModel
import com.galrelor.ui.theme.cashOutColor
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import com.galrelor.data.response.SportTournamentList
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.galrelor.R
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.successGreen
import com.galrelor.utils.DateUtils
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.*
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.kevinnzou.web.LoadingState
import com.kevinnzou.web.rememberWebViewState
import com.galrelor.ui.theme.colorBorder
import com.galrelor.ui.theme.colorSecondary
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyVeryLight
import com.galrelor.utils.DataUtils
import androidx.compose.foundation.layout.Column
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.ui.viewinterop.AndroidView
import com.galrelor.ui.theme.lightWhite
import com.galrelor.utils.GifImage
import androidx.compose.animation.Animatable
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import coil.request.ImageRequest
import com.galrelor.ui.theme.backBorderColor
import com.galrelor.ui.theme.buttonCancel
import com.galrelor.ui.theme.layBorderColor
import com.galrelor.ui.theme.transparentWhite
import android.os.Build
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.paint
import com.galrelor.ui.theme.BackBorderColor
import com.galrelor.ui.theme.LayBorderColor
import com.galrelor.ui.theme.TransparentWhite
import com.galrelor.utils.bounceClick
import java.util.Locale
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.galrelor.ui.theme.ButtonCancel
import com.galrelor.ui.theme.DarkGreen
import com.galrelor.ui.theme.GreyDark
import com.google.gson.JsonObject
import com.galrelor.data.response.Chip
import com.galrelor.ui.theme.GreyLight
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrelor.data.response.EventRes
import java.util.LinkedList
import androidx.databinding.ObservableField
import com.galrelor.signalr.RateSignalR
import com.galrelor.signalr.SignalRCoreConnector
import com.galrelor.utils.Formatter
import com.galrelor.utils.GSONBuilder
import com.galrelor.utils.Utility
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import com.galrelor.utils.CustomTextTab
import com.galrelor.data.response.MatchedBetHeaderModel
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.internal.LinkedTreeMap
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.ObservableEmitter
import java.net.UnknownHostException
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator
import com.galrelor.data.response.UserAuthenticationModel
import com.galrelor.utils.NotificationSignalR
import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.OddsSettingRes
import com.galrelor.ui.theme.navIconColor
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.colorPrimary
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.getSdp
import ir.kaaveh.sdpcompose.getSsp
import com.galrelor.ui.theme.colorPrimaryLight
import com.galrelor.ui.theme.greyExtraLight
import java.util.Calendar
import java.util.Date
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.galrelor.data.response.ClientLimitDataResponse
import com.galrelor.data.response.ClientLimitModel
import com.galrelor.data.response.BlockedMarketData
import com.galrelor.data.response.WalletResult
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import com.galrelor.data.response.UserDetails
import com.galrelor.utils.CustomSnackBar
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import com.galrelor.ui.theme.darkGreen
import com.galrelor.ui.theme.NavIconColor
import com.galrelor.data.response.ChipsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.lang.reflect.Type
import org.json.JSONArray
import com.galrelor.data.response.AddGroupReqObj
import com.galrelor.data.response.MarketOrderResponse
import com.galrelor.utils.KeyboardUtils
import com.galrelor.data.response.InitData
import com.galrelor.data.response.ScoreWidgetResponse
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CheckboxDefaults
import com.galrelor.ui.theme.greyLight
import com.galrelor.data.response.MatchedBetModel
import com.galrelor.data.response.SessionBet
import io.reactivex.Observer
import com.galrelor.data.response.ClientWalletBalanceResponse
import com.galrelor.utils.ConnectivityObserver
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.ui.theme.transparentBlack
import com.galrelor.data.response.LiabilityResponse
import android.webkit.WebViewClient
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galrelor.viewmodel.DataListener
import com.galrelor.viewmodel.SignalREventHanlder
import com.galrelor.viewmodel.EventMarkets
import kotlin.jvm.internal.Ref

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
        activity!!.marketPageOpen = true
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
        marketViewModel.getErrorMessage().
        setValue(error!!.getLocalizedMessage())
    }

    BackHandler(enabled = false) {

        marketViewModel.removeMessageGroup(getMessageGroupName())
        val intent = Intent(context, HomeActivity2::class.java)
        activity!!.startActivity(intent)
        activity!!.finish()
    }
}

@Composable
fun CashoutUi(item: MarketModel) {

    // Shown only when isShowCashout is set, ft is exactly 0 and the cash-out value is non-zero.
    // Any other combination hides the card with a fade rather than removing it at once.
    AnimatedVisibility(
        visible = item.isShowCashout && item.ft == 0 && item.cashOut.value != 0.0,
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        Box(modifier = Modifier.fillMaxWidth()) {
            // Padding comes before clickable, so the outer margin is not part of the tap area.
            // cashoutClick(item) runs during composition and returns the handler.
            Card(
                elevation = CardDefaults.cardElevation(defaultElevation = 4.sdp),
                colors = CardDefaults.cardColors(
                    containerColor = cashOutColor,
                ),
                modifier = Modifier
                    .padding(start = 6.sdp, top = 0.sdp, end = 6.sdp, bottom = 8.sdp)
                    .align(alignment = Alignment.Center)
                    .clickable(onClick = cashoutClick(item)),
                content = cashoutContent(item)
            )
        }
    }
}

// An individual category item
@Composable
fun ItemCategory(item: MarketCategory, onClick: (MarketCategory) -> Unit, selected: Boolean) {
    val color = if (selected)
        MaterialTheme.colorScheme.primary
    else
        MaterialTheme.colorScheme.background

    // A transparent border keeps the 1.dp outline, so a chip is the same size whether or not it is
    // selected.
    val borderColor = if (selected)
        Color.Transparent
    else
        MaterialTheme.colorScheme.onBackground

    // The first padding sits outside the background and tap area; the last one pads the text
    // inside it.
    Box(
        modifier = Modifier
            .padding(6.sdp)
            .background(color = color, shape = RoundedCornerShape(8.sdp))
            .border(BorderStroke(1.dp, borderColor), shape = RoundedCornerShape(8.sdp))
            .clickable { onClick(item) }
            .padding(horizontal = 14.sdp, vertical = 8.sdp)
    ) {
        // Throws if the category name is null.
        val name = item.appMarketCategoryName!!
        val textColor = if (selected)
            Color.Black
        else
            MaterialTheme.colorScheme.onBackground


        Text(
            text = name,
            color = textColor,
            fontSize = 11.ssp,
            lineHeight = 13.ssp,
            fontWeight = FontWeight.SemiBold
        )

    }
}

// Draws one selectable tournament chip showing the tournament name.
@Composable
fun ItemSuperOverCategory(
    item: SportTournamentList,
    onClick: (SportTournamentList) -> Unit,
    selected: Boolean
) {
    Box(contentAlignment = Alignment.TopStart) {
        // Modifier order sets the layout: the first padding lands outside the background, border
        // and click area, so it acts as a margin. The last padding sits inside them, so it stays
        // part of the tap target. When selected, the border turns transparent and only the primary
        // fill marks the chip.
        Box(
            modifier =
                Modifier
                    .padding(start = 6.sdp, end = 6.sdp, top = 10.sdp, bottom = 6.sdp)
                    .background(
                        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .border(
                        border =
                            BorderStroke(
                                1.dp,
                                if (selected) Color.Transparent else MaterialTheme.colorScheme.onBackground
                            ),
                        shape = RoundedCornerShape(8.sdp)
                    )
                    .clickable { onClick(item) }
                    .padding(horizontal = 10.sdp, vertical = 8.sdp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // tn must be non-null here; a null value throws NullPointerException during
                // composition.
                Text(
                    text = item.tn!!,
                    fontSize = 10.ssp,
                    lineHeight = 13.ssp,
                    fontWeight = FontWeight.SemiBold,
                    color = if (selected) Color.Black else MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}


@Composable
fun ItemSuperOver(
    item: MatchModel,
    onClick: (MatchModel) -> Unit,
    selected: Boolean,
    pos: Int,
    livePosition: Int
) {

    // This holds either "LIVE" or the "hh:mm" start time. Comparing it with "LIVE" is the only
    // live check used for clicks and the icon.
    var isLive = remember { mutableStateOf("") }
    var time = remember { mutableStateOf("") }

    Box {
        Box(
            modifier = Modifier
                .padding(start = 6.sdp, end = 6.sdp, top = 10.sdp, bottom = 6.sdp)
                .background(
                    color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                    shape = RoundedCornerShape(8.sdp)
                )
                .border(
                    border = BorderStroke(
                        1.dp,
                        if (selected) Color.Transparent else MaterialTheme.colorScheme.onBackground
                    ),
                    shape = RoundedCornerShape(8.sdp)
                )
                .clickable {
                    selectedMatch = item
                    if (isLive.value == "LIVE")
                        isLiveTabClicked.value = true
                    else
                        isLiveTabClicked.value = false
                    onClick(item)
                }
                .padding(start = 10.sdp, end = 10.sdp, top = 8.sdp, bottom = 8.sdp)
        ) {

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {


                if (pos == livePosition) {
                    isLive.value = "LIVE"
                } else {
                    val matchTime =
                        DateUtils.getStringFromStringDate(
                            item.appDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "hh:mm"
                        )
                    // This throws if the date string cannot be parsed into a time.
                    isLive.value = matchTime!!
                }

                // The match right after the live one counts down to its start time
                if (pos == livePosition + 1) {
                    // Stop any earlier timer first, or it keeps ticking and writing into the state
                    // of an item it no longer belongs to.
                    countDownTimer?.cancel()
                    val matchDate =
                        DateUtils.getDateFromStringDate(item.appDate, "yyyy-MM-dd'T'HH:mm:ss")
                    // This is negative once the start time has passed. Android's CountDownTimer
                    // then calls onFinish at once, so the item shows "LIVE" straight away.
                    val diff = (matchDate!!.time - System.currentTimeMillis())
                    countDownTimer = ItemSuperOverCountDownTimer(time, isLive, diff)
                    countDownTimer!!.start()
                }
                Text(
                    text = isLive.value,
                    color = successGreen,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 13.ssp
                )


                Spacer(modifier = Modifier.size(4.sdp))
                // This throws if the match has no name.
                Text(
                    text = item.appMatch!!,
                    color = if (selected) Color.Black else MaterialTheme.colorScheme.onBackground,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 13.ssp
                )
            }
        }

        // The badge is shown only on the item that has the countdown.
        if (pos == livePosition + 1)
            Box(
                modifier = Modifier
                    .padding(start = 8.sdp)
                    .background(
                        color = colorAccent,
                        shape = RoundedCornerShape(4.sdp)
                    )
                    .padding(start = 4.sdp, end = 4.sdp, top = 2.sdp, bottom = 2.sdp)
            ) {
                Text(
                    text = time.value,
                    color = Color.White,
                    fontSize = 9.ssp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 10.ssp
                )
            }


        Image(
            painter = painterResource(
                if (isLive.value == "LIVE")
                    R.drawable.ic_locked
                else
                    R.drawable.ic_unlock
            ),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 1.sdp, end = 2.sdp)
                .align(Alignment.TopEnd)
                .size(11.sdp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )


    }

}

/**
 * This writes the remaining time as "mm:ss" into tv once a second.
 */
private class ItemSuperOverCountDownTimer(
    var tv: MutableState<String>,
    var isLive: MutableState<String>,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        var millisUntilFinished = millisUntilFinished
        // Whole hours are dropped, so only minutes and seconds remain. For example, 3,725,000 ms
        // (1 h 2 min 5 s) becomes 125,000 ms, which shows as "02:05".
        millisUntilFinished %= 60 * 60 * 1000
        val minutes = millisUntilFinished / 60000
        millisUntilFinished %= 60 * 1000
        val seconds = millisUntilFinished / 1000
        var text = "$minutes:$seconds"
        if (text.contains(":")) {
            val h = text.split(":").toTypedArray()
            // Each part is padded to two digits, so "2:5" becomes "02:05".
            text = "${if (h[0].toInt() < 10) "0${h[0]}" else h[0]}:${if (h[1].toInt() < 10) "0${h[1]}" else h[1]}"
        }
        tv.value = text
    }

    /**
     * Setting isLive as well switches this item to the locked icon and makes clicks count as a
     * live-tab click.
     */
    override fun onFinish() {
        tv.value = "LIVE"
        isLive.value = "LIVE"
    }
}

// Tab navigation between matches, the super-over status check, and the
// super-over video card and its placeholder.
lateinit var selectedTabName: MutableState<String>

fun removeTab() {
    // A next tab exists only if the list has an entry after livePos. On the last match the
    // selection stays as it is.
    if (marketViewModel.finalList.size > livePos.value + 1) {
        selectedSuperOverMatchId.value = marketViewModel.finalList[livePos.value + 1]!!.appMatchID
        selectedTabName.value = marketViewModel.finalList[livePos.value + 1]!!.appMatch!!

    }
}

// True as soon as any runner of any market of any match has market status 3.
fun checkStatusofMarketForSuperOver(matchId: Int): Boolean {
    for (match in marketViewModel.finalList) {
        for (market in match.marketList) {
            for (runner in market.runnerModelList) {
                // This checks every match in the list, not just the one given, and returns at the
                // first runner found with status 3. An empty list gives false.
                if ((runner.mkSt.value == 3)) {
                    return true
                }
            }
        }
    }
    return false
}

fun movetoNextTab(item: MatchModel) {

    // Entries are matched by equality, and the first equal one wins. If the item is last or
    // absent, the selection is unchanged.
    for (i in marketViewModel.finalList.indices) {
        if (marketViewModel.finalList[i] == item) {
            if (i + 1 < marketViewModel.finalList.size && marketViewModel.finalList[i + 1] != null) {
                selectedTabName.value = marketViewModel.finalList[i + 1]!!.appMatch!!
                selectedSuperOverMatchId.value = marketViewModel.finalList[i + 1]!!.appMatchID
                return
            }
        }
    }
}

@Composable
fun SuperOverVideo(model: MatchModel?) {
    // Playback starts only for a non-null model, but the card below is still drawn.
    if (model != null) {
        playVideo(
            model.isAppIsPlayVideoUrl,
            model.appVideoUrl,
            model.appChannelNo,
            model.appMatchID
        )
    }
    Card(
        modifier = Modifier.padding(6.sdp),
        colors = CardDefaults.cardColors(Color.Black),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp
        )
    ) {
        // The URL player is used only when the live position is the last match and some market has
        // status 3; otherwise an empty URL falls back to the channel view.
        if (livePos.value == marketViewModel.finalList.size - 1 && checkStatusofMarketForSuperOver(
                model!!.appMatchID
            )
        ) {
            if (activityComponent?.videoPlayerHelper() != null)
                activityComponent?.videoPlayerHelper()?.PlayerView(mediaUrl = model!!.appVideoUrl)
        } else {
            if (activityComponent?.videoPlayerHelper() != null) {
                if (model!!.appVideoUrl.isEmpty())
                    // The channel number is shown as an integer after the "ch_no: " prefix, e.g.
                    // "ch_no: 12".
                    activityComponent?.videoPlayerHelper()?.ChannelView("ch_no: ${model.appChannelNo.toInt()}")
                else {
                    activityComponent?.videoPlayerHelper()
                        ?.PlayerView(mediaUrl = model.appVideoUrl)
                }
            }
        }
    }
}

@Composable
fun SuperOverVideoPlaceHolder() {
    Card(
        modifier = Modifier
            .padding(6.sdp),
        colors = CardDefaults.cardColors(Color.Black),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp
        )
    ) {
        // Children stack in draw order, so the play icon and the text are drawn over the poster.
        Box(
            modifier = Modifier
                .width(width = 160.sdp)
                .height(height = 80.sdp)
        ) {
            AsyncImage(
                model = R.drawable.poster,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .aspectRatio(1.9F)
                    .fillMaxSize()
            )
            Image(
                painter = painterResource(R.drawable.play_button),
                contentDescription = "",
                modifier = Modifier.size(30.sdp)
            )
            // TextAlign centers the text only horizontally; it stays at the top of the box.
            Text(
                text = "Video Not Availale",
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxSize(),
                style = TextStyle(
                    fontSize = MaterialTheme.typography
                        .titleSmall.fontSize,
                ),
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
    }
}

// Match header composable, which lays out a match's teams, sport, video and score controls.
// Members used here and declared elsewhere in this file:
//   var sportName: MutableState<String>
//   var isMatchFav: MutableState<Boolean>
//   val videoVisible: MutableState<Boolean>
//   val videoUrl: MutableState<String>
//   val scoreVisible: MutableState<Boolean>
//   val mAppViewModel: AppViewModel
//   fun playVideo(isAppIsPlayVideoUrl: Boolean, appVideoUrl: String, appChannelNo: String, appMatchID: Int)
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MatchHeader(
      item: MatchModel
   ) {
      // Keyed on the widget URL, so the panel is re-evaluated whenever a URL arrives or is
      // cleared. The score panel starts open only for an in-play match with a non-empty URL, and
      // an emptied URL closes it.
      LaunchedEffect(item.appScoreWidgetUrl.value) {
         scoreVisible.value = item.appIsInplay && item.appScoreWidgetUrl.value.isNotEmpty()
      }
      // Keyed on Unit, so this runs once each time the header enters composition. A different item
      // shown in the same slot keeps the sport name looked up first.
      LaunchedEffect(Unit) {
         sportName.value = homeViewModel?.getSportNameById(item.appMatchID)!!
      }
      var team2Name = ""
      // Starts at zero, so the sport background image has no size until the team column below has
      // been measured once.
      val teamSize = remember { mutableStateOf(DpSize.Zero) }
      val density = LocalDensity.current
      Log.d("horse racing : ", "team1 : " + item.team1Name() + " team2 : " + item.team2Name())
      // Short label for team 1; it is computed but not shown
      val team1Name = if (item.team1Name().isNotEmpty()) {
         if (item.team1Name().contains(" ")) {
            item.team1Name().substring(0, 1) + item.team1Name()
               .substring(item.team1Name().indexOf(" ") + 1, item.team1Name().indexOf(" ") + 2)
         } else {
            item.team1Name().substring(0, 2)
         }
      } else {
         // When team 1 has no name, the match title is used instead.
         item.appMatch!!
      }
      // Same abbreviation rule as team 1. An empty team 2 leaves "" here, and that empty value
      // hides both the VS block and the team 2 column further down.
      if (item.team2Name().isNotEmpty()) {
         if (item.team2Name().contains(" ")) {
            team2Name = item.team2Name().substring(0, 1) + item.team2Name()
               .substring(item.team2Name().indexOf(" ") + 1, item.team2Name().indexOf(" ") + 2)
         } else {
            team2Name = item.team2Name().substring(0, 2)
         }
      } else {
         team2Name = ""
      }
      // This is read again on every recomposition, so the view model's favourite list decides the
      // star. The click handler must update the view model, not only this state.
      isMatchFav.value = mAppViewModel.isMatchFav(item.appMatchID)
      // Runs on every recomposition while the video toggle is on, not once per toggle. The player
      // box below shows only after videoUrl becomes non-empty.
      if (videoVisible.value) {
         Log.d("video visible : ", " " + item.isAppIsPlayVideoUrl + "  " + item.appVideoUrl + "  " + item.appChannelNo)
         playVideo(item.isAppIsPlayVideoUrl, item.appVideoUrl, item.appChannelNo, item.appMatchID)
      }
      Column(
         modifier = Modifier
            .fillMaxWidth(),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start
      ) {
         // Both conditions are needed: toggling video on with no URL yet leaves this box hidden.
         AnimatedVisibility(visible = (videoVisible.value && videoUrl.value.isNotEmpty())) {
            Box(
               modifier = Modifier
                  .fillMaxWidth()
                  .height(250.sdp)
                  .padding(start = 4.sdp, end = 4.sdp, top = 8.sdp, bottom = 4.sdp)
                  .border(BorderStroke(2.dp, colorSecondary), RoundedCornerShape(8.sdp))
                  .background(Color.Transparent, RoundedCornerShape(8.sdp))
            ) {
               // One corner drawable is reused for all four corners. The rotations of 180, 270, 90
               // and 0 degrees turn it to face each corner, and the bottom-end copy uses the
               // drawable's own orientation.
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.TopStart)
                     .rotate(180f),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.TopEnd)
                     .rotate(270f),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.BottomStart)
                     .rotate(90f),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.BottomEnd),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Column(
                  modifier = Modifier
                     .fillMaxSize()
                     .padding(start = 4.sdp, end = 4.sdp, top = 4.sdp, bottom = 4.sdp)
                     .clip(RoundedCornerShape(8.sdp))
                     .border(BorderStroke(1.dp, colorBorder), RoundedCornerShape(8.sdp))
               ) {
                  CustomWebViewClient(video_url = if (videoUrl.value.startsWith("www.")) {
                     "https://" + videoUrl.value
                  } else {
                     videoUrl.value.replace(
                        "http:",
                        "https:"
                     )
                  })
               }
            }
         }
         // The Box stacks its children, so the image drawn first sits behind the team column.
         Box(
            modifier = Modifier
               .padding(4.sdp)
               .fillMaxWidth()
               .background(Color.Transparent, RoundedCornerShape(8.sdp)),
            contentAlignment = Alignment.TopStart,
         )
         {
            // Sized from teamSize, so the image tracks the column's measured size. It lags one
            // layout pass behind, because the size is only known after the column has been
            // measured.
            Image(
               painter = rememberImagePainter(
                  imageLoader = LocalImageLoader.current, data = DataUtils.getSportsBackgroundImage(sportName.value)
               ),
               contentDescription = "",
               modifier = Modifier
                  .width(teamSize.value.width)
                  .height(teamSize.value.height)
                  .background(Color.Black, RoundedCornerShape(8.sdp))
                  .clip(RoundedCornerShape(8.sdp)),
               contentScale = ContentScale.Crop,
               alpha = 0.7f,
            )
            Column(
               modifier = Modifier
                  .fillMaxWidth()
                  .padding(top = 8.sdp)
                  .defaultMinSize(minHeight = 70.sdp)
                  .onSizeChanged {
                     // onSizeChanged reports pixels, and these are turned into dp with the current
                     // density so they can feed width() and height().
                     teamSize.value = DpSize(
                        width = with(density) { it.width.toDp() },
                        height = with(density) { it.height.toDp() }
                     )
                  },
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
            ) {
               Row(
                  modifier = Modifier
                     .fillMaxWidth()
                     .padding(bottom = 8.sdp),
                  horizontalArrangement = Arrangement.Start,
                  verticalAlignment = Alignment.Top,
               ) {
                  Row(
                     horizontalArrangement = Arrangement.Start,
                     verticalAlignment = Alignment.CenterVertically,
                  ) {
                     Spacer(modifier = Modifier.size(4.sdp))
                     Image(
                        painter = rememberImagePainter(
                           imageLoader = LocalImageLoader.current,
                           data = DataUtils.getSportsIcons(sportName.value)
                        ),
                        contentDescription = "",
                        modifier = Modifier
                           .size(14.sdp)
                     )
                     Spacer(modifier = Modifier.size(4.sdp))
                     // With maxLines = 1, a long tournament name scrolls endlessly instead of
                     // wrapping.
                     Text(
                        text = item.tournament ?: "",
                        modifier = Modifier
                           .basicMarquee(Int.MAX_VALUE),
                        color = Color.White,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 10.ssp,
                        maxLines = 1
                     )
                  }

                  // The weighted spacer pushes the action buttons to the end of the row.
                  Spacer(
                     modifier = Modifier
                        .weight(1f)
                  )

                  Row(
                     horizontalArrangement = Arrangement.Start,
                     verticalAlignment = Alignment.CenterVertically,
                  ) {
                     Box(
                        modifier = Modifier
                           .size(15.sdp)
                           .border(BorderStroke(1.dp, greyVeryLight), RoundedCornerShape(4.sdp))
                           .clickable {
                              // Only flips the flag. Loading the video happens through the
                              // playVideo call during composition.
                              videoVisible.value = !videoVisible.value
                           },
                        contentAlignment = Alignment.TopStart
                     ) {
                        Image(
                           painter = painterResource(id = R.drawable.ic_live_tv),
                           contentDescription = "",
                           modifier = Modifier
                              .size(10.sdp)
                              .align(Alignment.Center),
                           colorFilter = ColorFilter.tint(Color.White)
                        )
                     }

                     Spacer(modifier = Modifier.size(6.sdp))
                     // The score button exists only when a widget URL is present.
                     if (item.appScoreWidgetUrl.value.isNotEmpty()) {
                        Box(
                           modifier = Modifier
                              .size(15.sdp)
                              .border(BorderStroke(1.dp, greyVeryLight), RoundedCornerShape(4.sdp))
                              .clickable {
                                 // Outside play the button is shown but does nothing, matching the
                                 // rule in the effect at the top.
                                 if (item.appIsInplay) {
                                    scoreVisible.value = !scoreVisible.value
                                 }
                              },
                           contentAlignment = Alignment.TopStart
                        ) {
                           Image(
                              painter = painterResource(id = R.drawable.ic_scoreboard),
                              contentDescription = "",
                              modifier = Modifier
                                 .size(10.sdp)
                                 .align(Alignment.Center),
                              colorFilter = ColorFilter.tint(Color.White)
                           )
                        }
                        Spacer(modifier = Modifier.size(6.sdp))
                     }

                     Box(
                        modifier = Modifier
                           .size(15.sdp)
                           .border(BorderStroke(1.dp, greyVeryLight), RoundedCornerShape(4.sdp))
                           .clickable {
                              // The view model is changed first, and the local flag then takes the
                              // matching value so the star updates at once.
                              isMatchFav.value = if (isMatchFav.value) {
                                 mAppViewModel.removeFavMatch(item.appMatchID)
                                 false
                              } else {
                                 mAppViewModel.addFavMatch(item.appMatchID)
                                 true
                              }
                           },
                        contentAlignment = Alignment.TopStart
                     ) {
                        Image(
                           painter = painterResource(id = if (isMatchFav.value) R.drawable.ic_star_fill else R.drawable.ic_fav_star),
                           contentDescription = "",
                           modifier = Modifier
                              .size(10.sdp)
                              .align(Alignment.Center),
                           colorFilter = ColorFilter.tint(Color.White)
                        )
                     }
                     Spacer(modifier = Modifier.size(6.sdp))
                  }
               }

               // The teams panel and the score panel are opposites on the same flag, so exactly
               // one of them shows.
               AnimatedVisibility(!scoreVisible.value) {
                  Column(
                     modifier = Modifier
                        .fillMaxWidth(),
                     verticalArrangement = Arrangement.Top,
                     horizontalAlignment = Alignment.Start
                  ) {
                     Box(
                        modifier = Modifier
                           .fillMaxWidth()
                           .padding(2.sdp),
                        contentAlignment = Alignment.TopStart
                     ) {
                        Column(
                           modifier = Modifier
                              .fillMaxWidth(),
                           verticalArrangement = Arrangement.Top,
                           horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                           Spacer(modifier = Modifier.size(4.sdp))
                           Row(
                              modifier = Modifier
                                 .fillMaxWidth(),
                              horizontalArrangement = Arrangement.Start,
                              verticalAlignment = Alignment.CenterVertically
                           ) {
                              // The weights are 0.4, 0.2 and 0.4. When team 2 is empty, this is
                              // the only weighted child, so it takes the whole row and team 1 ends
                              // up centred.
                              Column(
                                 modifier = Modifier
                                    .weight(0.4f),
                                 verticalArrangement = Arrangement.Top,
                                 horizontalAlignment = Alignment.CenterHorizontally
                              ) {
                                 Text(
                                    text = item.team1Name(),
                                    modifier = Modifier
                                       .basicMarquee(Int.MAX_VALUE),
                                    color = Color.White,
                                    fontSize = 12.ssp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 13.ssp,
                                    maxLines = 1
                                 )
                              }

                              if (team2Name.isNotEmpty()) {
                                 Row(
                                    modifier = Modifier
                                       .weight(0.2f),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                 ) {
                                    Image(
                                       painter = painterResource(id = R.drawable.ic_star_score),
                                       contentDescription = "",
                                       modifier = Modifier.size(12.sdp)
                                    )
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Text(
                                       text = "VS", color = Color.White, fontSize = 16.ssp, fontWeight = FontWeight.Bold
                                    )
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Image(
                                       painter = painterResource(id = R.drawable.ic_star_score),
                                       contentDescription = "",
                                       modifier = Modifier.size(12.sdp)
                                    )
                                 }


                                 Column(
                                    modifier = Modifier
                                       .weight(0.4f),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                 ) {
                                    Text(
                                       text = item.team2Name(),
                                       modifier = Modifier
                                          .basicMarquee(Int.MAX_VALUE),
                                       color = Color.White,
                                       fontSize = 12.ssp,
                                       fontWeight = FontWeight.Medium,
                                       textAlign = TextAlign.Center,
                                       lineHeight = 13.ssp,
                                       maxLines = 1
                                    )
                                 }
                              }
                           }
                        }
                     }
                     Spacer(modifier = Modifier.size(8.sdp))
                     // The date is re-parsed using the pattern from R.string.from_match_date. The
                     // output reads as month abbreviation, two-digit day and four-digit year,
                     // followed by " | " and the time.
                     val dateTime = DateUtils.getStringFromStringDate(
                        item.appDate,
                        context!!.getString(R.string.from_match_date),
                        "MMM dd, yyyy"
                     ) + " | " + DataUtils.getTime(context!!, item.appDate, context!!.getString(R.string.from_match_date))
                     Text(
                        text = dateTime,
                        modifier = Modifier
                           .align(Alignment.CenterHorizontally)
                           .padding(bottom = 8.sdp),
                        color = Color.White,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 11.ssp
                     )
                     // The spacers before and after the date give the teams panel its bottom
                     // padding.
                     Spacer(modifier = Modifier.size(8.sdp))
                  }
               }

               AnimatedVisibility(scoreVisible.value) {

                  // AnimatedVisibility disposes this content once it is hidden. Each time the
                  // score is reopened, a fresh state is built and the widget loads again.
                  val state = rememberWebViewState(
                     url = item.appScoreWidgetUrl.value
                  )
                  val loadingState = state.loadingState
                  Box(
                     modifier = Modifier
                        .padding(bottom = 10.sdp)
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(Color.Transparent),
                     contentAlignment = Alignment.TopStart
                  ) {
                     // The WebView stays composed while this shows, because it is what does the
                     // loading. Being the later child in the Box, it is drawn on top of the
                     // progress column.
                     if (loadingState is LoadingState.Loading) {
                        Column(
                           modifier = Modifier
                              .fillMaxWidth(),
                           verticalArrangement = Arrangement.Top,
                           horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                           Text(
                              text = "Loading ScoreBoard...",
                              color = Color.White,
                              fontSize = 11.ssp
                           )
                           Spacer(modifier = Modifier.size(4.sdp))
                           // Loading progress runs from 0 to 1, which is the range the indicator
                           // expects.
                           val progress = loadingState.progress
                           LinearProgressIndicator(
                              progress = progress,
                              modifier = Modifier
                                 .width(200.sdp)
                                 .clip(RoundedCornerShape(8.sdp)),
                              color = colorSecondary,
                              trackColor = greyDark
                           )
                        }
                     }
                     com.kevinnzou.web.WebView(
                        state = state,
                        modifier = Modifier
                           .padding(start = 4.sdp, end = 4.sdp, bottom = 4.sdp)
                           .animateContentSize()
                           .defaultMinSize(minHeight = 50.sdp)
                           .fillMaxHeight(),
                        captureBackPresses = false,
                        onCreated = { webView ->
                           with(webView) {
                              // The widget page runs with JavaScript on, and the user may zoom it.
                              settings.javaScriptEnabled = true
                              settings.setSupportZoom(true)
                           }
                        }
                     )
                  }
               }
            }
         }
      }
   }

@Composable
fun SuperOverVideoCard(isLiveTabClicked: Boolean) {

    // The URL is read once per composition and passed as a plain value.
    var url = videoUrl.value

    Card(
        modifier = Modifier.padding(6.sdp),
        colors = CardDefaults.cardColors(containerColor = Color.Black),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp
        ),
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Live stream while the live tab is selected, the match header video otherwise
                    androidx.compose.animation.AnimatedVisibility(
                        visible = isLiveTabClicked,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // AnimatedVisibility drops this from composition once the fade-out ends,
                        // so the live player is recreated each time the live tab is selected
                        // again.
                        LiveVideoComposable(url = url)
                    }
                    // Both panes sit in the same Box, so during a switch the outgoing and incoming
                    // videos overlap at the top start while one fades out and the other fades in.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = !isLiveTabClicked,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        MatchPageHeaderVideo()
                    }
                }
            }
        }
    )
}

@Composable
fun VideoCard(url: String) {
    val customHeaderMap = HashMap<String, String>()
    // The same Referer map goes to the factory, the update and the close handler. activity!!
    // throws if no activity is set.
    customHeaderMap["Referer"] = activity!!.getString(R.string.website_url)

    Card(
        modifier = Modifier
            .padding(6.sdp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Black,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.sdp,
        ),
        content = {
            Box(modifier = Modifier.fillMaxWidth().background(Color.Black)) {
                // Drawn first, so it sits beneath the video view and shows only where that view is
                // transparent or not yet painted.
                GifImage(
                    modifier = Modifier
                        .size(50.sdp)
                        .align(Alignment.Center),
                    imageID = R.drawable.loader_button,
                    false
                )
                AndroidView(
                    factory = createVideoView(url, customHeaderMap),
                    update = updateVideoView(url, customHeaderMap),
                    modifier = Modifier.background(Color.Transparent).height(if (mAppViewModel.isVirtual()!!) 350.sdp else 155.sdp))
                // Declared after the video view so the close button is drawn above it and receives
                // the taps.
                Box(modifier = Modifier
                    .padding(4.sdp)
                    .size(20.sdp)
                    .background(lightWhite, RoundedCornerShape(8.sdp))
                    .align(Alignment.TopEnd)
                    .clickable(onClick = closeVideo(customHeaderMap))
                ){
                    Icon(
                        imageVector = Icons.Default.Close, contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .align(Alignment.Center))
                }
            }
        })
}

@Composable
fun ScoreCard(item: MatchModel) {
    val url = item.GetAppScoreWidgetUrl()
    Box(Modifier
            .padding(bottom = 10.sdp)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)){
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Holds the most recently created WebView. A second ScoreCard replaces the
                    // reference held by the first.
                    scoreView = this
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    onResume()
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Transparent so the Box behind shows through until the page paints.
                    scoreView.setBackgroundColor(this.context.getColor(android.R.color.transparent))
                    webViewClient = scoreWebViewClient(this)
                    webChromeClient = WebChromeClient()
                    loadUrl(url)
                    Log.d("score url : ", url)
                }
            },
            modifier = Modifier
                .padding(start = 4.sdp, top = 0.dp, end = 4.sdp, bottom = 4.sdp)
                .animateContentSize()
                .defaultMinSize(minHeight = 50.sdp)
                .fillMaxHeight(),
            update = {
                it.loadUrl(url)
            }
        )
    }
}

// Side picked in the open bet popup: 1 for back, 2 for lay.
lateinit var isBackSelected: MutableState<Int>

// Stores the bet-detail ID of the selected runner for the open popup.
lateinit var popupSelectedId: MutableState<Int>
/**
 * This holds the rate text of the side last tapped, br1 for back or lr1 for lay. All three
 * lateinit states must be assigned before ItemMainMatch first composes. Otherwise reading them
 * throws UninitializedPropertyAccessException.
 */
lateinit var selectedRate: MutableState<String>

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemMainMatch(
    model: RunnerModel?,
) {
    // Animated colours that briefly flash when their base colour or the rate changes.
    val animatedBackColor = remember { Animatable(backColor.value) }
    val animatedLayColor = remember { Animatable(layColor.value) }

    // The effect is keyed on the colour value, so a change starts a flash to the light shade and
    // back, 500 ms each, about 1 s in all. A new change during a flash cancels it and restarts
    // from the current colour.
    LaunchedEffect(backColor.value) {
        animatedBackColor.animateTo(lightBackColor.value, tween(durationMillis = 500))
        animatedBackColor.animateTo(backColor.value, tween(durationMillis = 500))
    }
    LaunchedEffect(layColor.value) {
        animatedLayColor.animateTo(lightLayColor.value, tween(durationMillis = 500))
        animatedLayColor.animateTo(layColor.value, tween(durationMillis = 500))
    }

    val showFullProfitTexts by remember {
        mutableStateOf(false)
    }

    // model must be non-null, or the !! throws. The race layout (cloth number, stall, colours
    // image and jockey) is used only when all four fields are present. Otherwise the plain layout
    // with a scrolling name is shown.
    val hasRaceDetails = model!!.appClothNumber != null && model.appStallDraw != null &&
            model.appColoursFilename != null && model.appJockeyName != null

    Column(
        modifier = Modifier
    ) {
        // The fixed 47.sdp height keeps rows uniform. The name column takes weight 0.6 and the
        // rate boxes take 0.4.
        Row(
            modifier = Modifier
                .fillMaxWidth().height(47.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (hasRaceDetails) {
                Column(
                    modifier = Modifier
                        .weight(0.6f)
                        .padding(4.sdp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {

                        //first column
                        Column {
                            Text(
                                text = model.appClothNumber.toString(),
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally),
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 10.ssp,
                                color = MaterialTheme.colorScheme.onBackground,
                                lineHeight = 12.ssp,
                                maxLines = 1
                            )
                            Text(
                                text = "(" + model.appStallDraw + ")",
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 10.ssp,
                                color = MaterialTheme.colorScheme.onBackground,
                                lineHeight = 12.ssp,
                                maxLines = 1
                            )
                        }

                    }
                    Spacer(modifier = Modifier.size(4.dp))
                    val heavyImageUrl =
                        model.appColoursFilename!!
                    val painterHeavy = rememberImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(heavyImageUrl)
                            .build(), imageLoader = LocalImageLoader.current)
                    Image(
                        painter = painterHeavy,
                        contentDescription = "",
                        modifier = Modifier.size(20.sdp)
                    )
                    Spacer(modifier = Modifier.size(4.dp))

                    Column() {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // btn is not part of the hasRaceDetails check, so both layouts require
                            // it non-null and throw on null.
                            Text(
                                text = model.btn!!,
                                fontSize = 10.ssp,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onBackground,
                                lineHeight = 11.ssp,
                                maxLines = 1
                                )
                        }
                        Text(
                            text = model.appJockeyName!!,
                            fontSize = 10.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            lineHeight = 12.ssp,
                            maxLines = 1
                        )
                    }

                    // The profit row is hidden only when both values start with "0.0". For
                    // example, "0.00" and "0.00" hide it, while "-12.50" and "0.00" show it.
                    AnimatedVisibility(
                        visible = !model.appProfitLossVal.value.startsWith(
                            "0.0"
                        ) || !model.projectedAppProfitLossVal.value.startsWith("0.0")
                    ) {
                        //first row
                        Row(
                            modifier = Modifier
                                .padding(top = 1.sdp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = model.appProfitLossVal.value,
                                fontSize = 9.ssp,
                                color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 11.ssp,
                                maxLines = 1
                            )

                            // The projected value appears only on the runner whose bId equals
                            // selectedBID, so other rows show just their current profit/loss.
                            AnimatedVisibility(
                                visible = !model.projectedAppProfitLossVal.value.startsWith(
                                    "0.0"
                                ) && selectedBID.value == model.bId
                            ) {
                                // Projected profit/loss shown with a leading "+" removed
                                Text(
                                    text = " |  ${if (model.projectedAppProfitLossVal.value.startsWith("+")) model.projectedAppProfitLossVal.value.substring(1) else model.projectedAppProfitLossVal.value}",
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 9.ssp,
                                    lineHeight = 11.ssp,
                                    color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen
                                )
                            }
                        }
                    }
                }
            }
            else{
                Column(
                    modifier = Modifier
                        .weight(0.6f)
                        .padding(8.sdp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Iterations set to Int.MAX_VALUE keeps a name that is too long for the
                        // 60% column scrolling indefinitely.
                        Text(
                            text = model.btn!!,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 11.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            lineHeight = 13.ssp,
                            maxLines = 1,
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE)
                        )
                    }
                    // Same visibility rule as the race layout: hidden only when both values start
                    // with "0.0".
                    AnimatedVisibility(
                        visible = !model.appProfitLossVal.value.startsWith(
                            "0.0"
                        ) || !model.projectedAppProfitLossVal.value.startsWith("0.0")
                    ) {
                        //first row
                        Row(
                            modifier = Modifier
                                .padding(top = 4.sdp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = model.appProfitLossVal.value,
                                fontSize = 9.ssp,
                                color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier,
                                lineHeight = 11.ssp,
                                maxLines = 1
                            )

                            AnimatedVisibility(
                                visible = !model.projectedAppProfitLossVal.value.startsWith(
                                    "0.0"
                                ) && selectedBID.value == model.bId
                            ) {
                                // Projected profit/loss shown with a leading "+" removed
                                Text(
                                    text = " |  ${if (model.projectedAppProfitLossVal.value.startsWith("+")) model.projectedAppProfitLossVal.value.substring(1) else model.projectedAppProfitLossVal.value}",
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 9.ssp,
                                    lineHeight = 11.ssp,
                                    color = if (model.appProfitLossVal.value.startsWith("-")) buttonCancel else successGreen
                                )
                            }

                        }
                    }
                }
            }

            //for notifying change in rate
            LaunchedEffect(model.br1.value) {
                // Keyed on the back rate, so every new br1 value flashes the back box with the
                // same 1 s sequence as a colour change.
                animatedBackColor.animateTo(lightBackColor.value, tween(durationMillis = 500))
                animatedBackColor.animateTo(backColor.value, tween(durationMillis = 500))
            }
            LaunchedEffect(model.lr1.value) {
                // Same flash for the lay box whenever lr1 changes.
                animatedLayColor.animateTo(lightLayColor.value, tween(durationMillis = 500))
                animatedLayColor.animateTo(layColor.value, tween(durationMillis = 500))
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.4f),
                contentAlignment = Alignment.TopStart
            ) {

                // While isShowLowLiqLabel is set, both rate boxes still render, but a tap only
                // shows the low-liquidity notification.
                val showBlackLayer = model.isShowLowLiqLabel

                val animatedHeight by animateDpAsState(
                    targetValue = if (showBlackLayer) 8.sdp else 0.sdp
                )

                val animatedAlpha by animateColorAsState(
                    targetValue = if (showBlackLayer) transparentWhite else Color.Transparent
                )

                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.Transparent, RoundedCornerShape(8.sdp))
                        .clip(RoundedCornerShape(8.sdp))
                        .align(Alignment.Center)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {

                        // Each rate box has weight 0.2 inside its row, so back and lay share the
                        // width equally.
                        Box(modifier = Modifier
                            .padding(end = 2.sdp)
                            .background(
                                animatedBackColor.value,
                                RoundedCornerShape(8.sdp)
                            )
                            .border(
                                BorderStroke(1.dp, backBorderColor),
                                RoundedCornerShape(8.sdp)
                            )
                            .weight(0.2f)
                            .height(45.sdp)
                            .padding(4.sdp)
                            .clickable {
                                // The low-liquidity check comes before clickEnable. The
                                // notification therefore still appears while clicks are disabled,
                                // and a low-liquidity runner can never open the popup.
                                if (showBlackLayer) {
                                    activity!!.showNotificationPopup(
                                        R.drawable.notification_error_icon,
                                        "Notification",
                                        "Low Liquidity.",
                                        true,
                                        "fail",
                                        ""
                                    )
                                    return@clickable
                                }
                                if (!clickEnable.value) return@clickable
                                // A side with an empty rate ignores taps, so selectedRate is never
                                // set to an empty string from here.
                                if (model.br1.value.length != 0) {
                                    // A tap has three outcomes. A tap on a runner other than the
                                    // open one opens the popup on the back side. A second tap on
                                    // back for the same runner submits with true and closes the
                                    // popup. A tap on back while lay is open switches the side.
                                    // Every path except the submit clears stack and resets profit
                                    // to "0.00".
                                    if (popupSelectedId.value != model.btdId) {
                                        popupSelectedId.value = model.btdId
                                        isBackSelected.value = 1
                                        selectedBID.value = model.bId
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else if (isBackSelected.value.equals(1)) {
                                        updateRunnerData(
                                            selectedBID.value, selectedBetDetailId.value,
                                            when {
                                                // An empty stack counts as 0. Any other text goes
                                                // through toFloat(), which throws
                                                // NumberFormatException if the text is not a valid
                                                // number.
                                                stack.value.text.isEmpty() -> 0F
                                                else -> stack.value.text.toFloat()
                                            },
                                            profit.value.toFloat(), true, isBackSelected.value == 1,
                                            fancyType = model.ft
                                        )
                                        // Clearing both IDs after submitting closes this popup and
                                        // hides the projected profit on every row.
                                        popupSelectedId.value = 0
                                        selectedBID.value = 0
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else {
                                        isBackSelected.value = 1
                                        selectedBID.value = model.bId
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    }
                                    // This runs after all three outcomes, including the one that
                                    // closes the popup. The selected* fields and limits therefore
                                    // always hold the last tapped runner and rate, even when
                                    // nothing is open.
                                    selectedRate.value = model.br1.value
                                    selectedClientProfit.value = model.appClientProfit
                                    selectedBetDetailId.value = model.btdId
                                    selectedFancyType.value = model.ft
                                    selectedRunnerModel = model
                                    minStack.value = model.clMnSt.value
                                    maxStack.value = model.clMxSt.value
                                    minRate.value = model.mnRt.value
                                    maxRate.value = model.mxRt.value
                                    selectedUr.value = model.ur
                                }
                            }, contentAlignment = Alignment.TopStart) {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = model.br1?.value.toString(),
                                    color = rateTextColor.value,
                                    modifier = Modifier.fillMaxWidth(),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 11.ssp,
                                    textAlign = TextAlign.Center,

                                    lineHeight = 13.ssp
                                )
                                // The volume line under the back rate is left out when tba1 is
                                // null.
                                if (model.tba1 != null) {


                                    Text(
                                        color = rateTextColor.value,
                                        text = setVolume(model.tba1!!.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,

                                        lineHeight = 13.ssp
                                    )

                                }
                            }
                        }

                        Box(modifier = Modifier
                            .padding(end = 2.sdp)
                            .background(
                                animatedLayColor.value,
                                RoundedCornerShape(8.sdp)
                            )
                            .border(
                                BorderStroke(1.dp, layBorderColor),
                                RoundedCornerShape(8.sdp)
                            )
                            .weight(0.2f)
                            .height(45.sdp)
                            .padding(4.sdp)
                            .clickable {
                                if (showBlackLayer) {
                                    activity!!.showNotificationPopup(
                                        R.drawable.notification_error_icon,
                                        "Notification",
                                        "Low Liquidity.",
                                        true,
                                        "fail",
                                        ""
                                    )
                                    return@clickable
                                }
                                if (!clickEnable.value) return@clickable
                                if (model.lr1.value.length != 0) { //preventing click on empty rates
                                    // Same three outcomes as the back box, with 2 as the side:
                                    // open on lay, submit and close on a second lay tap, or switch
                                    // from back to lay.
                                    if (popupSelectedId.value != model.btdId) {
                                        popupSelectedId.value = model.btdId
                                        selectedBID.value = model.bId
                                        isBackSelected.value = 2
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else if (isBackSelected.value.equals(2)) {
                                        updateRunnerData(
                                            selectedBID.value, selectedBetDetailId.value,
                                            when {
                                                stack.value.text.isEmpty() -> 0F
                                                else -> stack.value.text.toFloat()
                                            }, profit.value.toFloat(), true,
                                            isBackSelected.value == 1, fancyType = model.ft
                                        )
                                        popupSelectedId.value = 0
                                        selectedBID.value = 0
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    } else {
                                        isBackSelected.value = 2
                                        selectedBID.value = model.bId
                                        profit.value = "0.00"
                                        stack.value = TextFieldValue("")
                                    }

                                    selectedRate.value = model.lr1.value
                                    selectedClientProfit.value = model.appClientProfit
                                    selectedBetDetailId.value = model.btdId
                                    selectedFancyType.value = model.ft
                                    selectedRunnerModel = model
                                    minStack.value = model.clMnSt.value
                                    maxStack.value = model.clMxSt.value
                                    minRate.value = model.mnRt.value
                                    maxRate.value = model.mxRt.value
                                    selectedUr.value = model.ur
                                }
                            }, contentAlignment = Alignment.TopStart) {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = model.lr1?.value.toString(),
                                    color = rateTextColor.value,
                                    modifier = Modifier.fillMaxWidth(),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 11.ssp,
                                    textAlign = TextAlign.Center,

                                    lineHeight = 13.ssp
                                )
                                // The volume line under the lay rate is left out when tla1 is
                                // null.
                                if (model.tla1 != null) {

                                    Text(
                                        color = rateTextColor.value,
                                        text = setVolume(model.tla1!!.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,

                                        lineHeight = 13.ssp
                                    )

                                }
                            }
                        }
                    }
                }
            }

        }
        // Only the row whose btdId matches popupSelectedId shows the bet popup, so at most one row
        // has it open at a time. Setting popupSelectedId to 0 closes it.
        AnimatedVisibility(visible = (popupSelectedId.value == model.btdId)) {
            // This runs again on every recomposition while the popup is visible and passes false
            // as the fifth argument. The second tap on the already selected side passes true
            // instead.
            updateRunnerData(
                selectedBID.value,
                selectedBetDetailId.value,
                when {
                    stack.value.text.isEmpty() -> 0F
                    else -> stack.value.text.toFloat()
                }, profit.value.toFloat(), false,
                isBackSelected.value == 1,
                fancyType = model.ft
            )
            // These states are remembered inside AnimatedVisibility. They start again at false
            // each time the popup content re-enters composition, and the lines below overwrite
            // them on every composition.
            val showPopUp = remember {
                mutableStateOf(false)
            }
            val isClick = remember {
                mutableStateOf(false)
            }
            // The popup flag is true only for ft 0, 10 and 7. For those types, isClick needs
            // model.au, the side's flag (cbr for back, clr for lay) and a non-zero ur. Any other
            // case leaves isClick false.
            if (model.ft == 0 || model.ft == 10 || model.ft == 7) {
                when {
                    model.au -> {

                        if (isBackSelected.value == 1 && model.cbr) {
                            // With au set and the back side selected, isClick follows ur only when
                            // cbr allows back.
                            isClick.value = model.ur != 0.0
                        } else if (isBackSelected.value != 1 && model.clr) {
                            // For lay, clr must allow it, and ur must again be non-zero.
                            isClick.value = model.ur != 0.0
                        } else {
                            isClick.value = false
                        }
                    }
                    else -> {
                        isClick.value = false
                    }
                }
                showPopUp.value = true
            } else {
                showPopUp.value = false
                isClick.value = false
            }

            PlaceBetPopUp(isClick, showPopUp)

        }
    }

}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemSportsBook(model: RunnerModel?) {
    var showSubModel = remember { mutableStateOf(false) }

    var backAnimatable = remember {
        Animatable(
            backColor.value
        )
    }
    var layAnimatable = remember {
        Animatable(
            layColor.value
        )
    }
    // Each change of the back colour or back rate restarts this effect. The cell flashes to the
    // light colour and back, 500 ms each way, 1 s in total. A new key cancels a flash still
    // running.
    LaunchedEffect(key1 = backColor.value) {
        backAnimatable.animateTo(lightBackColor.value, animationSpec = tween(500))
        backAnimatable.animateTo(backColor.value, animationSpec = tween(500))
    }
    LaunchedEffect(key1 = layColor.value) {
        layAnimatable.animateTo(lightLayColor.value, animationSpec = tween(500))
        layAnimatable.animateTo(layColor.value, animationSpec = tween(500))
    }
    // If model is null, the !! throws NullPointerException here. After this line, model is used as
    // non-null.
    LaunchedEffect(key1 = model!!.br1.value) {
        backAnimatable.animateTo(lightBackColor.value, animationSpec = tween(500))
        backAnimatable.animateTo(backColor.value, animationSpec = tween(500))
    }
    LaunchedEffect(key1 = model.lr1.value) {
        layAnimatable.animateTo(lightLayColor.value, animationSpec = tween(500))
        layAnimatable.animateTo(layColor.value, animationSpec = tween(500))
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Profit/loss is hidden only when all four values start with "0.0", for example "0.00".
        // Any nonzero one keeps the row visible.
        val isPnlVisible =
            !(model.appProfitLossVal!!.value.startsWith("0.0") && model.appLiabilityVal!!.value.startsWith(
                "0.0"
            ) && model.projectedAppProfitLossVal!!.value.startsWith(
                "0.0"
            ) && model.projectedLiabilityVal!!.value.startsWith(
                "0.0"
            ))
        Row(
            modifier = Modifier.height(47.sdp),
        ) {

            //first
            Column(
                modifier = Modifier
                    .weight(0.6f)
                    .padding(8.sdp)
                    .height(45.sdp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Scrolls the runner name without end when it does not fit on one line.
                    Text(
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        text = model.btn!!,
                        maxLines = 1,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        color = MaterialTheme.colorScheme.onBackground,
                    )

                }
                AnimatedVisibility(visible = isPnlVisible) {
                    Row(
                        modifier = Modifier.padding(top = 4.sdp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A value starting with "-" is shown in buttonCancel. Anything else,
                        // including zero, is shown in successGreen.
                        Text(
                            text = model.appProfitLossVal!!.value,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 11.ssp,
                            maxLines = 1,
                            color = if (model.appProfitLossVal!!.value.startsWith("-")) buttonCancel else successGreen,
                        )
                        // The leading comma separates this from the profit/loss text beside it.
                        Text(
                            text = "," + model.appLiabilityVal!!.value,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 11.ssp,
                            maxLines = 1,
                            color = if (model.appLiabilityVal!!.value.startsWith("-")) buttonCancel else successGreen,
                        )
                        // This uses || where isPnlVisible uses &&, so either projected value
                        // starting with "0.0" hides the text. It also shows only on the runner
                        // whose bId is selected.
                        val isProjectedPnLVisible =
                            !(model.projectedAppProfitLossVal.value.startsWith("0.0") || model.projectedLiabilityVal.value.startsWith(
                                "0.0"
                            )) && selectedBID.value == model.bId
                        AnimatedVisibility(visible = isProjectedPnLVisible) {
                            Text(
                                text = model.projectedAppProfitLossVal.value,
                                fontSize = 11.ssp,
                                color = transparentWhite
                            )
                        }
                    }
                }

            }

            //second
            Box(modifier = Modifier.height(45.sdp).weight(0.4f)) {

                var marketStatus: String? =
                    getMarketStatus(model.br1!!.value, model.lr1.value, model.mkSt.value, model.status.value)
                // An empty status means the market is open and the cell is not blurred. Any status
                // animates the blur to 8.sdp.
                val radious = if (marketStatus?.isEmpty()!!) 0.sdp else 8.sdp
                val blurRadius = animateDpAsState(targetValue = radious)
                animateColorAsState(
                    targetValue = if (!marketStatus?.isEmpty()!!) transparentWhite else Color.Transparent
                )
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.Transparent, RoundedCornerShape(8.sdp))
                        .clip(RoundedCornerShape(8.sdp))
                        .blur(blurRadius.value)

                ) {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Box(
                            modifier = Modifier
                                .padding(end = 2.sdp)
                                .background(backAnimatable.value, shape = RoundedCornerShape(8.sdp))
                                .border(
                                    border = BorderStroke(1.dp, backBorderColor),
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .weight(0.4f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable {
                                    // Taps do nothing while clicks are disabled or when there is
                                    // no back rate.
                                    if (clickEnable.value) {

                                        Log.d("selected rate : ", selectedRate.value)

                                        if (model.br1.value.isNotEmpty()) {
                                            // Tapping a runner other than the open one selects it
                                            // on the back side and starts it with profit "0.00"
                                            // and an empty stake.
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                selectedBID.value = model.bId
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else {
                                                // A second tap on the cell that is already open with
                                                // back selected commits the current stake and
                                                // profit, then clears the selection. This closes the
                                                // popup below. An empty stake counts as 0f, and a
                                                // non-numeric stake makes toFloat throw
                                                // NumberFormatException.
                                                if (isBackSelected.value == 1) {
                                                    updateRunnerData(
                                                        selectedBID.value,
                                                        selectedBetDetailId.value,
                                                        if (stack.value.text.isEmpty()) {
                                                            0f
                                                        } else {
                                                            stack.value.text.toFloat()
                                                        },
                                                        profit.value.toFloat(),
                                                        true,
                                                        isBackSelected.value == 1,
                                                        model.ft
                                                    )
                                                    popupSelectedId.value = 0
                                                    selectedBID.value = 0
                                                    profit.value = "0.00"
                                                    stack.value = TextFieldValue("")
                                                } else {
                                                    isBackSelected.value = 1
                                                    selectedBID.value = model.bId
                                                    profit.value = "0.00"
                                                    stack.value = TextFieldValue("")
                                                }
                                            }
                                            // These run after every branch above, including the
                                            // closing one, so the selected rate, limits and ur
                                            // always come from the runner tapped last.
                                            selectedRate.value = model.br1.value
                                            selectedClientProfit.value =
                                                model.appClientProfit
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                },

                            ) {
                            Column(
                                modifier = Modifier.align(Alignment.Center),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = model.br1?.value.toString(),
                                    color = rateTextColor.value,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 13.ssp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }

                    }
                    // Blur modifier is not supported below Android 12, so a blurred image is drawn instead
                    if (marketStatus!!.isNotEmpty() && Build.VERSION.SDK_INT < 31) {
                        // Drawn over the rate cell so a closed market still looks covered where
                        // blur has no effect.
                        Box(
                            modifier = Modifier
                                .paint(painterResource(R.drawable.bg_blur), contentScale = ContentScale.Crop)
                                .background(Color.Transparent, RoundedCornerShape(8.sdp))
                                .fillMaxSize()
                        )
                    }
                }

                if (marketStatus == null) {
                    marketStatus = ""
                }
                // The explicit Row receiver picks the RowScope overload of AnimatedVisibility from
                // inside the nested Box.
                this@Row.AnimatedVisibility(
                    visible = !marketStatus.isNullOrEmpty(),
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Runs during composition when this runner's market closes while its popup is
                    // open. The selection is reset first, so updateRunnerData gets bid 0, stake 0f
                    // and profit 0f. Because popupSelectedId becomes 0, this block does not run
                    // again on the next recomposition.
                    if (popupSelectedId.value == model.btdId) {
                        popupSelectedId.value = 0
                        selectedBID.value = 0
                        profit.value = "0.00"
                        stack.value = TextFieldValue("")
                        updateRunnerData(
                            selectedBID.value,
                            selectedBetDetailId.value,
                            if (stack.value.text.isEmpty()) {
                                0f
                            } else {
                                stack.value.text.toFloat()
                            },
                            profit.value.toFloat(),
                            true,
                            isBackSelected.value == 1,
                            model.ft
                        )
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = marketStatus ?: "",
                            color = Color.Black,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.W900,
                            textAlign = TextAlign.Center,
                            letterSpacing = 1.ssp,
                            lineHeight = 13.ssp
                        )
                    }
                }

            }
        }
        // Shown only for the runner whose btdId matches popupSelectedId. At most one runner has
        // its popup open at a time.
        AnimatedVisibility(
            visible = popupSelectedId.value == model.btdId
        ) {
            // Called on every recomposition of the popup content, not once. It passes false where
            // the tap and close paths pass true, along with the current stake and profit.
            updateRunnerData(
                selectedBID.value,
                selectedBetDetailId.value,
                if (stack.value.text.isEmpty()) {
                    0f
                } else {
                    stack.value.text.toFloat()
                },
                profit.value.toFloat(),
                false,
                isBackSelected.value == 1,
                model.ft
            )
            // Remembered inside AnimatedVisibility, so both flags start over each time the popup
            // is shown again.
            val showPopup = remember { mutableStateOf(false) }
            val showUr = remember { mutableStateOf(false) }
            // The popup appears only for ft 0, 10 or 7. ur shows only when au is set, the flag for
            // the chosen side is set (cbr for back, clr for lay), and ur is not 0.0.
            if (model.ft.equals(0) || model.ft.equals(10) || model.ft.equals(7)) {
                if (model.au && ((isBackSelected.value == 1 && model.cbr) || (isBackSelected.value != 1 && model.clr))) {
                    showUr.value = model.ur != 0.0
                } else {
                    showUr.value = false
                }
                showPopup.value = true
            } else {
                showPopup.value = false
                showUr.value = false
            }
            PlaceBetPopUp(showUr, showPopup)
        }

    }

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemLineMarket (
    model: RunnerModel?,
){
    // Seeded once from the current theme colour; later colour changes reach it only through the
    // effects below.
    val animatedBackColor = remember { Animatable(backColor.value) }
    val animatedLayColor = remember { Animatable(layColor.value) }

    // Flashes to the light shade and back, 500 ms each way (1000 ms in total). A new key cancels
    // the running flash and starts again. Because every LaunchedEffect also runs on first
    // composition, each cell flashes once when it appears.
    LaunchedEffect(backColor.value) {
        animatedBackColor.animateTo(
            targetValue = lightBackColor.value,
            animationSpec = tween(500)
        )
        animatedBackColor.animateTo(
            targetValue = backColor.value,
            animationSpec = tween(500)
        )
    }

    LaunchedEffect(layColor.value) {
        animatedLayColor.animateTo(
            targetValue = lightLayColor.value,
            animationSpec = tween(500)
        )
        animatedLayColor.animateTo(
            targetValue = layColor.value,
            animationSpec = tween(500)
        )
    }

    // Throws if model is null, so every later use of model can skip null checks. This effect and
    // the one keyed on backColor drive the same Animatable, and a new animateTo cancels the one in
    // progress, so only the later flash plays out.
    LaunchedEffect(model!!.br1.value){
        animatedBackColor.animateTo(
            targetValue = lightBackColor.value,
            animationSpec = tween(500)
        )
        animatedBackColor.animateTo(
            targetValue = backColor.value,
            animationSpec = tween(500)
        )
    }

    // Flashes the lr1 cell whenever its rate string changes.
    LaunchedEffect(model.lr1.value){
        animatedLayColor.animateTo(
            targetValue = lightLayColor.value,
            animationSpec = tween(500)
        )
        animatedLayColor.animateTo(
            targetValue = layColor.value,
            animationSpec = tween(500)
        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        Row (
            modifier = Modifier
                .height(47.sdp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ){
            // Box for runner name
            Box(
                modifier = Modifier
                    .weight(0.6f)
                    .padding(8.sdp)
                    .height(45.sdp),
                contentAlignment = Alignment.TopStart,
            ){
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ){
                    // Throws if btn is null. The marquee repeats without limit, so long names
                    // scroll inside the single line instead of wrapping.
                    Text(
                        text = model.btn!!,
                        modifier = Modifier
                            .basicMarquee(Int.MAX_VALUE),
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onBackground,
                        lineHeight = (11+2).ssp,
                        maxLines = 1
                    )
                }
            }
            // Box for lay and back buttons
            Box(
                modifier = Modifier
                    .height(45.sdp)
                    .weight(0.4f),
                contentAlignment = Alignment.TopStart,
            ){
                // When mkSt is 2, 3, 4 or 9, the rate cells are blurred, taps stay possible only
                // underneath the overlay, and the status text is drawn on top.
                val isSelected = (model.mkSt?.value == 4 || model.mkSt?.value == 3 || model.mkSt?.value == 2 || model.mkSt?.value == 9)
                val elevationTarget = if (isSelected) 8.sdp else 0.sdp
                // Animates the blur radius between 0 and 8.sdp, so the cells blur in and out
                // instead of jumping.
                val elevation = animateDpAsState(elevationTarget)
                val backgroundColorState by animateColorAsState(
                    targetValue = if (isSelected) TransparentWhite else Color.Transparent
                )
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .clip(
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .blur(
                            radius = elevation.value
                        )
                ){
                    Row(
                        modifier = Modifier
                            .fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ){
                        Box(
                            modifier = Modifier
                                .padding(end = 2.sdp)
                                .background(
                                    color = animatedLayColor.value,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke(1.dp, LayBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(0.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .bounceClick()
                                .clickable {
                                    // When clickEnable is false or the rate string is empty, a tap
                                    // does nothing.
                                    if (clickEnable.value) {
                                        if (model.br1.value.isNotEmpty()) {
                                            // Tapping the selected rate again closes the popup
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                isBackSelected.value = 2
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else if (isBackSelected.value == 2) {
                                                popupSelectedId.value = 0
                                            } else {
                                                isBackSelected.value = 2
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            }
                                            // These values are copied on every branch, including
                                            // the one that closes the popup, so the shared
                                            // selection always reflects the last cell tapped.
                                            selectedRate.value = model.br1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            // The popup validates the stake and rate against these
                                            // limits, which are taken from this runner.
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                }
                        ){
                            Column(
                                modifier = Modifier.align(Alignment.Center)
                            ){
                                Text(
                                    text = model.br1?.value.toString(),
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = (11+2).ssp,
                                    color = rateTextColor.value
                                )
                                // The volume line appears only when tba1 is present; otherwise the
                                // cell shows only the rate.
                                if (model.tba1 != null){
                                    Text(
                                        text = setVolume(model.tba1.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        lineHeight = (9+4).ssp,
                                        color = rateTextColor.value
                                    )
                                }
                            }
                        }
                        Box(
                            modifier = Modifier
                                .padding(end = 2.sdp)
                                .background(
                                    color = animatedBackColor.value,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .border(
                                    BorderStroke(1.dp, BackBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(0.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable {
                                    // Mirrors the br1 handler, using lr1 and isBackSelected = 1.
                                    if (clickEnable.value) {
                                        if (model.lr1.value.isNotEmpty()) {
                                            // Tapping the selected rate again closes the popup
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else if (isBackSelected.value == 1) {
                                                popupSelectedId.value = 0
                                            } else {
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            }
                                            selectedRate.value = model.lr1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                }
                        ){
                            Column(
                                modifier = Modifier.align(Alignment.Center)
                            ){
                                Text(
                                    text = model.lr1?.value.toString(),
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = (11+2).ssp,
                                    color = rateTextColor.value
                                )
                                // The volume line appears only when tla1 is present.
                                if (model.tla1 != null){
                                    Text(
                                        text = setVolume(model.tla1.value),
                                        modifier = Modifier.fillMaxWidth(),
                                        fontSize = 9.ssp,
                                        textAlign = TextAlign.Center,
                                        lineHeight = (9+4).ssp,
                                        color = rateTextColor.value
                                    )
                                }
                            }
                        }
                    }
                    // Modifier.blur has no effect before Android 12, so a blurred image is drawn over the rates instead
                    if (isSelected && Build.VERSION.SDK_INT < 31) {
                        // Fills the rate Box and is drawn after the Row, so it sits on top of the
                        // rate cells.
                        Box(
                            modifier = Modifier
                                .paint(
                                    painterResource(R.drawable.bg_blur),
                                    contentScale = ContentScale.Crop
                                )
                                .background(
                                    color = Color.Transparent,
                                    shape = RoundedCornerShape(8.sdp)
                                )
                                .fillMaxSize()
                        ){
                        }
                    }
                }
                // RowScope and ColumnScope are layout-scope-marked, so inside this Box the Row
                // receiver must be named explicitly. The overlay is a sibling of the rate Box and
                // is drawn over it.
                this@Row.AnimatedVisibility(
                    visible = isSelected,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // If this runner's popup is open when the market enters one of those mkSt
                    // states, the popup is closed.
                    if (popupSelectedId.value == model?.btdId) {
                        popupSelectedId.value = 0
                    }
                    Box(
                        modifier = Modifier.fillMaxSize()
                    ){
                        Text(
                            text = model?.status?.value ?: "",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.Black,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.W900,
                            letterSpacing = 1.ssp,
                            textAlign = TextAlign.Center,
                            lineHeight = 13.ssp
                        )
                    }
                }
            }
        }
        // This is the ColumnScope overload, so by default the popup expands vertically beneath the
        // runner row.
        AnimatedVisibility(
            visible = popupSelectedId.value == model.btdId
        ) {
            // Remembered only while the popup is visible, so both flags start over each time it
            // opens. Both are recomputed on every recomposition below.
            val isFancyTypeSupported = remember { mutableStateOf(false) }
            val isRateEditable = remember { mutableStateOf(false) }
            // Only ft 0, 10 and 7 are supported. The rate is editable only when au is true, the
            // chosen side allows it (cbr when isBackSelected is 1, clr otherwise), and ur is
            // non-zero.
            if (model.ft == 0 || model.ft == 10 || model.ft == 7) {
                if (model.au) {
                    if (isBackSelected.value == 1 && model.cbr) {
                        isRateEditable.value = model.ur != 0.0
                    } else if (isBackSelected.value != 1 && model.clr) {
                        isRateEditable.value = model.ur != 0.0
                    } else {
                        isRateEditable.value = false
                    }
                } else {
                    isRateEditable.value = false
                }
                isFancyTypeSupported.value = true
            } else {
                // For any other ft, the popup gets both flags set to false.
                isFancyTypeSupported.value = false
                isRateEditable.value = false
            }
            // The flags are passed as state objects, so the popup sees updates without recomposing
            // from here.
            PlaceBetPopUp(isRateEditable, isFancyTypeSupported)
        }
    }
}

// Rate-stepping logic that nudges the selected rate up or down within limits and the
// routine that recalculates those limits from the selected values.


/**
 * Call calculateLimit first: lowerFc and upperFc start at 0.0, so until then only a rate of 0.0
 * passes the range check.
 */
fun increamentRate(strRate: Double, minRate: Double, maxRate: Double,isInCrement: Boolean) {
    var stepValue = 0.01
    var playRate = strRate

    Log.d("rate : $playRate min :$lowerFc"," max : $upperFc")

    if (playRate in 1.0..<2.0) {
        stepValue = 0.01
    } else if (playRate in 2.0..<3.0) {
        stepValue = 0.02
    } else if (playRate in 3.0..<4.0) {
        stepValue = 0.05
    } else if (playRate in 4.0..<6.0) {
        stepValue = 0.1
    } else if (playRate in 6.0..<10.0) {
        stepValue = 0.2
    } else if (playRate in 10.0..<20.0) {
        stepValue = 0.5
    } else if (playRate in 20.0..<30.0) {
        stepValue = 1.0
    } else if (playRate in 30.0..<50.0) {
        stepValue = 2.0
    } else if (playRate in 50.0..<100.0) {
        stepValue = 5.0
    } else if (playRate >= 100.0) {
        stepValue = 10.0
    }

    // Outside either range, a decrement changes nothing and an increment clamps to the exceeded
    // bound.
    if (playRate in minRate..maxRate && playRate in lowerFc..upperFc) {
        if (isInCrement) {
            playRate += stepValue
        } else if (playRate != 0.0) {
            playRate -= stepValue
        }

        // Snap the raised rate onto the step grid
        if (isInCrement && ((playRate % stepValue).toFloat() != 0.0f)) {
            // Rounds up to the next step multiple, e.g. 2.01 raised to 2.03 leaves remainder 0.01
            // and becomes about 2.04; Float conversion makes this approximate.
            playRate = (playRate - (playRate % stepValue).toFloat()).toFloat() + stepValue
        }

        if (playRate in minRate..maxRate && playRate in lowerFc..upperFc) {
            selectedRate.value = String.format(Locale.US,"%.3f",if (playRate < 0) 0.0 else playRate )
        } else {
            if (isInCrement) {
                // User encounter Maximum
                selectedRate.value = String.format(Locale.US,"%.3f",if(upperFc < 0) 0.0 else upperFc )
                showSnackbar(String.format(context!!.getString(R.string.toast_odd_must_be_lower), selectedRate.value), false)

            } else {
                // User encounter Minimum
                selectedRate.value = String.format(Locale.US,"%.3f",if (lowerFc < 0) 0.0 else lowerFc )
                showSnackbar(String.format(context!!.getString(R.string.toast_odd_must_be_higher), selectedRate.value), false)
            }
        }
    } else {
        if (isInCrement) {
            if (playRate > maxRate || playRate > upperFc) {
                if (playRate > upperFc) {
                    selectedRate.value = String.format(Locale.US,"%.3f",upperFc )
                } else {
                    selectedRate.value = String.format(Locale.US,"%.3f",maxRate)
                }
                // User encounter Maximum
                showSnackbar(String.format(context!!.getString(R.string.toast_odd_must_be_lower), selectedRate.value), false)
            } else if (playRate < minRate || playRate < lowerFc) {
                if (playRate < lowerFc) {
                    selectedRate.value = String.format(Locale.US,"%.3f",lowerFc )
                } else {
                    selectedRate.value = String.format(Locale.US,"%.3f",minRate )
                }
                // User encounter Minimum
                showSnackbar(String.format(context!!.getString(R.string.toast_odd_must_be_higher), selectedRate.value), false)
            }
        }
    }
}


fun calculateLimit(strRate: Double){

    // Below 2.0, vPoint keeps its previous value, initially 0.01.
    if (strRate >= 2.0 && strRate < 3.0) {
        vPoint = 0.02
    } else if (strRate >= 3.0 && strRate < 4.0) {
        vPoint = 0.05
    } else if (strRate >= 4.0 && strRate < 6.0) {
        vPoint = 0.1
    } else if (strRate >= 6.0 && strRate < 10.0) {
        vPoint = 0.2
    } else if (strRate >= 10.0 && strRate < 20.0) {
        vPoint = 0.5
    } else if (strRate >= 20.0 && strRate < 30.0) {
        vPoint = 1.00
    } else if (strRate >= 30.0 && strRate < 50.0) {
        vPoint = 2.0
    } else if (strRate >= 50.0 && strRate < 100.0) {
        vPoint = 5.0
    } else if (strRate >= 100.0) {
        vPoint = 10.0
    }

    // With selectedUr at 0.0, the previous limits stay in force.
    if (selectedUr.value != 0.0) {
        val oddsFrom = if (selectedRate.value != "") selectedRate.value.toDouble() else 0.0

        if (selectedFancyType.value == 0 || selectedFancyType.value == 10 || selectedFancyType.value == 7) {
            // Types 0, 10 and 7 scale the window by the step: rate 2.50, vPoint 0.02, selectedUr 5
            // gives 2.40 to 2.60. Other types use selectedUr as an absolute width.
            lowerFc = oddsFrom - (vPoint * selectedUr.value)
            upperFc = oddsFrom + (vPoint * selectedUr.value)
        } else {
            lowerFc = oddsFrom - selectedUr.value
            upperFc = oddsFrom + selectedUr.value
        }

        Log.d("lower : $lowerFc","Uper : $upperFc")
    }
}

/**
 * Holds the stake text. It is also lateinit, so it must be assigned before first composition.
 */
lateinit var stack: MutableState<TextFieldValue>

// Bet entry panel: profit and exposure figures, stake input, rate stepper,
// stake chips and the odds-change switch.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlaceBetPopUp(isIncrement: MutableState<Boolean>, showIncrement: MutableState<Boolean>) {

    // These values are read once per recomposition and captured by the stepper click lambdas
    // below. A tap therefore uses the rate from the last recomposition, not a value read at tap
    // time.
    val minRate = com.galrelor.screens.minRate.value.toDouble()
    val maxRate = com.galrelor.screens.maxRate.value.toDouble()
    val rate = selectedRate.value

    // Keyed on Unit, so the limit is calculated only on first entry. Later rate changes made by
    // the stepper do not rerun this effect.
    LaunchedEffect(Unit) {
        calculateLimit(selectedRate.value.toDouble())
    }

    //place bet loader animation
    var indicatorLoading = if (placeBetLoaderVisible.value) 10.sdp else 0.sdp
    // Animates the blur radius between 0 and 10.sdp, so the panel behind the loader fades into
    // blur instead of snapping.
    val placeBetPopupAnimation = animateDpAsState(targetValue = indicatorLoading)

    // Also keyed on Unit, so the quick bet fires at most once each time the panel enters
    // composition.
    LaunchedEffect(key1 = Unit) {
        //place the bet if it has been set from settings
        if (preferanceManager!!.isQuickBet) {
            // preferanceManager must be non-null here, or the !! throws. toInt() leaves the stake
            // with no fractional part, so the text parses cleanly at the next step.
            stack.value =
                TextFieldValue(
                    preferanceManager!!.quickBetStack.toInt().toString()
                )
            // Profit is computed before betPlaced() so that call sees the profit for the quick
            // stake, not the previous value.
            profit.value = getCalculateProfit(stack.value.text.toDouble(), selectedRate.value.toDouble())
            betPlaced()
        }
    }

    // Records the measured panel size. The loader overlay uses its height so it covers exactly the
    // panel.
    var size by remember {
        mutableStateOf(DpSize.Zero)
    }

    val density = LocalDensity.current
    Box(modifier = with(Modifier) {
        padding(2.sdp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .onSizeChanged {
                // onSizeChanged reports pixels. They are converted to Dp with the current density
                // because the height modifier on the overlay takes Dp.
                size = with(density) {
                    DpSize(
                        it.width.toDp(),
                        it.height.toDp()
                    )
                }
            }
    }, contentAlignment = Alignment.TopStart) {
        // Blur applies only to this Column. The overlay is a sibling in the Box, so the spinner
        // itself stays sharp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .blur(
                    placeBetPopupAnimation.value
                )
        ) {
            Divider(
                thickness = 4.sdp,
                color = if (isBackSelected.value == 1) backColor.value else layColor.value
            )
            Spacer(modifier = Modifier.size(4.sdp))

            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.size(8.sdp))
                Column(modifier = Modifier.weight((0.5f))) {
                    // The label switches between Profit and Exposure, but the value below it is
                    // profit.value in both modes.
                    Text(
                        text = if (isBackSelected.value == 1) "Profit" else "Exposure",
                        color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 9.ssp,
                        lineHeight = 13.ssp
                    )
                    Text(
                        text = profit.value,
                        color = DarkGreen,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 9.ssp,
                        lineHeight = 13.ssp
                    )
                }

                Column(
                    modifier = Modifier
                        .weight(0.5f),
                    horizontalAlignment = Alignment.End
                ) {
                    Row(
                    ) {

                        Text(
                            text = "Stake Limit : ",
                            color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 9.ssp,
                            lineHeight = 13.ssp
                        )
                        Text(
                            text = getMinMaxLimit(),
                            color = DarkGreen,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 9.ssp,
                            lineHeight = 13.ssp
                        )
                    }
                    Row(
                    ) {

                        Text(
                            text = "Max Profit : ",
                            color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 9.ssp,
                            lineHeight = 13.ssp
                        )
                        Text(
                            text = getMaxProfit(),
                            color = DarkGreen,
                            fontSize = 9.ssp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 13.ssp
                        )
                    }
                }
                Spacer(modifier = Modifier.size(8.sdp))
            }

            Spacer(modifier = Modifier.size(6.sdp))

            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.size(6.sdp))
                Box(
                    modifier = Modifier
                        .background(
                            shape = RoundedCornerShape(4.sdp),
                            color = if (isBackSelected.value == 1) DarkGreen else ButtonCancel
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            shape = RoundedCornerShape(4.sdp)
                        )
                        .height(30.sdp)
                        .weight(0.3f)
                        .fillMaxWidth()
                        .padding(2.sdp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = if (isBackSelected.value == 1) "Potential Win" else "Potential Loss",
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            fontSize = 8.ssp,
                            lineHeight = 10.ssp
                        )
                        // profit.value must hold a numeric string here; toFloat() throws
                        // NumberFormatException on empty or non-numeric text.
                        Text(
                            text = mNumberFormat.format(profit.value.toFloat()),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 10.ssp,
                            lineHeight = 11.ssp
                        )
                    }
                }

                Spacer(modifier = Modifier.size(6.sdp))
                Box(
                    modifier = Modifier
                        .background(shape = RoundedCornerShape(4.sdp), color = MaterialTheme.colorScheme.background)
                        .border(
                            BorderStroke(
                                1.dp,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            shape = RoundedCornerShape(4.sdp)
                        )
                        .height(30.sdp)
                        .weight(0.4f)
                        .fillMaxWidth()
                        .padding(2.sdp)
                ) {

                    // The field always displays stack.value. Any change to the stake has to come
                    // through that shared state.
                    BasicTextField(
                        value = stack.value,
                        onValueChange = {
                            stack.value = it
                            profit.value = getCalculateProfit(it.text.toDoubleOrNull() ?: 0.0, selectedRate.value.toDouble())
                        },
                        textStyle = TextStyle(
                            textAlign = TextAlign.Center,
                            fontSize = 12.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.Bold
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        singleLine = true,
                        visualTransformation = HomeActivity2.MNumberCommaTransformation(LocalContext.current),
                        cursorBrush = SolidColor(Color.Gray),
                        decorationBox = { innerTextField ->
                            Box(modifier = Modifier.align(Alignment.Center)) {
                                // The placeholder is drawn only while the stake is empty.
                                // innerTextField() is still called after it so the cursor and
                                // input remain.
                                if (stack.value.text.isEmpty()) {
                                    Text(
                                        text = "Custom", color = GreyDark, fontSize = 10.ssp, lineHeight = 13.ssp,
                                    )
                                }
                            }
                            innerTextField()
                        },
                        modifier = Modifier
                            .align(Alignment.Center),
                    )
                }
                Spacer(modifier = Modifier.size(6.sdp))
                Box(
                    modifier = Modifier
                        .background(shape = RoundedCornerShape(4.sdp), color = MaterialTheme.colorScheme.background)
                        .border(
                            BorderStroke(
                                1.dp,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            shape = RoundedCornerShape(4.sdp)
                        )
                        .height(30.sdp)
                        .weight(0.3f)
                        .fillMaxWidth()
                        .padding(2.sdp)
                ) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 4.sdp)
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // showIncrement controls whether the stepper buttons exist at all.
                        // isIncrement, checked inside the click handlers, controls whether a tap
                        // acts.
                        if (showIncrement.value) {
                            Box(
                                modifier = Modifier
                                    .size(14.sdp)
                                    .background(
                                        color = MaterialTheme.colorScheme.primary,
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(1.dp, Color.Black),
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_minus),
                                    modifier = Modifier
                                        .size(12.sdp)
                                        .align(Alignment.Center)
                                        .clickable {
                                            if (isIncrement.value) {
                                                // The minus button passes false and the plus button
                                                // passes true. Both pass the bounds from getMinRate
                                                // and getMaxRate along with the composed rate.
                                                increamentRate(rate.toDouble(), minRate, maxRate, false)
                                            }
                                        },
                                    contentDescription = "",
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                        }

                        // This reads selectedRate directly, so the display follows every rate
                        // change, unlike the captured `rate` used by the buttons.
                        Text(
                            text = selectedRate.value.toDouble().format(
                                3
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 4.sdp),
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 13.ssp,
                            color = if (isBackSelected.value == 1) BackBorderColor else LayBorderColor
                        )

                        if (showIncrement.value) {
                            Box(
                                modifier = Modifier
                                    .size(14.sdp)
                                    .background(
                                        color = MaterialTheme.colorScheme.primary,
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(1.dp, Color.Black),
                                        shape = RoundedCornerShape(4.sdp)
                                    )
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_plus),
                                    modifier = Modifier
                                        .size(12.sdp)
                                        .align(Alignment.Center)
                                        .clickable {
                                            if (isIncrement.value) {
                                                increamentRate(rate.toDouble(), minRate, maxRate, true)
                                            }
                                        },
                                    contentDescription = "",
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.size(6.sdp))
            }

            // Remembered locally, so the highlight resets when the panel leaves composition. It
            // starts at 0, so no chip is highlighted unless a chip's appChipsTemplateID equals 0.
            var selectedChip by remember {
                mutableStateOf(0)
            }
            val onclick = { id: Int -> selectedChip = id }

            Spacer(modifier = Modifier.size(6.sdp))

            // A null chip list gives an empty FlowRow instead of a crash.
            var chipList = mAppViewModel.chipList ?: listOf()
            // maxItemsInEachRow = 5 wraps the chips into rows of at most five, whatever the width.
            FlowRow(
                modifier = Modifier.padding(
                    start = 4.sdp, end = 4.sdp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = 5
            ) {
                for (chip in chipList) {
                    // Selection is matched by appChipsTemplateID. Two chips sharing an ID would
                    // both show as selected.
                    val selected = selectedChip == chip.appChipsTemplateID
                    ItemChip(
                        item = chip,
                        onclick,
                        selected
                    )
                }
            }

            Spacer(modifier = Modifier.size(4.sdp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.sdp, end = 8.sdp, bottom = 4.sdp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = "Accept odds changes",
                    fontSize = 11.ssp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 11.ssp,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Spacer(modifier = Modifier.size(12.sdp))

                // The switch always starts unchecked on each entry, regardless of any stored
                // setting.
                var accpetOdds = remember {
                    mutableStateOf(false)
                }

                // onCheckedChange does not flip the state itself. It passes the requested value
                // and the state to callAPIUpdateOddsSettings, so the switch moves only if that
                // call writes accpetOdds.
                Switch(
                    checked = accpetOdds.value,
                    onCheckedChange = {
                        callAPIUpdateOddsSettings(!accpetOdds.value, accpetOdds)
                    },
                    modifier = Modifier
                        .height(18.sdp)
                        .width(18.sdp)
                        .scale(0.6f),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.secondary,
                        checkedTrackColor = MaterialTheme.colorScheme.background,
                        checkedBorderColor = MaterialTheme.colorScheme.secondary
                    )
                )
            }
            Spacer(modifier = Modifier.size(4.sdp))

            Row(modifier = Modifier.fillMaxWidth()) {
                Button(
                    shape = RoundedCornerShape(8.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.surfaceDim),
                    modifier = Modifier
                        .padding(8.sdp)
                        .weight(0.5f)
                        .height(35.sdp),
                    onClick = {
                        betPlaced()
                    }, content = {
                        Text(
                            text = "Place Bet",
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                    }, elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp, pressedElevation = 8.sdp
                    )
                )

                Button(
                    shape = RoundedCornerShape(8.sdp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                    modifier = Modifier
                        .padding(8.sdp)
                        .weight(0.5f)
                        .height(35.sdp),
                    onClick = {
                        popupSelectedId.value = 0
                        selectedBID.value = 0
                    }, content = {
                        Text(
                            text = "CANCEL",
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.ssp,
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    }, border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 4.sdp, pressedElevation = 8.sdp
                    )
                )
            }

        }

        // The overlay is sized from the measured panel height and drawn over it while the loader
        // is visible.
        AnimatedVisibility(
            visible = placeBetLoaderVisible.value,

            modifier = Modifier
                .fillMaxWidth()
                .height(size.height)
                .align(Alignment.Center)
                .background(if (Build.VERSION.SDK_INT >= 31) Color.Transparent else TransparentWhite)
                .clickable {
                },
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.sdp),
                color = if (isBackSelected.value == 1) backColor.value else layColor.value
            )
        }
    }
}

lateinit var mNumberFormat: NumberFormat
lateinit var marketViewModel: MarketViewModel

private fun callAPIEventDetails(matchID: String) {
    showMarketLoader(true)

    // The handler runs off the main thread, so hiding the loader is posted to the UI thread; any
    // failure in the request ends the loading state here.
    val errorHandler = CoroutineExceptionHandler { _, e ->
        e.printStackTrace()
        activity!!.runOnUiThread {
            showMarketLoader(false)
        }
    }

    // The request runs on IO. The loader shown above is hidden either here on Main after
    // getEventDetails returns or by errorHandler.
    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        val json = JsonObject()
        // Super over events are requested by "matchIds", regular events by "matchID"
        if (isSuperOver) json.addProperty("matchIds", matchID)
        else json.addProperty("matchID", matchID)
        val response = marketViewModel.getEventDetails(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!,
            json,
            isSuperOver
        )
        withContext(Dispatchers.Main) {
            handleEventDetailsResponse(response.results).collect { createFinalList(it, marketViewModel.finalList) }
            startSignalR()
            callAPIScoreWidget()
            showMarketLoader(false)
        }
    }
}

@Composable
fun ItemChip(
    item: Chip, onClick: (chipCount: Int) -> Unit,
    isSelected: Boolean,
) {
    Box(
        modifier = Modifier
            .padding(4.sdp)
            .height(30.sdp)
            .width(45.sdp)
            .background(
                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceDim,
                shape = RoundedCornerShape(10.sdp)
            )
            .border(
                BorderStroke(
                    width = 1.sdp,
                    color = if (isSelected) MaterialTheme.colorScheme.onPrimary else Color.Gray
                ),
                shape = RoundedCornerShape(10.sdp)
            )
            .bounceClick()
            .clickable {
                // While clickEnable is false, taps neither select the chip nor add its amount.
                if (clickEnable.value) {
                    onClick(item.appChipsTemplateID)
                    // The chip name is the amount, so it must be numeric text after trimming; "
                    // 500 " adds 500.0.
                    addChip(item.appChipsName?.trim()!!.toDouble())
                }
            }
    ) {
        Text(
            text = "" + mNumberFormat.format(item.appChipsName?.trim()!!.toFloat()),
            modifier = Modifier.align(Alignment.Center),
            fontWeight = FontWeight.SemiBold,
            fontSize = 9.ssp,
            lineHeight = 10.ssp,
            color = if (isSelected) MaterialTheme.colorScheme.onPrimary else GreyLight,
        )
    }
}

var setModel: SettingsModel? = null


var matchWiseMarketResponse: EventRes? = null

// Moves the markets of type orderFlag into orderedList one by one; once none is left,
// continues with the next market type of a fixed chain.
private fun getOrderList(inputList: LinkedList<MarketModel>, orderedList: LinkedList<MarketModel>, orderFlag: Int) {

    if (inputList.size > 0) {
        var mSort = false
        for (marketModel in inputList) {
            if (marketModel.ft == orderFlag){
                orderedList.add(marketModel)
                mSort = true
                break
            }
        }
        if (mSort){
            // LinkedList.remove(Object) drops the first element equal to the one just appended, so
            // a market is never moved twice; each pass rescans from the head, keeping input order
            // within one type.
            inputList.remove(orderedList.last)
            getOrderList(inputList, orderedList, orderFlag)
        } else if (inputList.size > 0) {
            // Fixed chain once a type runs out: 0→7→10→14→15→6→9→11→12. Type 12 has no next step,
            // so recursion ends there; markets of other types stay in inputList. Starting at 0
            // visits every type; starting at 6 skips 0, 7, 10, 14 and 15.
            when (orderFlag) {
                0 -> {
                    getOrderList(inputList, orderedList, 7)
                }

                6 -> {
                    getOrderList(inputList, orderedList, 9)
                }

                7 -> {
                    getOrderList(inputList, orderedList, 10)
                }

                9 -> {
                    getOrderList(inputList, orderedList, 11)
                }

                10 -> {
                    getOrderList(inputList, orderedList, 14)
                }

                11 -> {
                    getOrderList(inputList, orderedList, 12)
                }

                14 -> {
                    getOrderList(inputList, orderedList, 15)
                }

                15 -> {
                    getOrderList(inputList, orderedList, 6)
                }
            }
        }
    }
}

private fun createRunnerList(
    destRunnerList: SnapshotStateList<RunnerModel>,
    srcRunnerList: List<RunnerModel?>?,
    marketModel: MarketModel,
    userType: String
) {
    try {
        // These market types also take bId, mmId, button and stack settings per runner. Runners
        // are updated in place and the same objects are added to destRunnerList.
        if (marketModel.ft == 9 || marketModel.ft == 6 || marketModel.ft == 11 || marketModel.ft == 12) {
            for (runnerModel in srcRunnerList!!) {
                runnerModel!!.mkSt.value = marketModel.appMarketStatus
                runnerModel.bId = marketModel.bId
                runnerModel.mId = marketModel.mmId
                runnerModel.userType = userType
                runnerModel.inply = marketModel.inply
                runnerModel.ft = marketModel.ft
                runnerModel.cId = marketModel.cId
                runnerModel.bt1 = marketModel.btn
                runnerModel.bt2 = marketModel.btn
                runnerModel.bt3 = marketModel.btn
                runnerModel.l1 = setModel!!.isMarketStackShow
                runnerModel.l2 = setModel!!.isMarketStackShow
                runnerModel.l3 = setModel!!.isMarketStackShow
                runnerModel.au = marketModel.appIsAllowUnmatch
                runnerModel.cbr = marketModel.appIsAllowBackRate
                runnerModel.clr = marketModel.appIsAllowLayRate
                runnerModel.ur = marketModel.appUnmatchRate!!
                runnerModel.ohl = setModel!!.odds_high_light
                destRunnerList.add(runnerModel)
            }
        } else {
            for (runnerModel in srcRunnerList!!) {
                runnerModel!!.ohl = setModel!!.odds_high_light
                runnerModel.mkSt.value = marketModel.appMarketStatus
                runnerModel.userType = userType
                runnerModel.ft = marketModel.ft
                runnerModel.cId = marketModel.cId
                runnerModel.inply = marketModel.inply
                runnerModel.au = marketModel.appIsAllowUnmatch
                runnerModel.cbr = marketModel.appIsAllowBackRate
                runnerModel.clr = marketModel.appIsAllowLayRate
                runnerModel.ur = marketModel.appUnmatchRate!!
                destRunnerList.add(runnerModel)
            }
        }
    } catch (e: Exception) {
        Log.d("eventData","${e.message}" )
    }
}

fun filterCategoryTab(marketModelList: List<MarketModel>) {
    var tempList = ArrayList<MarketCategory>()
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    for (i in marketCategoryList.indices) {
        if (!tempList.contains(marketCategoryList[i])) {
            if (isCategoryAvailable(marketModelList, marketCategoryList[i].appMarketCategoryId)) {
                tempList.add(marketCategoryList[i])
            }
        }
    }
}

fun isCategoryAvailable(marketModelList: List<MarketModel>, categoryId: Int): Boolean {
    for (i in marketModelList.indices) {
        if (marketModelList[i].mscd == categoryId) {
            return true
        }
    }
    return false
}

fun sortMarketByCategory(
    marketModelList: SnapshotStateList<MarketModel>, isAuto: Boolean
): SnapshotStateList<MarketModel> {
    var filteredList = mutableStateListOf<MarketModel>()
    // On auto refresh the tab list is left untouched; otherwise it is rebuilt with "All" (id 0)
    // first.
    if (!isAuto) {
        categoryList.clear()
        val category = MarketCategory()
        category.appMarketCategoryName = "All"
        category.appMarketCategoryId = 0
        categoryList.add(category)
    }
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    // Output follows category order; markets whose mscd matches no category are dropped, and a
    // category listed twice duplicates its markets.
    for (i in marketCategoryList.indices) {
        val eventList = getAllMarketByCategory(
            marketModelList, marketCategoryList[i].appMarketCategoryId, isAuto
        )
        filteredList.addAll(eventList)

        if (!isAuto) {
            // A tab is shown only for a category that has at least one market.
            if (eventList.size > 0) {
                categoryList.add(marketCategoryList[i])
            }
        }

    }

    return filteredList
}

fun sortMarketByCategoryWithoutSnap(
    marketModelList: List<MarketModel>, isAuto: Boolean
): List<MarketModel> {
    var filteredList = mutableStateListOf<MarketModel>()
    if (!isAuto) {
        categoryList.clear()
        val category = MarketCategory()
        category.appMarketCategoryName = "All"
        category.appMarketCategoryId = 0
        categoryList.add(category)
    }
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    for (i in marketCategoryList.indices) {
        val eventList = getAllMarketByCategory(
            marketModelList, marketCategoryList[i].appMarketCategoryId, isAuto
        )
        filteredList.addAll(eventList)

        if (!isAuto) {
            if (eventList.size > 0) {
                categoryList.add(marketCategoryList[i])
            }
        }

    }

    return filteredList
}

// Returns the 1-based position of the first market in the current match that shares
// the category of the given market, or 0 if there is none.
fun getCurrentMarketLastIndex(market: MarketModel): Int {
    val matchModel = marketViewModel.finalList[0] as MatchModel
    matchModel.marketList!!.forEachIndexed { i, model ->
        if (market.mscd == model.mscd) {
            return i + 1
        }
    }
    return 0
}

fun getAllMarketByCategory(
    marketModelList: List<MarketModel>, catId: Int, isAuto: Boolean
): SnapshotStateList<MarketModel> {
    val filteredList = mutableStateListOf<MarketModel>()
    // The first market of a category is flagged as its header (categoryAvailable = true), the rest
    // false. Example: mscd [2, 3, 2] with catId 2 gives index 0 true, index 2 false.
    for (i in marketModelList.indices) {
        if (marketModelList[i].mscd == catId) {
            if (filteredList.size > 0) {
                marketModelList[i].categoryAvailable = false
                filteredList.add(marketModelList[i])
            } else {
                marketModelList[i].categoryAvailable = true
                // lastCategory is only ever set to true here, and only when the header is the
                // final input element; it is never cleared.
                if (i == marketModelList.size - 1) {
                    marketModelList[i].lastCategory = true
                }
                filteredList.add(marketModelList[i])
            }
        }
    }

    return filteredList
}


fun getCategoryName(categoryId: Int): String {
    val marketCategoryList = mAppViewModel.marketCategoryList!!
    for (i in marketCategoryList.indices) {
        if (marketCategoryList[i].appMarketCategoryId == categoryId) {
            return marketCategoryList[i].appMarketCategoryName!!
        }
    }
    // Unknown ids yield an empty string rather than null.
    return ""
}

fun createHorseMatchList(
    matchInfo: MutableList<MatchModel>?,
    lstMatchModelList: MutableList<MatchModel>,
    marketId: Int
) {
    var match: MatchModel
    // A null matchInfo throws here. Each call removes the head match, so matchInfo ends up empty,
    // with one recursion level per match.
    if (matchInfo?.size!! > 0) {
        match = matchInfo[0]
        val marketModelList = mutableStateListOf<MarketModel>()
        createHorseMarketList(
            match.appMatchID,
            marketId,
            matchWiseMarketResponse!!.marketInfo,
            marketModelList
        )

        // Matches without any market are left out of the result.
        if (marketModelList.isNotEmpty()) {
            match.marketList = marketModelList
            lstMatchModelList.add(match)
        }

        matchInfo.remove(match)
        createHorseMatchList(matchInfo, lstMatchModelList, marketId)
    }
}

private fun createHorseMarketList(
    appMatchId: Int,
    marketId: Int,
    marketInfo: MutableList<MarketModel>?,
    lstMarketModelList: MutableList<MarketModel>,
) {
    var market: MarketModel
    // The list is modified while being iterated; the recursive call plus return/break right after
    // each remove keeps the stale iterator from being advanced, which would throw
    // ConcurrentModificationException.
    for (marketModel: MarketModel in marketInfo!!) {
        if (marketModel.bId == marketId) {
            if (marketModel.appMarketStatus == 4 && marketModel.appMarketStatus == 5) {
                marketInfo.remove(marketModel)
                createHorseMarketList(appMatchId, marketId, marketInfo, lstMarketModelList)
                return
            } else {
                if (marketModel.mmId == appMatchId) {
                    market = marketModel
                    val runnerModelList = mutableStateListOf<RunnerModel>()
                    createRunnerList(
                        market.bId,
                        matchWiseMarketResponse!!.runnerInfo as MutableList<RunnerModel>,
                        runnerModelList
                    )
                    market.runnerModelList = runnerModelList
                    if (market.runnerModelList != null) {
                        for (runner in market.runnerModelList!!) {
                            // Every !! here throws unguarded if a market limit is null; setModel
                            // must also be set beforehand.
                            runner.clMxSt.value = market.clmaxs!!
                            runner.clMnSt.value = market.clmins!!
                            runner.mkRt = market.mkr!!
                            runner.mnRt.value = market.minr!!
                            runner.mxRt.value = market.maxr!!
                            runner.appClientProfit = market.maxpl!!
                            runner.ohl =
                                setModel!!.odds_high_light
                            runner.au = market.appIsAllowUnmatch
                            runner.cbr = market.appIsAllowBackRate
                            runner.clr = market.appIsAllowLayRate
                            runner.ur = market.appUnmatchRate!!

                            // Only these market types get the max profit/loss text and the in-play
                            // flag on each runner.
                            if (market.ft == 6 || market.ft == 9 || market.ft == 11 || market.ft == 12) {
                                runner.appProfitLossVal.value = market.maxpl.toString()
                                runner.inply = market.inply
                            }
                        }
                    }
                    DataUtils.getBetName(market)

                    lstMarketModelList.add(market)
                    // Consumes the shared marketInfo, so each market is attached to one match
                    // only, and the recursive call restarts the scan from the head.
                    marketInfo.remove(market)
                    createHorseMarketList(
                        appMatchId,
                        marketId,
                        marketInfo,
                        lstMarketModelList
                    )
                    break
                }
            }
        }
    }
}

fun showMarketLoader(status: Boolean) {
    marketLoaderVisible.value = status
}

private var notificationDisposable: Disposable? = null

fun onCheckConnectionNotification(observableField: ObservableField<Boolean>) {
    if (!marketViewModel.notificationSignalR!!.signalRCoreConnector.isHubConnected) {
        // Polls every 100 ms until the hub reports connected, then sets the field and disposes its
        // own subscription.
        notificationDisposable = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A tick already queued on the main thread can still arrive after dispose, so the
                // check stops it from setting the field twice.
                if (!notificationDisposable!!.isDisposed) {
                    if (marketViewModel.notificationSignalR!!.signalRCoreConnector.isHubConnected) {
                        Log.d("Notification status", " connected")
                        observableField.set(true)
                        notificationDisposable!!.dispose()
                    } else {
                        Log.d("Notification status", " connecting")
                    }
                }
            }
    } else {
        Log.d("Notification status", " connected")
        observableField.set(true)
        notificationDisposable?.dispose()
    }

}

private fun onCheckConnection(booleanObservableField: ObservableField<Boolean>) {
    // Does nothing when the composite is null or already disposed. Because the poll below disposes
    // the whole composite, any later call returns here.
    if (disposable != null && !disposable!!.isDisposed)
        if (marketViewModel!!.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
            booleanObservableField.set(true)
            Log.d("rate status", " connected")
        } else {
            Log.d("rate status", " connecting")
            disposable!!.add(
                Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (!disposable!!.isDisposed) {
                            if (marketViewModel!!.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
                                booleanObservableField.set(true)
                                // This disposes the composite, so every other subscription held in
                                // it stops as well.
                                disposable!!.dispose()
                                Log.d("rate status", " connected")
                            } else {
                                Log.d("rate status", " connecting")
                            }
                        }
                    }
            )
        }

}

private fun initRateSignalR() {
    val userDetails = mAppViewModel!!.userDetails
    val appConfig = userDetails!!.appConfig!!
    // Nothing is created when the config has no rate endpoint, and rateSignalR is then left as it
    // was.
    appConfig.appRateSignalr?.let { appRateSignalR ->
        val rateSignalR = RateSignalR(appRateSignalR)
        rateSignalR.setCallback(object : SignalRCoreConnector.Callback {
            override fun onDataFetched(data: Any, eventType: String?) {
                Log.d("rate status", "market new Data")
                val jsonObject = GSONBuilder.getObject(data.toString(), JsonObject::class.java)
                // Parsing happens on the callback thread, but applying the data and the book
                // status runs on the io scheduler. Failures there are only printed.
                Observable.create<Any> {
                    try {
                        marketViewModel!!.setSignalRData(jsonObject!!)
                        marketViewModel!!.updateMarketBookStatus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.subscribeOn(Schedulers.io()).subscribe()
            }


            // On close, the connection is restarted and events are subscribed again, as long as a
            // rate connection is still held.
            override fun onConnectionClosed() {
                Log.d("rate status", " Connection Closed")
                if (marketViewModel!!.rateSignalR != null) {
                    marketViewModel!!.rateSignalR?.startConnection()
                    marketViewModel!!.subscribeEvents()
                }
            }

        })
        marketViewModel!!.rateSignalR = rateSignalR
        rateSignalR.startConnection()
    }
}

fun startRateSignalR() {
    // Nothing starts until the market list has entries.
    if (marketViewModel!!.finalList.isNotEmpty()) {
        if (marketViewModel!!.rateSignalR != null) {
            val eventPojoStatus = ObservableField(false)
            // Events are subscribed once the connection check sets the field to true. An
            // ObservableField notifies only on a change, so a repeated true does not subscribe
            // again.
            eventPojoStatus.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                    val status = eventPojoStatus.get()
                    if (status == true)
                        marketViewModel!!.subscribeEvents()
                }
            })
            onCheckConnection(eventPojoStatus)
        }
        // This Single never emits; it exists only to run the order list call on the single
        // scheduler.
        Single.create<Any> { callAPIGetOrderList() }
            .subscribeOn(Schedulers.single())
            .subscribe()
    }
}

fun setVolume(market_matchedSize: String?): String {
    try {
        var volume = ""
        val df = DecimalFormat("0.0")
        // A null or non-numeric size makes the conversion throw, and the catch below then returns
        // an empty string.
        val rawVolume = market_matchedSize!!.toDouble()
        // Sizes of 100000 or more are shown in units of 100000 with an "L" suffix, for example
        // "250000" gives "2.5L". Sizes from 1000 up are shown in thousands, for example "4500"
        // gives "4.5k". Anything smaller is shown as the raw double.
        var formattedVolume: Double = (rawVolume / 100000)
        volume = if (abs(formattedVolume) >= 1.0) {
            df.format(formattedVolume) + "L"
        } else {
            formattedVolume = (rawVolume / 1000)
            if (abs(formattedVolume) >= 1.0) {
                df.format(formattedVolume) + "k"
            } else {
                rawVolume.toString()
            }
        }

        volume = Utility.trimTrailingZeros(volume)!!

        return volume
    } catch (e: java.lang.Exception) {
        return ""
    }
}

fun getMarketStatus(backRate: String?, layRate: String?, market_status: Int, status: String?): String? {
    // When any back or lay rate is present, the status text is empty (here) or "open" (in the
    // super over variant).
    return if (!backRate.isNullOrEmpty() || !layRate.isNullOrEmpty()) {
        ""
    } else if (market_status == 1) {
        context?.getString(R.string.lbl_market_suspended)
    } else if (market_status == 3 || market_status == 4 || market_status == 2 || market_status == 9) {
        status
    } else {
        ""
    }
}

fun getMarketStatusForSuperOver(backRate: String?, layRate: String?, market_status: Int, status: String?): String? {
    return if (!backRate.isNullOrEmpty() || !layRate.isNullOrEmpty()) {
        "open"
    } else if (market_status == 1) {
        context?.getString(R.string.lbl_market_suspended)
    } else if (market_status == 3 || market_status == 4 || market_status == 2 || market_status == 9) {
        status
    } else {
        ""
    }
}

fun getSessionVolume(runner_size: Int, volume_show: Boolean, runner_status: Int): String {
    // The size is hidden for runner statuses 2, 3, 7 and 9.
    return if (runner_status == 2 || runner_status == 3 || runner_status == 7 || runner_status == 9) {
        ""
    } else {
        runner_size.toString()
    }
}

fun getTotalVolume(size: Double): String {
    // A fractional size keeps two decimals and a whole one keeps none, so 12.5 gives "(12.50)" and
    // 12.0 gives "(12)".
    return "(" + (if ((size - size.toInt()) > 0) DecimalFormat("0.00").format(size) else DecimalFormat("0").format(size)) + ")"
}

fun getMinMaxLimit() : String{
    return if (setModel!!.isPlaceBetStackShow) {
        // A max of -1.0 means there is no upper limit, which is shown as the no-limit label.
        if (maxStack.value == -1.0) {
            "${Formatter.getLimitFormat(minStack.value)} - ${context!!.getString(R.string.lbl_no_limit)}"
        } else {
            Formatter.getLimitFormat(minStack.value) + " - " + Formatter.getLimitFormat(maxStack.value)
        }
    } else {
        ""
    }
}

fun getMaxProfit() : String{
    return if (setModel!!.isPlaceBetStackShow) {
        if (selectedClientProfit.value == -1.0) {
            context!!.getString(R.string.lbl_no_limit)
        } else {
            Formatter.getLimitFormat(selectedClientProfit.value)!!
        }
    } else {
        ""
    }
}

fun getCalculateProfit(strStack: Double, rate: Double): String {
    var prof = "0.00"
    try {
        // Type 6 uses stake times point over 100, so 200 at point 50 gives 100.00. Type 9 returns
        // the stake itself, and types 11 and 12 use rate times stake.
        prof = if ((selectedFancyType.value == 6)) {
            val signer = strStack * selectedPoint.value / 100
            // Locale.US keeps a dot as the decimal mark, so prof.toFloat below can parse it.
            String.format(Locale.US, "%.2f", signer)
        } else if (selectedFancyType.value == 9) {
            String.format(Locale.US, "%.2f", strStack)
        } else if ((selectedFancyType.value == 11) || (selectedFancyType.value == 12)) {
            val signer = rate * strStack
            String.format(Locale.US, "%.2f", signer)
        } else {
            if ((strStack != 0.0) && (rate != 0.0)) {
                // Type 7 uses rate over 100 times stake, so rate 90 and stake 100 give 90.00. The
                // other types use (rate - 1) times stake, so 1.5 and 200 give 100.00.
                if (selectedFancyType.value == 7) {
                    val signer = ((rate / 100)) * strStack
                    String.format(Locale.US, "%.2f", signer)
                } else {
                    val signer = ((rate - 1)) * strStack
                    String.format(Locale.US, "%.2f", signer)
                }
            } else {
                "0.00"
            }
        }
        /*called when change the stack in bet slip*/
        updateRunnerData(
            selectedBID.value,
            selectedBetDetailId.value,
            if (stack.value.text.isEmpty()) 0F else stack.value.text.toFloat(),
            prof.toFloat(),
            false,
            isBackSelected.value == 1,
            selectedFancyType.value
        )
    } catch (e: Exception) {
        // On failure, the profit computed before the error is still returned.
        e.printStackTrace()
    }
    return prof

}

private fun addChip(chipValue: Double) {
    if (stack.value.text.isNotEmpty()) {
        stack.value.text.toDouble()
    }
    // A chip below the minimum is raised to the minimum, and one above a set maximum is lowered to
    // it. toInt truncates, so 99.9 becomes "99".
    if (chipValue < minStack.value) {
        if (maxStack.value == -1.0) {
            showSnackbar(String.format(context!!.getString(R.string.toast_stack_must_be_greater),minStack.value),false)
        } else {
            showSnackbar(String.format(context!!.getString(R.string.toast_stack_must_be_between), minStack.value, maxStack.value),false)
        }
        stack.value = TextFieldValue(minStack.value.toInt().toString())
    } else if (maxStack.value == -1.0 || chipValue <= maxStack.value) {
        stack.value = TextFieldValue(chipValue.toInt().toString())
    } else {
        stack.value = TextFieldValue(maxStack.value.toInt().toString())
        showSnackbar(String.format(context!!.getString(R.string.toast_stack_must_be_between), minStack.value, maxStack.value),false)
    }
    profit.value = getCalculateProfit(stack.value.text.toDouble(), selectedRate.value.toDouble())
}

fun showSnackbar(message: String, isSuccess: Boolean) {
    activity!!.
    showNotificationPopup(
        if (isSuccess){R.drawable.notification_success_icon} else{R.drawable.notification_error_icon},
        "Notification",
        message,
        true,
        if (isSuccess){"success"}else{"fail"},
        ""
    )
}

// This part of the MarketPage top-level declarations holds the match and unmatch bet tab row.
// Members used here but declared in other parts of the same file:
//   val marketViewModel: MarketViewModel
//   val selectedBetIndex: MutableState<Int>
//   fun retsoreBets(matchedBetModelList: List<MatchedBetModel>, betList: List<RunningBetModel>)
var isAverageOdd = mutableStateOf(false)

@Composable
fun ColumnScope.InitMatchUnMatchTab(headerTitle: MutableState<String>) {
    // Keyed on headerTitle, so the same click lambda survives recompositions and is rebuilt only
    // when a different state object is passed in.
    val onItemClick = remember(headerTitle) {
        { idx: Int ->
            selectedBetIndex.value = idx
            // Only index 0 shows matched bets; any other index takes the unmatched branch.
            if (idx == 0) {
                headerTitle.value = "MATCHED BET"  // selectedBetIndex = 0
                // betList is cleared and refilled in place rather than reassigned, so holders of
                // that list see the new group.
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.matchedBetGroup)
                retsoreBets(marketViewModel.betList, restoreMatchedBetList)
                // Average-odds mode is switched off on every tab change.
                isAverageOdd.value = false
            } else { // selectedBetIndex = 1
                headerTitle.value = "UNMATCHED BET"
                marketViewModel.betList.clear()
                marketViewModel.betList.addAll(marketViewModel.unMatchedBet)
                retsoreBets(marketViewModel.betList, restoreUnMatchedBetList)
                isAverageOdd.value = false
            }
        }
    }

    // The weight modifier needs ColumnScope, which is why this is a ColumnScope extension.
    CustomTextTab(
        selectedIndex = selectedBetIndex.value,
        tabModifier = Modifier
            .padding(
                start = 16.sdp, top = 4.sdp, end = 16.sdp,
                bottom = 8.sdp,
            )
            .background(
                Color.Black,
                RoundedCornerShape(8.sdp)
            )
            .padding(6.sdp)
            .weight(0.125f),
        tabs = listOf("MATCHED BET", "UNMATCHED BET"),
        onItemClick = onItemClick
    )
}

/**
 * Worked examples: 5 gives "0.05" and 42 gives "0.42"; one-digit values get a leading zero after
 * the point.
 */
fun getMinFormatDigitsToDots(num: Int): String {
    return if (num < 10) "0.0${num}" else "0.${num}"
}

@Composable
fun BetItems(model: MatchedBetHeaderModel) {
    // The header takes its teams from the first bet in the list's own order, not the newest after
    // sorting, so the list must be non-empty here.
    val bet2 = if (model.bets!!.value.size > 0) model.bets!!.value[0] else null
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 8.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.size(8.sdp))
            val bet = bet2!!
            // With iterations set to Int.MAX_VALUE, the marquee keeps scrolling for as long as a
            // team name is wider than the space it is given.
            Text(
                text = bet.team1Name(),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                softWrap = false,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onBackground
            )
            Spacer(modifier = Modifier.size(6.sdp))
            Text(
                text = "VS",
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = Color(0xFFE13F2C),
                softWrap = false,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.size(6.sdp))
            Text(
                text = bet.team2Name(),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                fontSize = 11.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onBackground,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.size(8.sdp))
        }
        Spacer(modifier = Modifier.size(8.sdp))
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surfaceDim)
                .padding(6.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Requires GetMarketName() to return a non-null value.
            Text(
                text = model.GetMarketName()!!,
                modifier = Modifier.weight(0.4f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "Odds",
                modifier = Modifier.weight(0.2f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                textAlign = TextAlign.Center,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            // This column title text is shown to users as it stands. The cell beneath it shows
            // connectionBet()'s stake.
            Text(
                text = "Stack",
                modifier = Modifier.weight(0.2f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                textAlign = TextAlign.Center,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "P/L",
                modifier = Modifier.weight(0.2f),
                fontSize = 10.ssp,
                lineHeight = 13.ssp,
                maxLines = 1,
                color = greyDark,
                textAlign = TextAlign.Center,
                softWrap = false,
                fontWeight = FontWeight.SemiBold
            )
        }
        // Newest bets first
        model.bets.value.sortedByDescending {
            // sortedByDescending is stable, so bets whose parsed dates are equal keep their
            // incoming order.
            DateUtils.convertStringToOnlyDateTime(
                it.appCreatedDate ?: ""
            )
        }.forEach {
            BetInnerItem(it)
        }
    }
}

// Draws one bet summary card with its title, date, rate, stake and profit.
@Composable
fun BetInnerItem(model: RunningBetModel) {
    // The card color follows appIsBack: back bets use the back color and all others use the lay
    // color.
    Card(
        modifier = Modifier.padding(4.sdp),
        shape = RoundedCornerShape(6.sdp),
        colors = CardDefaults.cardColors(
            containerColor = if (model.appIsBack)
                backColor.value
            else
                layColor.value,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.sdp
        )
    ) {
        // The 2.sdp start and end padding leaves thin strips of the back or lay card color visible
        // on both sides of this surfaceBright box. That strip is what marks the bet's side.
        Box(
            modifier = Modifier
                .padding(start = 2.sdp, end = 2.sdp)
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surfaceBright,
                    shape = RoundedCornerShape(6.sdp)
                )
        ) {
            Row(
                modifier = Modifier
                    .padding(8.sdp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weights 0.4, 0.2, 0.2 and 0.2 add up to 1.0. The two fixed 8.sdp spacers are
                // measured first, and only the remaining width is split by these weights.
                Column(
                    modifier = Modifier.weight(0.4f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The !! throws if the title is null, so every model reaching this card must
                    // carry a title.
                    Text(
                        text = model.appBetTitle!!,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.size(2.sdp))
                    // dateString can be null, and the label below is then hidden instead of
                    // drawing an empty date.
                    val dateString = DateUtils.getStringFromStringDate(model.appCreatedDate,
                        context!!.getString(R.string.from_pattern_liability),
                        context!!.getString(R.string.ac_to_pattern))
                    AnimatedVisibility(visible = dateString != null) {
                        BetDateLabel(date = dateString)
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .height(26.sdp)
                        .fillMaxWidth()
                ) {
                    // When betCount is zero the raw rate is shown, which avoids dividing by zero.
                    // Otherwise the rate is averaged over the bets, so appRate 6.0 with betCount 3
                    // shows 2.0.
                    Text(
                        text = if (model.betCount == 0)
                            model.appRate.format(3).toString()
                        else
                            (model.appRate / model.betCount).format(3).toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.size(8.sdp))
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .height(26.sdp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = model.appStake.format(3).toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.size(8.sdp))
                Box(
                    modifier = Modifier
                        .weight(0.2f)
                        .height(26.sdp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = model.appProfit.format(3).toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Gson decodes JSON numbers as Double when the target is a generic map, so numeric fields are cast
 * to Double and then truncated with toInt().
 */
private fun updateMarketLimitChanges(data: Any?) {
    val observable = Observable.create { e: ObservableEmitter<Any?> ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appBetID")) {
                val id = (marketDetails["appBetID"] as Double).toInt()
                // The update goes ahead only when isMarketClosed returns true for this id.
                // Otherwise the message is dropped without touching any market.
                val isContain = isMarketClosed(id)
                if (isContain) {
                    for (y in marketViewModel.finalList) {
                        val marketModelList = y.marketList
                        for (f in marketModelList) {
                            val filterArr = mAppViewModel.getClientLimit(f.ft)
                            var isMaster = false
                            // If there is no client limit for this ft, isMaster stays false and
                            // the payload branch below runs. That branch needs filterArr whenever
                            // a stack, profit or loss key is present, and throws if it is null.
                            if (filterArr != null) {
                                isMaster = filterArr.appIsMasterLimit
                            }
                            if (f.bId == id) {
                                // Master limits are copied as they are from the client limit, with
                                // no division by appPoint. Payload values for those fields are
                                // ignored here.
                                if (isMaster) {
                                    f.clmaxs = filterArr!!.appClientBetMaxStack
                                    f.clmins = filterArr.appClientBetMinStack
                                    f.maxpl = filterArr.appMaxProfit
                                    f.maxll = filterArr.appMaxLoss
                                    f.appIsAllowUnmatch = filterArr.appIsAllowUnmatch
                                    f.appIsAllowBackRate = filterArr.appIsAllowBackRate
                                    f.appIsAllowLayRate = filterArr.appIsAllowLayRate
                                    f.appUnmatchRate = filterArr.appUnmatchRate
                                    for (z in 0 until f.runnerModelList!!.size) {
                                        // Markets with ft 6, 9, 11 or 12 take the session stack
                                        // and profit limits. Every other ft takes the client bet
                                        // limits.
                                        if (f.ft == 6 || f.ft == 9 || f.ft == 11 || f.ft == 12) {
                                            f.runnerModelList!![z].clMxSt.value = filterArr.appSessionMaxStack
                                            f.runnerModelList!![z].clMnSt.value = filterArr.appSessionMinStack
                                            f.runnerModelList!![z].appClientProfit = filterArr.appSessionMaxProfit
                                        } else {
                                            f.runnerModelList!![z].clMxSt.value = filterArr.appClientBetMaxStack
                                            f.runnerModelList!![z].clMnSt.value = filterArr.appClientBetMinStack
                                            f.runnerModelList!![z].appClientProfit = filterArr.appMaxProfit
                                        }
                                        if (marketDetails.containsKey("appMinRate") && marketDetails["appMinRate"] != null)
                                            f.runnerModelList!![z].mnRt.value = marketDetails["appMinRate"] as Double

                                        if (marketDetails.containsKey("appMaxRate") && marketDetails["appMaxRate"] != null)
                                            f.runnerModelList!![z].mkRt = marketDetails["appMaxRate"] as Double

                                        f.runnerModelList!![z].au = f.appIsAllowUnmatch
                                        f.runnerModelList!![z].cbr = f.appIsAllowBackRate
                                        f.runnerModelList!![z].clr = f.appIsAllowLayRate
                                        // This throws if the master limit has no unmatch rate.
                                        // Runners earlier in this loop are then left with the new
                                        // stacks.
                                        f.runnerModelList!![z].ur = f.appUnmatchRate!!
                                    }
                                } else {
                                    // Payload amounts are scaled down by appPoint. For example, an
                                    // appClientMaxStack of 5000 with appPoint 100 gives clmaxs
                                    // 50.0.
                                    if (marketDetails.containsKey("appClientMaxStack") && marketDetails["appClientMaxStack"] != null) {
                                        f.clmaxs =
                                            (marketDetails["appClientMaxStack"] as Double) / filterArr!!.appPoint
                                    }
                                    if (marketDetails.containsKey("appClientMinStack") && marketDetails["appClientMinStack"] != null) {
                                        f.clmins =
                                            (marketDetails["appClientMinStack"] as Double) / filterArr!!.appPoint
                                    }
                                    if (marketDetails.containsKey("appMaxProfit") && marketDetails["appMaxProfit"] != null) {
                                        f.maxpl =
                                            (marketDetails["appMaxProfit"] as Double) / filterArr!!.appPoint
                                    }
                                    if (marketDetails.containsKey("appMaxLoss") && marketDetails["appMaxLoss"] != null) {
                                        f.maxll =
                                            (marketDetails["appMaxLoss"] as Double) / filterArr!!.appPoint
                                    }
                                    // Flags missing from the payload keep the market's current
                                    // value, and the loop below then pushes that value down to
                                    // every runner.
                                    if (marketDetails.containsKey("au") && marketDetails["au"] != null) {
                                        f.appIsAllowUnmatch =
                                            marketDetails["au"] as Boolean
                                    }
                                    if (marketDetails.containsKey("cbr") && marketDetails["cbr"] != null) {
                                        f.appIsAllowBackRate =
                                            marketDetails["cbr"] as Boolean
                                    }
                                    if (marketDetails.containsKey("clr") && marketDetails["clr"] != null) {
                                        f.appIsAllowLayRate =
                                            marketDetails["clr"] as Boolean
                                    }
                                    if (marketDetails.containsKey("ur") && marketDetails["ur"] != null) {
                                        f.appUnmatchRate = marketDetails["ur"] as Double
                                    }
                                    for (z in 0 until f.runnerModelList!!.size) {
                                        // This needs clmaxs and clmins to be set already, either
                                        // from this payload or from an earlier update. Otherwise
                                        // it throws before any runner is changed.
                                        f.runnerModelList!![z].clMxSt.value = f.clmaxs!!
                                        f.runnerModelList!![z].clMnSt.value = f.clmins!!
                                        if (marketDetails.containsKey("appMinRate") && marketDetails["appMinRate"] != null)
                                            // In this branch appMaxRate goes to mxRt.value, while
                                            // the master branch writes it to mkRt.
                                            f.runnerModelList!![z].mnRt.value =
                                                marketDetails["appMinRate"] as Double

                                        if (marketDetails.containsKey("appMaxRate") && marketDetails["appMaxRate"] != null)
                                            f.runnerModelList!![z].mxRt.value =
                                                marketDetails["appMaxRate"] as Double

                                        f.runnerModelList!![z].appClientProfit = f.maxpl!!
                                        // Session-type markets also show the profit limit as text,
                                        // for example "250.0" when maxpl is 250.0.
                                        if (f.ft == 6 || f.ft == 9 || f.ft == 11 || f.ft == 12) {
                                            f.runnerModelList!![z].appProfitLossVal.value =
                                                f.maxpl.toString()
                                        }
                                        f.runnerModelList!![z].au = f.appIsAllowUnmatch
                                        f.runnerModelList!![z].cbr = f.appIsAllowBackRate
                                        f.runnerModelList!![z].clr = f.appIsAllowLayRate
                                        f.runnerModelList!![z].ur = f.appUnmatchRate!!
                                    }
                                }
                                // Only the first market with this bId in each group is updated.
                                // The outer loop still goes on to later groups.
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    observable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketNewsChanges(data: Any?) {
    val completable = Completable.create { e: CompletableEmitter ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appCentralizationID")) {
                val id = marketDetails["appCentralizationID"] as String?
                if (id != null && !TextUtils.isEmpty(id)) {
                    // The id arrives as a string and must parse as an Int for the lookup. The
                    // market match below compares it with cId as a string.
                    val isContain = isMarketClosed(id.toInt())
                    if (isContain) {
                        for (y in marketViewModel.finalList) {
                            val marketModelList = y.marketList
                            for (f in marketModelList) {
                                if (f.cId == id) {
                                    // A null or missing news field leaves the current news and its
                                    // timers unchanged.
                                    if (marketDetails["news"] != null) {
                                        f.news = marketDetails["news"] as String?
                                        if (f.ft != 0 || f.ft != 7 || f.ft != 10 || f.ft != 14 ||
                                            f.ft != 15 && f.runnerModelList != null
                                        ) {
                                            for (m in f.runnerModelList!!) {
                                                m.news = f.news
                                                // Schedule removal after 2 minutes
                                                Handler(Looper.getMainLooper()).postDelayed({
                                                    m.news = null
                                                }, 120000) // 120000 milliseconds = 2 minutes
                                            }
                                        }
                                        // Schedule removal from the market after 2 minutes
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            f.news = null
                                        }, 120000) // 120000 milliseconds = 2 minutes
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketRateVolumeChanges(data: Any?) {
    val observable = Observable.create { e: ObservableEmitter<Any?> ->
        try {
            // Unlike the other handlers, a payload that is not a map is skipped here without an
            // exception.
            if (data is LinkedTreeMap<*, *>) {
                val marketDetails = data as LinkedTreeMap<String, Any>
                if (marketDetails.containsKey("appBetID")) {
                    val id = (marketDetails["appBetID"] as Double).toInt()
                    val isContain = isMarketClosed(id)
                    if (isContain) {
                        for (y in marketViewModel.finalList) {
                            val marketModelList = y.marketList
                            for (f in marketModelList) {
                                if (f.bId == id) {
                                    // This cast throws if appMarketRate is missing. In that case
                                    // mkr and the runner rates all stay as they were.
                                    f.mkr = marketDetails["appMarketRate"] as Double
                                    if (f.runnerModelList != null) {
                                        for (z in 0 until f.runnerModelList!!.size) {
                                            if (marketDetails["appMarketRate"] != null) {
                                                f.runnerModelList!![z].mkRt =
                                                    marketDetails["appMarketRate"] as Double
                                            }
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    observable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketInPlayStatus(data: Any?) {
    val completable = Completable.create { e: CompletableEmitter ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appBetID")) {
                // Going through toString() accepts appBetID either as a Double or as a numeric
                // string such as "123.0".
                val id = marketDetails["appBetID"].toString().toDouble().toInt()
                val isContain = isMarketClosed(id)
                if (isContain) {
                    for (y in marketViewModel.finalList) {
                        val marketModelList = y.marketList
                        for (f in marketModelList) {
                            // In-play state is set only for ft 0, 7, 10, 14 or 15. A market with
                            // the same bId but another ft is skipped and the search goes on.
                            if (f.bId == id && (f.ft == 7 || f.ft == 0 || f.ft == 10 || f.ft == 14 || f.ft == 15)) {
                                f.inply = marketDetails["appIsInplay"] as Boolean
                                for (z in f.runnerModelList!!) {
                                    z.inply = f.inply
                                }
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}

private fun updateMarketStatusChanges(data: Any?) {
    val completable = Completable.create { e: CompletableEmitter ->
        try {
            val marketDetails = data as LinkedTreeMap<String, Any>
            if (marketDetails.containsKey("appBetID")) {
                val id = (marketDetails["appBetID"] as Double).toInt()
                val isContain = isMarketClosed(id)
                if (isContain) {
                    for (y in marketViewModel.finalList) {
                        val marketModelList = y.marketList
                        for (f in marketModelList) {
                            if (f.bId == id) {
                                // The status is sent as a JSON number and stored as an Int. Every
                                // runner's mkSt mirrors it, so the market and its runners always
                                // show the same status.
                                if (marketDetails["appBetStatus"] != null) {
                                    f.appMarketStatus =
                                        (marketDetails["appBetStatus"] as Double).toInt()
                                    for (z in f.runnerModelList!!) {
                                        z.mkSt.value = f.appMarketStatus
                                    }
                                }
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        e.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { t: Throwable? ->
        if (t is UnknownHostException) {
            mAppViewModel.onConnectionState("Offline")
        } else {
            mAppViewModel.onConnectionState("Connecting")
        }
    }.subscribe()
}


lateinit var notificationSignalR: NotificationSignalR

private fun callAPILogoutEvent() {
    val job = Job()
    // The running flag is cleared both at once and again on the UI thread. A failed call therefore
    // never leaves it stuck at true.
    val exception = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity!!.runOnUiThread {
            throwable.localizedMessage?.let {
                Utility.showError(context = context, msgStr = it)
            }
            isAuthenctionApiRunning = false
        }
        isAuthenctionApiRunning = false
    }

    CoroutineScope(job + Dispatchers.Main).launch(exception) {
        val response = marketViewModel.logOutEvent(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!
        )

        withContext(Dispatchers.Main) {
            handleLogOutEvent(response)
        }
    }
}


private fun handleLogOutEvent(userAuthenticationModel: UserAuthenticationModel?) {
    // The flag is cleared before anything else, so a null or failing response still unblocks the
    // next authentication call.
    isAuthenctionApiRunning = false
    if (userAuthenticationModel != null) {
        try {
            // An unauthorized result means the session was ended elsewhere. The SignalR connection
            // is stopped before the local logout. Any exception here is only logged.
            if (!userAuthenticationModel.isAuthorized) {
                Utility.showError(context, context!!.getString(R.string.error_msg_multi_login))
                notificationSignalR?.stopConnection()
                preferanceManager!!.doLogout(context!!, activity!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

fun updateRunnerData(
    bId: Int,
    rId: Int,
    stake: Float,
    profit: Float,
    isClose: Boolean,
    isBack: Boolean,
    fancyType: Int,
) {
    // A runner is updated only when both its market's bId and its own bId match bId. Values stay
    // as strings and are parsed with toFloat, so a non-numeric appProfitLossVal throws
    // NumberFormatException.
    marketViewModel.finalList.forEach { market ->
        market.marketList.forEach { it ->
            if (it.bId == bId) {
                for (i in it.runnerModelList.indices) {
                    if (it.runnerModelList[i].bId == bId) {
                        // The runner the bet is on (btdId == rId) gains or loses the profit. Every
                        // other runner in the market moves by the stake in the opposite direction.
                        if (it.runnerModelList[i].btdId == rId) {
                            // For example, with appProfitLossVal "100.0", stake 50 and profit 40,
                            // a back bet projects "140.0" with liability "50.0" here. The other
                            // runners project "50.0".
                            if (isBack) {
                                var kValue =
                                    it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                var appLVal =
                                    it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                kValue += profit;
                                appLVal = appLVal - stake;
                                // When isClose is true, every branch resets both projections to
                                // "0.0" and does not use the computed values.
                                if (isClose) {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        "0.0"
                                    it.runnerModelList[i].projectedLiabilityVal.value = "0.0"
                                } else {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        kValue.toString()
                                    it.runnerModelList[i].projectedLiabilityVal.value =
                                        appLVal.toString()
                                }

                            } else {
                                var kValue =
                                    it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                kValue -= profit;
                                if (isClose) {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        "0.0"
                                    it.runnerModelList[i].projectedLiabilityVal.value = "0.0"
                                } else {
                                    it.runnerModelList[i].projectedAppProfitLossVal.value =
                                        kValue.toString()
                                    it.runnerModelList[i].projectedLiabilityVal.value = "0.0"
                                }

                            }
                        } else {
                            // When fancyType is 15, the other runners keep their projections
                            // unchanged.
                            if (fancyType != 15) {
                                if (isBack) {
                                    var appLVal =
                                        it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                    appLVal = appLVal - stake;
                                    if (isClose) {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            "0.0"
                                        it.runnerModelList[i].projectedLiabilityVal.value =
                                            "0.0"
                                    } else {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            appLVal.toString()
                                    }
                                } else {
                                    var appLVal =
                                        it.runnerModelList[i].appProfitLossVal.value.toFloat()
                                    appLVal = appLVal + stake;
                                    if (isClose) {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            "0.0"
                                        it.runnerModelList[i].projectedLiabilityVal.value =
                                            "0.0"
                                    } else {
                                        it.runnerModelList[i].projectedAppProfitLossVal.value =
                                            appLVal.toString()
                                        it.runnerModelList[i].projectedLiabilityVal.value =
                                            "0.0"
                                    }
                                }
                            }
                        }
                    }
                }

            }


        }
    }


}

fun playVibration(mContext: Context) {
    val setting = activity!!.settingPrefManager.setting
    // A null setting throws here, before any sound or vibration. Sound and vibration are
    // controlled by separate flags, so either can play alone.
    if (setting!!.place_bet_ring) {
        try {
            // MediaPlayer.create returns null when the resource can't be prepared. The resulting
            // exception is caught, so a sound failure never blocks the vibration.
            val mediaPlayer =
                MediaPlayer.create(mContext, R.raw.notification_sound)
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.isLooping = false
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (setting.place_bet_vibration) {
        val v = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // From API 26 the vibration uses VibrationEffect. Older devices use the long-duration
        // overload. Both vibrate for 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(500)
        }
    }
}

fun playVibrationNewMarket(mContext: Context) {
    val setting = activity!!.settingPrefManager.setting
    // This is the same flow as playVibration, but driven by the new-market flags.
    if (setting!!.new_market_ring) {
        try {
            val mediaPlayer =
                MediaPlayer.create(mContext, R.raw.notification_sound)
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.isLooping = false
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (setting.new_market_vibration) {
        val v = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(500)
        }
    }
}

@SuppressLint("CheckResult")
private fun doCashout(marketModel: MarketModel, plAccept: Boolean) {
    // The loader is shown and clicks are disabled for the whole request. Only the failure paths
    // below restore them.
    cashoutLoaderVisible.value = true
    clickEnable.value = false
    val job = Job()
    // This handler sees only throwables the inner catch lets through, such as Errors. It clears
    // the state directly and again on the UI thread.
    val exception = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        cashoutLoaderVisible.value = false
        clickEnable.value = true
        activity!!.runOnUiThread {
            cashoutLoaderVisible.value = false
            clickEnable.value = true
            throwable.localizedMessage?.let {
                Utility.showError(context = context, msgStr = it)
            }
        }
    }
    CoroutineScope(job + Dispatchers.Main).launch(exception) {
        try {
            val jsons = JsonObject()
            jsons.addProperty("betId", marketModel.cashOutBetID)
            // The liability sent is the cash-out value currently shown. particalyCashout is always
            // 1, and plAccept is passed through as isAcceptAnyPL.
            jsons.addProperty("liability", marketModel.cashOut.value)
            jsons.addProperty("particalyCashout", 1)
            jsons.addProperty("isAcceptAnyPL", plAccept)
            val response = marketViewModel.placeCashOutOrder(
                preferanceManager!!.appUrl!!,
                preferanceManager!!.keyAuthToken!!,
                jsons
            )
            withContext(Dispatchers.IO) {
                handlePlaceOrderResponse(response, true)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            cashoutLoaderVisible.value = false
            clickEnable.value = true
        }
    }
}


@Composable
fun RowScope.CustomSwitch() {
    val width = 14.sdp
    val height = 8.sdp
    val borderWidth = 1.dp
    val checkedColor =Color(0xFF000000)
    val uncheckedColor = Color(0xFFE0E0E0)
    val thumbPadding = 0.dp

    val isChecked = remember { mutableStateOf(false) }
    // With no padding the thumb radius is half the track height, so the thumb fills the track
    // vertically; for example, 8.sdp gives a 4.sdp radius.
    val thumbRadius = (height / 2) - thumbPadding
    val density = LocalDensity.current

    // The thumb centre moves between thumbRadius and width minus thumbRadius, so the circle stays
    // inside the track; for example, 4.sdp to 10.sdp on a 14.sdp track.
    val animatedThumbPosition = animateFloatAsState(
        targetValue = if (isChecked.value) with(density) { (width - thumbRadius - thumbPadding).toPx() } else with(density) { (thumbRadius + thumbPadding).toPx() }
    )

    Canvas(
        modifier = Modifier
            .padding(end = 10.sdp)
            .background(navIconColor)
            .size(width, height)
            .scale(2f)
            .pointerInput(Unit) {
                // The local state flips before the request, so the new value is what gets sent.
                detectTapGestures(onTap = {
                    isChecked.value = !isChecked.value
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            callAPIUpdateOddsSettings(isChecked.value, isChecked)
                        }
                    }
                })
            }
    ) {
        // Draw the track
        drawRoundRect(
            color = if (isChecked.value) navIconColor else Color.White,
            cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx())
        )


        drawRoundRect(
            color =  if (isChecked.value) checkedColor else uncheckedColor,
            cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
            style = Stroke(width = borderWidth.toPx())
        )

        // Draw the thumb
        drawCircle(
            color = Color.White,
            radius = thumbRadius.toPx(),
            center = Offset(animatedThumbPosition.value, size.height / 2)
        )

        // Draw the center dot in the thumb
        drawCircle(
            color = if (isChecked.value) Color.Black else uncheckedColor,
            radius = 3.dp.toPx(),
            center = Offset(animatedThumbPosition.value, size.height / 2)
        )

        // Draw the thumb border
        drawCircle(
            color =  if (isChecked.value) Color.Black else uncheckedColor,
            radius = thumbRadius.toPx(),
            center = Offset(animatedThumbPosition.value, size.height / 2),
            style = Stroke(width = 1.dp.toPx())
        )
    }
    Spacer(Modifier.height(18.dp))
}

fun callAPIUpdateOddsSettings(status: Boolean, switchStatus: MutableState<Boolean>) {
    showPlaceBetLoader(true)
    val supervisor = Job()
    // Any failure in the request, including a missing preference value, hides the loader and shows
    // the error text as a toast.
    val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        throwable.printStackTrace()
        showPlaceBetLoader(false)
        Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()

    }
    CoroutineScope(supervisor + Dispatchers.IO).launch(exceptionHandler) {
        showPlaceBetLoader(true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("isTrue", status)
        // Both preference values are force-unwrapped, so a missing one throws here and goes to the
        // exception handler.
        val responses = marketViewModel.setAcceptAnyOdds(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, jsonObject)
        handleSetAcceptAnyOddsResponse(responses,switchStatus)
    }
}

private fun handleSetAcceptAnyOddsResponse(response: OddsSettingRes?,switchStatus: MutableState<Boolean>) {
    try {
        showPlaceBetLoader(false)
        // The result is serialized back to JSON text and parsed as a JsonObject so that its
        // "message" field can be read.
        val jsonString = GSONBuilder.getString(response?.result)
        val type = object : TypeToken<JsonObject>() {}.type
        val data = GSONBuilder.getObject<Any>(jsonString, type) as JsonObject
        // A missing "message" throws, which skips both the snackbar and the settings reload.
        showSnackbar(data["message"].asString,true)
        getOddsSettings(switchStatus)
    } catch (e: Exception) {
        showPlaceBetLoader(false)
        e.printStackTrace()
    }
}


fun getOddsSettings(switchStatus: MutableState<Boolean>) {
    showPlaceBetLoader(true)
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        showPlaceBetLoader(false)
        Toast.makeText(activity, exception.message ?: exception.toString(), Toast.LENGTH_LONG).show()
    }
    // Each call starts a new scope tied to no screen. A failed request, or a null URL or token,
    // goes to the handler, which hides the loader.
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        showPlaceBetLoader(true)
        val response = marketViewModel.getAcceptAnyOdds(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!
        )
        handleGetAcceptAnyOddsResponse(response, switchStatus)
    }
}

/**
 * A null response throws at response!!, which the catch absorbs: the loader is hidden and the
 * switch keeps its previous value.
 */
private fun handleGetAcceptAnyOddsResponse(response: OddsSettingRes?, switchStatus: MutableState<Boolean>) {
    try {
        showPlaceBetLoader(false)
        switchStatus.value = response!!.appIsAcceptAnyOdds
    } catch (e: Exception) {
        showPlaceBetLoader(false)
        e.printStackTrace()
    }
}

@Composable
fun QuickBetView() {
    rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetContent = {
            InitQuickBet()
        },
        sheetState = quickBetSheetVisible,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        scrimColor = Color.Black.copy(alpha = 0.5f),
        content = { }
    )
}

// Quick-bet panel: stake chips, an amount field and a button that turns quick bet on.
@ExperimentalLayoutApi
@Composable
fun InitQuickBet() {
    val betAmount = remember { mutableStateOf("") }
    val betAmountError = remember { mutableStateOf("") }
    // 0 matches none of the chip ids (1 to 4), so no chip starts out selected.
    val selectedChip = remember { mutableStateOf(0) }
    // This only records the tapped chip id. ItemBetChip also receives betAmount, so the chips and
    // the field share the same amount state.
    val onclick: (Int) -> Unit = { selectedChip.value = it }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier

                .fillMaxWidth()
                .background(colorPrimary)
                .padding(getSdp(8))
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_chip),
                    contentDescription = "",
                    modifier = Modifier.size(getSdp(23)),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Spacer(Modifier.size(getSdp(8)))
                Text(
                    text = "Quick Bet",
                    color = Color.White,
                    fontSize = getSsp(12),
                    fontWeight = FontWeight.Bold,
                    lineHeight = getSsp(13),
                )

            }
            // This image shares the Box with the title Row and is pinned to the end, so it draws
            // over the right side of the header rather than following the title.
            Image(
                painter = painterResource(id = R.drawable.btn_quickbet),
                contentDescription = "",
                modifier = Modifier
                    .width(getSdp(70))
                    .align(Alignment.CenterEnd)
            )
        }
        Text(
            text = "QuickBet mode is on! After single click on any selection, it will place your bet immediately. See all your bets on",
            modifier = Modifier.padding(getSdp(8)),
            color = Color.Black,
            fontSize = getSsp(11),
            fontWeight = FontWeight.Medium,
            lineHeight = getSsp(15),
        )
        Spacer(Modifier.size(getSdp(8)))
        // The chip list is rebuilt on every recomposition. Ids must stay unique and non-zero,
        // because selection is decided by comparing ids.
        val list = arrayListOf<BottomMenu>()
        list.add(BottomMenu(1, "100", 0))
        list.add(BottomMenu(2, "200", 0))
        list.add(BottomMenu(3, "500", 0))
        list.add(BottomMenu(4, "1000", 0))
        // maxItemsInEachRow is unbounded, so chips wrap only when the row runs out of width.
        FlowRow(
            modifier = Modifier.padding(start = getSdp(8), end = getSdp(8)),
            horizontalArrangement = Arrangement.Center,
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = Int.MAX_VALUE
        ) {
            list.forEach {
                // Exactly one chip is highlighted when selectedChip matches its id, and none while
                // it is 0.
                ItemBetChip(it, onclick, selectedChip.value == it.id,betAmount)
            }
        }
        Spacer(Modifier.size(getSdp(16)))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.size(getSdp(8)))
           // The field column and the button split the row width left over after the spacers
           // 60/40.
           Column(
               modifier = Modifier.weight(0.6f)) {
               Box(
                   modifier = Modifier
                       .advancedShadow(
                           color = Color.Black,
                           shadowBlurRadius = getSdp(8),
                           cornersRadius = 2.3f
                       )
                       .background(Color.White, RoundedCornerShape(getSdp(8)))
                       .border(BorderStroke(0.8.dp, Color.Black), RoundedCornerShape(getSdp(8)))
                       .height(getSdp(35))
                       .fillMaxWidth()
                       .padding(
                           start = getSdp(8),
                           top = getSdp(4),
                           end = getSdp(8),
                           bottom = getSdp(4)
                       ),
                   contentAlignment = Alignment.TopStart
               ) {

                   // visualTransformation changes only what is drawn. betAmount keeps the raw
                   // typed text, and that raw text is what Apply parses.
                   BasicTextField(
                       value = betAmount.value,
                       onValueChange = {
                           betAmount.value = it
                           betAmountError.value = if(it.isEmpty())"Please enter valid bet amount"
                           else ""
                       },
                       modifier = Modifier
                           .align(Alignment.CenterStart),
                       textStyle = TextStyle(
                           color = Color.Black,
                           fontSize = getSsp(16),
                           fontWeight = FontWeight.Bold,
                       ),
                       keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                       singleLine = false,
                       visualTransformation = HomeActivity2.MNumberCommaTransformation(LocalContext.current),
                       cursorBrush = SolidColor(Color.Gray),
                       decorationBox = { innerTextField ->
                           Box(contentAlignment = Alignment.TopStart) {
                               if (betAmount.value.isEmpty())
                                   Text(
                                       "",
                                       color = greyDark,
                                       fontSize = getSsp(14),
                                       lineHeight = getSsp(13)
                                   )

                           }
                           innerTextField()
                       }
                   )

               }
                // An empty message means no error, so the red text shows only while betAmountError
                // is non-empty.
                AnimatedVisibility(visible = betAmountError.value.isNotEmpty()) {
                    Text("${betAmountError.value}",
                        modifier = Modifier.padding(start = getSdp(6), top = getSdp(4)),
                        color = Color.Red,
                        fontSize = getSsp(10),
                        lineHeight = getSsp(11)
                    )
                }
           }
            Spacer(Modifier.size(getSdp(8)))
            Button(
                onClick = {
                    if (betAmount.value.toFloatOrNull() == null) {
                        betAmountError.value = "Please enter valid bet amount"
                    } else {
                        // The !! throws a NullPointerException if preferanceManager is null. The
                        // quick-bet flag is written before the stake, and both are written before
                        // hideQuickBetSheet is launched.
                        preferanceManager!!.setIsQuickBet(true)
                        preferanceManager!!.setQuickBEtStack(betAmount.value.toFloat())
                        // The launched action runs asynchronously, so the snackbar below appears
                        // without waiting for it to finish.
                        marketScope.launch {
                            hideQuickBetSheet()
                        }
                        showSnackbar("QuickBet Activated",true)
                    }

                },
                modifier = Modifier
                    .advancedShadow(
                        color = Color.Black,
                        shadowBlurRadius = getSdp(10),
                        cornersRadius = 3.0f
                    )
                    .weight(0.4f)
                    .height(getSdp(35)),
                shape = RoundedCornerShape(getSdp(10)),
                colors = ButtonDefaults.buttonColors(navIconColor),
                border = BorderStroke(1.5.dp, color = Color.Black),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = getSdp(4),
                    pressedElevation = getSdp(8)
                )
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start
                ) {

                    Text(
                        text = "Apply",
                        fontSize = getSsp(13),
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            Spacer(Modifier.size(getSdp(8)))
        }
        Spacer(Modifier.size(getSdp(20)))
    }
}


@Composable
fun ItemBetChip(
    item: BottomMenu,
    onClick: (Int) -> Unit,
    isSelected: Boolean,
    betAmount: MutableState<String>
) {
    val modifier = Modifier
        .padding(4.sdp)
        .height(40.sdp)
        .width(60.sdp)

    Box(modifier = modifier
        .advancedShadow(
            color = if (isSelected) Color.Black else Color.Gray,
            cornersRadius = 10.sdp,
            shadowBlurRadius = 3.sdp,
            offsetX = 3.sdp,
            offsetY = 2.dp
        )
        .background(
            if (isSelected) colorPrimaryLight else greyExtraLight,
            RoundedCornerShape(10.sdp)
        )
        .border(
            BorderStroke(1.sdp, if (isSelected) Color.Black else Color.Gray),
            RoundedCornerShape(10.sdp)
        )
        .bounceClick().clickable {
            onClick(item.id)
            // Stores the raw chip name, while the label below shows it trimmed; item.name must not
            // be null here.
            betAmount.value = item.name!!
        }, contentAlignment = Alignment.TopStart
    ) {
        // Tinted chip background image
        Image(
            painter = painterResource(id = R.drawable.bg_chip_enable),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.sdp)),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(color = if (isSelected) colorAccent else greyVeryLight)
        )

        Text(
            text = Utility.getRsValue(context!!, item.name!!.trim()),
            modifier = Modifier.align(Alignment.Center),
            fontSize = 12.ssp,
            fontWeight = FontWeight.SemiBold,
            color = if (isSelected) Color.White else Color.Black,
            lineHeight = 13.ssp
        )

    }
}


// Finds the first match of the selected tournament whose market is still open before its start time,
// marks the live position and selects the following match (or the live one if there is none).
fun checkForBetClosed() {
    Log.d("checkForBetClosed :", "")
    var finalList: List<MatchModel> = ArrayList()
    // Positions such as the live position index this tournament-filtered list, not the full list
    // from the view model.
    finalList = marketViewModel.getFinalList()
        .filter { it.tid == selectedSuperOverTournamentId.value }
    matches@ for (tempObj in finalList.indices) {
        for (j in finalList[tempObj].marketList.indices) {
            val runnerModelList = finalList[tempObj].marketList[j].runnerModelList!!
            for (k in runnerModelList.indices) {
                val runner = runnerModelList[k]
                val marketStatus = getMarketStatusForSuperOver(
                    runner?.br1!!.value,
                    runner.lr1.value,
                    runner.mkSt.value,
                    runner.status.value
                )

                val date = finalList[tempObj].appDate
                val currentTstamp = DateUtils.getDateFromStringDate(
                    date,
                    "yyyy-MM-dd'T'HH:mm:ss"
                )!!.time

                val current = Calendar.getInstance()

                val cal = Calendar.getInstance()
                cal.timeInMillis = currentTstamp
                // Only the first runner that is open and whose match starts after now counts; a
                // date that fails to parse throws on the !! above.
                if (marketStatus!!.equals("open") &&
                    current.before(cal)
                ) {
                    // The loop body always runs exactly once, because it ends with
                    // break@singleMarket.
                    singleMarket@ while (true) {
                        // The live position is the match just before the first open one, clamped
                        // at 0. If the first open match is at index 3, the live position is 2 and
                        // index 3 is selected. If it is at index 0, the live position is 0 and
                        // index 1 is selected when it exists.
                        if (tempObj == 0) {
                            livePos.value = tempObj
                        } else {
                            livePos.value = tempObj - 1
                        }
                        finalList[livePos.value].isSuperOverMatchShow().value = true
                        Log.d("Live Position :", "" + livePos.value)
                        if (finalList.size > livePos.value + 1) {
                            selectedSuperOverMatchId.value =
                                finalList[livePos.value + 1].appMatchID
                            selectedTabName.value =
                                finalList[livePos.value + 1].appMatch!!
                        } else {
                            selectedSuperOverMatchId.value =
                                finalList[livePos.value].appMatchID
                            selectedTabName.value =
                                finalList[livePos.value].appMatch!!
                        }
                        break@singleMarket
                    }
                    // Stops the search after the first open runner, so later matches cannot move
                    // the live position.
                    break@matches
                }
            }
        }
    }
    // If no open runner was found, the live position keeps its earlier value, and matches before
    // that position are still hidden.
    for (i in 0 until livePos.value) {
        finalList[i].isSuperOverMatchShow().value = false
    }
}


// Returns true when a suspended market is found in the selected tournament,
// after moving the selection on to the next match.
fun checkForBetClosedWithReturn():Boolean{
    var finalList: List<MatchModel> = ArrayList()
    finalList = marketViewModel.getFinalList()
        .filter { it.tid == selectedSuperOverTournamentId.value }
    var isClosed =  false
    closed@for (tempObj in finalList.indices) {
        for (j in finalList[tempObj].marketList.indices) {
            val runnerModelList = finalList[tempObj].marketList[j].runnerModelList!!
            for (k in runnerModelList.indices) {
                val runner = runnerModelList[k]
                val marketStatus = getMarketStatusForSuperOver(
                    runner?.br1!!.value,
                    runner.lr1.value,
                    runner.mkSt.value,
                    runner.status.value
                )
                // The status is compared with the localized resource text, so the status helper
                // must return that same string; activity must not be null.
                if (marketStatus!! == activity!!.getString(R.string.lbl_market_suspended)) {
                    livePos.value = tempObj
                    // Hides the match before the suspended one, when there is one.
                    if(finalList.size >= livePos.value && livePos.value - 1 >= 0)
                    finalList[livePos.value - 1].isSuperOverMatchShow().value = false
                    // At a valid index this condition always holds. When the suspended match is
                    // the last one, index livePos + 1 throws IndexOutOfBoundsException, which is
                    // caught below, and the selected match and tab keep their previous values.
                    if(finalList.size >= livePos.value + 1) {
                        try {
                            selectedSuperOverMatchId.value =
                                finalList[livePos.value + 1].appMatchID
                            selectedTabName.value =
                                finalList[livePos.value + 1].appMatch!!
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    else {
                        selectedSuperOverMatchId.value = finalList[livePos.value].appMatchID
                        selectedTabName.value = finalList[livePos.value].appMatch!!
                    }
                    isClosed = true
                    break@closed
                }
            }
        }
    }
    return isClosed
}


// Applies a market limit update to the matching open market, using the master client limit if one is set.
fun updatemclData(data: Any?) {
    val observable = Observable.create<Any> {
        try {
            // Gson maps JSON numbers to Double when the target type is untyped, so every numeric
            // field here is cast to Double, and "mid" is truncated to an Int id.
            val hashMap = (data as LinkedTreeMap<*, *>)
            if (hashMap.containsKey("mid")) {
                val betId = (hashMap["mid"] as Double).toInt()

                // The update applies only when isMarketClosed(betId) returns true. Any other
                // result leaves every market unchanged.
                if (isMarketClosed(betId)) {
                    for (betFairSportModel in marketViewModel.finalList) {
                        for (sp in betFairSportModel.marketList) {
                            val clientLimitModel = mAppViewModel.getClientLimit(sp.ft)
                            val clientLimit = clientLimitModel?.appIsMasterLimit ?: false
                            if (sp.bId == betId) {
                                if (clientLimit) {
                                    sp.clmaxs = clientLimitModel!!.appClientBetMaxStack
                                    sp.clmins = clientLimitModel.appClientBetMinStack
                                    sp.maxpl = clientLimitModel.appMaxProfit
                                    sp.maxll = clientLimitModel.appMaxLoss
                                    sp.appIsAllowUnmatch = clientLimitModel.appIsAllowUnmatch
                                    sp.appIsAllowBackRate = clientLimitModel.appIsAllowBackRate
                                    sp.appIsAllowLayRate = clientLimitModel.appIsAllowLayRate
                                    sp.appUnmatchRate = clientLimitModel.appUnmatchRate
                                    for (index in 0 until sp.runnerModelList.size) {
                                        // Market types 6, 9, 11 and 12 take the session stake and
                                        // profit limits. Every other type takes the client bet
                                        // limits.
                                        if (sp.ft == 6 || sp.ft == 9 || sp.ft == 11 || sp.ft == 12) {
                                            sp.runnerModelList[index].clMxSt.value =
                                                clientLimitModel.appSessionMaxStack
                                            sp.runnerModelList[index].clMnSt.value =
                                                clientLimitModel.appSessionMinStack
                                            sp.runnerModelList[index].appClientProfit =
                                                clientLimitModel.appSessionMaxProfit
                                        } else {
                                            sp.runnerModelList[index].clMxSt.value =
                                                clientLimitModel.appClientBetMaxStack
                                            sp.runnerModelList[index].clMnSt.value =
                                                clientLimitModel.appClientBetMinStack
                                            sp.runnerModelList[index].appClientProfit =
                                                clientLimitModel.appMaxProfit
                                        }
                                        if (hashMap.containsKey("mmr") && hashMap["mmr"] != null) {
                                            sp.runnerModelList[index].mnRt.value =
                                                hashMap["mmr"] as Double
                                        }
                                        if (hashMap.containsKey("mxr") && hashMap["mxr"] != null) {
                                            sp.runnerModelList[index].mkRt =
                                                hashMap["mxr"] as Double
                                        }
                                        sp.runnerModelList[index].au = sp.appIsAllowUnmatch
                                        sp.runnerModelList[index].cbr = sp.appIsAllowBackRate
                                        sp.runnerModelList[index].clr = sp.appIsAllowLayRate
                                        sp.runnerModelList[index].ur = sp.appUnmatchRate!!

                                    }
                                } else {
                                    // A key that is absent or null keeps the market's previous
                                    // value, so the runner loop below needs clmaxs, clmins, maxpl
                                    // and appUnmatchRate to be set already.
                                    if (hashMap.containsKey("mxs") && hashMap["mxs"] != null) {
                                        sp.clmaxs = hashMap["mxs"] as Double
                                    }
                                    if (hashMap.containsKey("mms") && hashMap["mms"] != null) {
                                        sp.clmins = hashMap["mms"] as Double
                                    }
                                    if (hashMap.containsKey("mmp") && hashMap["mmp"] != null) {
                                        sp.maxpl = hashMap["mmp"] as Double
                                    }
                                    if (hashMap.containsKey("mml") && hashMap["mml"] != null) {
                                        sp.maxll = hashMap["mml"] as Double
                                    }
                                    if (hashMap.containsKey("au") && hashMap["au"] != null) {
                                        sp.appIsAllowUnmatch = hashMap["au"] as Boolean
                                    }
                                    if (hashMap.containsKey("cbr") && hashMap["cbr"] != null) {
                                        sp.appIsAllowBackRate = hashMap["cbr"] as Boolean
                                    }
                                    if (hashMap.containsKey("clr") && hashMap["clr"] != null) {
                                        sp.appIsAllowLayRate = hashMap["clr"] as Boolean
                                    }
                                    if (hashMap.containsKey("ur") && hashMap["ur"] != null) {
                                        sp.appUnmatchRate = hashMap["ur"] as Double
                                    }
                                    for (index in 0 until sp.runnerModelList.size) {
                                        sp.runnerModelList[index].clMxSt.value = sp.clmaxs!!
                                        sp.runnerModelList[index].clMnSt.value = sp.clmins!!
                                        if (hashMap.containsKey("mmr") && hashMap["mmr"] != null) {
                                            sp.runnerModelList[index].mnRt.value =
                                                hashMap["mmr"] as Double
                                        }
                                        if (hashMap.containsKey("mxr") && hashMap["mxr"] != null) {
                                            sp.runnerModelList[index].mxRt.value =
                                                hashMap["mxr"] as Double
                                        }
                                        sp.runnerModelList[index].appClientProfit = sp.maxpl!!
                                        // Only types 6, 9, 11 and 12 also copy the max profit into
                                        // the displayed profit/loss text.
                                        if (sp.ft == 6 || sp.ft == 9 || sp.ft == 11 || sp.ft == 12)
                                            sp.runnerModelList[index].appProfitLossVal.value =
                                                sp.maxpl.toString()
                                        sp.runnerModelList[index].au = sp.appIsAllowUnmatch
                                        sp.runnerModelList[index].cbr = sp.appIsAllowBackRate
                                        sp.runnerModelList[index].clr = sp.appIsAllowLayRate
                                        sp.runnerModelList[index].ur = sp.appUnmatchRate!!

                                    }
                                }
                                // This leaves only the current marketList. The outer loop still
                                // scans the remaining entries of finalList for the same id.
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This sits after the catch, so the stream always completes, even when parsing failed.
        it.onComplete()
    }.subscribeOn(Schedulers.newThread())
    observable.doOnError { it.printStackTrace() }.subscribe()
}


@Composable
fun CountdownTimer(
    matchDate: String
) {

    val dateStringFormat = "yyyy-MM-dd\'T\'HH:mm:ss"
    // An unparseable matchDate makes the !! throw. The pattern expects a literal T between date
    // and time.
    val date: Date = DateUtils.getDateFromStringDate(matchDate, dateStringFormat)!!
    val dateUnixTime = date.time
    val diff = dateUnixTime - System.currentTimeMillis()

    countDownTimer = object : CountDownTimer(diff, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
            // This is the total number of hours, not the remainder after days. For example,
            // 90,061,000 ms gives days 1, hours 25, min 1, sec 1.
            val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            // Minutes within the current hour (0–59). Seconds below are likewise taken within the
            // current minute.
            val min =
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                )
            val sec =
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
            Log.d("Date Data : ", "hours : $hours min : $min sec : $sec")

            // Single-digit values get a leading zero, so 5 shows as "05".
            when (min.toString().length) {
                1 -> {
                    minute.value = "0$min"
                }
                else -> {
                    minute.value = min.toString()
                }
            }
            when (sec.toString().length) {
                1 -> {
                    seconds.value = "0$sec"
                }
                else -> {
                    seconds.value = sec.toString()
                }
            }
            when (hours.toString().length) {
                1 -> {
                    com.galrelor.screens.hours.value = "0$hours"
                }
                else -> {
                    com.galrelor.screens.hours.value = hours.toString()
                }
            }
            when (days.toString().length) {
                1 -> {
                    com.galrelor.screens.days.value = "0$days"
                }
                else -> {
                    com.galrelor.screens.days.value = days.toString()
                }
            }

        }

        // Nothing resets at the end, so the display keeps the values from the last tick.
        override fun onFinish() {
        }
    }.start()

}

/**
 * The label shows only when cashOutValue is exactly 0.0. setCashoutShow uses the same rules with a
 * non-zero value, so the two never both return true.
 */
fun setCashoutLableShow(data: MarketModel, cashOutValue: Double): Boolean {
    var cashoutShow = false
    var cashoutShowClient = false
    var cashoutShowManual = false
    var cashoutShowSportsBook = false

    try {

        val cashoutMarketList =
            data.cashoutMarketCategoryId.value.split(",").map { it.trim() }

        cashoutShowClient = data.isShowCashout && data.isShowCashoutClient.value
        cashoutShowSportsBook =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutSportsBook.value
        cashoutShowManual =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutManual.value

        // Only type 6 is filtered by the comma-separated category list. Types 0, 10 and 15 ignore
        // it.
        cashoutShow =
            cashoutShowClient && !cashoutMarketList.contains(data.mscd.toString()) && data.ft == 6 && cashOutValue == 0.0

        if (cashoutShowClient && data.ft == 0 && cashOutValue == 0.0) {
            cashoutShow = true
        }

        if (cashoutShowManual && data.ft == 10 && cashOutValue == 0.0) {
            cashoutShow = true
        }

        // Types 0, 6, 10 and 15 are each checked against their own flag. The sportsbook and manual
        // flags also require the client flag.
        if (cashoutShowSportsBook && data.ft == 15 && cashOutValue == 0.0) {
            return true
        }

    } catch (e: Exception) {
        // Any exception hides the label.
        return false
    }
    return cashoutShow
}

fun setCashoutShow(data: MarketModel, cashOutValue: Double): Boolean {
    var cashoutShow = false
    var cashoutShowClient = false
    var cashoutShowManual = false
    var cashoutShowSportsBook = false

    try {

        val cashoutMarketList =
            data.cashoutMarketCategoryId.value.split(",").map { it.trim() }

        cashoutShowClient = data.isShowCashout && data.isShowCashoutClient.value
        cashoutShowSportsBook =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutSportsBook.value
        cashoutShowManual =
            data.isShowCashout && data.isShowCashoutClient.value && data.isShowCashoutManual.value

        cashoutShow =
            cashoutShowClient && !cashoutMarketList.contains(data.mscd.toString()) && data.ft == 6 && cashOutValue != 0.0

        if (cashoutShowClient && data.ft == 0 && cashOutValue != 0.0) {
            cashoutShow = true
        }

        if (cashoutShowManual && data.ft == 10 && cashOutValue != 0.0) {
            cashoutShow = true
        }

        if (cashoutShowSportsBook && data.ft == 15 && cashOutValue != 0.0) {
            return true
        }

    } catch (e: Exception) {
        // Any exception hides the cash-out control.
        return false
    }
    return cashoutShow
}

fun Double.format(digits: Int): String {
    val df = DecimalFormat("0.##")
    // The value is first rounded to the given number of digits, and then DecimalFormat keeps at
    // most two decimals and drops trailing zeros. For example, 3.14159.format(3) gives "3.142",
    // which becomes "3.14", and 2.5.format(2) gives "2.50", which becomes "2.5".
    return df.format("%.${digits}f".format(this).toDouble())
}

// Drops trailing zeros after the decimal point, and the point itself if nothing remains.
fun String.removeTrailingZero() =
    replaceFirst("()\\.0+$|(\\..+?)0+$".toRegex(), "$2")

/**
 * This must be assigned before either API call returns, or reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var rmodel: List<RunnerModel>


private fun setSignalRMarketLimitChanges(m_list: List<MarketModel>, r_list: List<RunnerModel>) {
    Observable.create { emitter: ObservableEmitter<Any?> ->

        try {
            for (mm in m_list) {
                var limitData: ClientLimitData? =
                    getClientLimitForParticularMarket(mm.ft, mm.mmId)
                // A null activity throws here; the catch below logs it and skips the remaining
                // markets and all runners.
                val clientLimitModel = activity!!.appViewModel.getClientLimit(mm.ft)
                // Under a master limit, the client limit overwrites every market field, whatever
                // value the market already holds.
                if(clientLimitModel != null && clientLimitModel!!.appIsMasterLimit){
                    Log.d("limit logic : ", "master limit")
                    if (limitData != null) {
                        Log.d("limit logic : ", "limit not null")
                        mm.minr = limitData.mmr
                        mm.maxr = limitData.mxr
                        // A null field fails the `!!` here, and the catch leaves earlier markets
                        // updated and the runners untouched.
                        mm.clmaxs = limitData?.mxs!!
                        mm.clmins = limitData?.mms!!
                        mm.maxpl = limitData?.mmp!!
                        mm.appIsAllowUnmatch = limitData?.isMiu!!
                        mm.appUnmatchRate = limitData?.mur!!
                        mm.appIsAllowBackRate = limitData?.isMbr!!
                        mm.appIsAllowLayRate = limitData?.isMlr!!
                        mm.appIsAllowPlaceBet = limitData?.isMip!!
                        mm.appLowVolumeLimit = limitData?.mll!!
                    }
                }else {
                    Log.d("limit logic : ", "not master limit")
                    if (limitData != null) {
                        Log.d("limit logic : ", "limit not null")
                        mm.minr = if (mm.minr==0.0) limitData.mmr else 0.0
                        mm.maxr = if (mm.maxr==0.0) limitData.mxr else 0.0
                        mm.clmaxs = if (mm.clmaxs==0.0) limitData?.mxs!! else 0.0
                        Log.d("max data : ","Market : "+mm.clmaxs+" Limit : "+limitData.mxs)
                        mm.clmins = if (mm.clmins==0.0) limitData?.mms!! else 0.0
                        mm.maxpl = if (mm.maxpl==0.0) limitData?.mmp!! else 0.0
                        mm.appIsAllowUnmatch = limitData?.isMiu!!
                        mm.appUnmatchRate = if (mm.appUnmatchRate==0.0) limitData?.mur!! else 0.0
                        mm.appIsAllowBackRate = limitData?.isMbr!!
                        mm.appIsAllowLayRate = limitData?.isMlr!!
                        mm.appIsAllowPlaceBet = limitData?.isMip!!
                        mm.appLowVolumeLimit = limitData?.mll!!
                    }

                }
            }
            // Runners are filled only after every market has been updated, so they copy the
            // limit-adjusted values. A runner with no market of the same bId keeps its old values.
            for(rr in r_list) {
                var market: MarketModel? =
                    getMarketForParticularRunner(rr.bId, m_list)
                if(market != null){
                    Log.d("limit logic : ", "market not null")
                    rr.mnRt.value = market.minr ?: 0.0

                    rr.mxRt.value = market.maxr ?: 0.0

                    rr.clMxSt.value = market.clmaxs ?: 0.0

                    rr.clMnSt.value = market.clmins ?: 0.0

                    rr.appClientProfit = market.maxpl ?: 0.0

                    rr.au = market.appIsAllowUnmatch

                    rr.ur = market?.appUnmatchRate ?: 0.0

                    rr.cbr = market.appIsAllowBackRate

                    rr.clr = market.appIsAllowLayRate
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("limit logic : ", e.printStackTrace().toString())
        }
        // This runs after the catch, so the stream always completes and the empty doOnError is
        // never reached.
        emitter.onComplete()
    }.subscribeOn(Schedulers.newThread())
        .doOnError { }
        .subscribe()
}
/**
 * This returns the first entry matching both eid and mt, or null when none match or the list is
 * empty.
 */
private fun getClientLimitForParticularMarket(ft: Int, eid: Int): ClientLimitData? {
    val iterator = clientLimitData.iterator()
    while (iterator.hasNext()) {
        val data = iterator.next()
        if (data.eid == eid && data.mt == ft) {
            return data
        }
    }
    return null
}

/**
 * This returns the first market with the runner's bId, or null.
 */
private fun getMarketForParticularRunner(bId: Int, m_list: List<MarketModel>): MarketModel? {
    for (i in m_list.indices) {
        if (m_list[i].bId == bId) {
            return m_list[i]
        }
    }
    return null
}

private fun callgetClientLimitApi() {
    val errorHandler =
        CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace()
        activity!!.runOnUiThread { Log.d("limit logic : ", throwable.toString()) }
        }
    val job = Job()
    val scope = CoroutineScope(job + Dispatchers.IO)
    // Each call builds its own Job and scope. Failures go to errorHandler, which needs a non-null
    // activity to log them.
    scope.launch(errorHandler) {
        val jObject = JsonObject()
        jObject.addProperty("matchID", activity!!.appViewModel!!.getMatchId())
        val clientLimitDataResponse = marketViewModel.getClientLimit(preferenceManager!!.appUrl!!,preferenceManager!!.keyAuthToken!!,jObject)
        // Runner values change on the main thread, after the request has finished on IO.
        withContext(Dispatchers.Main) {
            if (clientLimitDataResponse != null) {
                if (clientLimitDataResponse.isSuccess) {
                    Log.d("limit logic : ",""+clientLimitDataResponse.result.size)
                    // Later market lookups read this list, so they follow the latest successful
                    // response.
                    clientLimitData = clientLimitDataResponse.result
                    val mmodel = clientLimitDataResponse.result
                    // Every runner is visited for each limit entry, with no check on eid or mt.
                    for (mm in mmodel) {
                        for (i in rmodel.indices) {
                            rmodel[i].mnRt.value = if (rmodel[i].mnRt.value==0.0)  mm.mmr else 0.0
                            rmodel[i].mxRt.value = if (rmodel[i].mxRt.value==0.0)  mm.mxr else 0.0
                            rmodel[i].clMxSt.value =  if (rmodel[i].clMxSt.value==0.0) mm.mxs else 0.0
                            Log.d("max data : ","Runner : "+  rmodel[i].clMxSt.value+" Limit : "+mm.mxs)
                            rmodel[i].clMnSt.value = if (rmodel[i].clMnSt.value==0.0) mm.mms else 0.0
                            rmodel[i].appClientProfit = if (rmodel[i].appClientProfit==0.0) mm.mmp else 0.0
                            rmodel[i].au = mm.isMiu
                            rmodel[i].ur = if (rmodel[i].ur==0.0) mm.mur else 0.0
                            rmodel[i].cbr = mm.isMbr
                            rmodel[i].clr = mm.isMlr
                            rmodel[i].pb = mm.isMip
                        }
                    }
                }
            }
        }
    }
}

/**
 * An unsuccessful response keeps the previous limit list.
 */
fun handleClientLimitResponse(response: ClientLimitDataResponse){

    if (response.isSuccess) {
        Log.d("limit logic : ", ""+response.result.size)
        clientLimitData = response.result
    }

}

fun callApiBlockedMarketData() {
    val errorHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        throwable.printStackTrace()
    }
    val job = Job()
    val scope = CoroutineScope(job + Dispatchers.IO)
    scope.launch(errorHandler) {

        val blockedMarketResponse =  marketViewModel.getBlockedMarketData(
            preferenceManager!!.appUrl!!,preferenceManager!!.keyAuthToken!!)
        // This stays on IO; checkIfMarketIsBlocked reads the blocked sports, tournaments,
        // matches and markets from this list.
        withContext(Dispatchers.IO) {
            if (blockedMarketResponse != null) {
                if (blockedMarketResponse.isSuccess == true) {
                    blockedMarketDataList.addAll(blockedMarketResponse.result?.data ?: listOf())
                }
            }
        }
    }
}

/**
 * This is the raw Dp number, in dp and not pixels; 56.dp gives 56f.
 */
private fun bottomSheetHeightValue(bottomSheetHeight: State<Dp>): Float {
    return bottomSheetHeight.value.value
}

// Shared market screen state: the observable flags, text values, web views, sheet and
// scope handles, and the lists that the market screen reads and updates.

var isSuperOverVideoStarted = false
/**
 * Each lateinit holder must be assigned before its first read, or the read throws
 * UninitializedPropertyAccessException.
 */
lateinit var superOverVideoPaused: MutableState<Boolean>
lateinit var selectedSuperOverTournamentId: MutableState<Int>
lateinit var selectedSuperOverMatchId: MutableState<Int>
lateinit var scoreVisible: MutableState<Boolean>
lateinit var isWalletVisible: MutableState<Boolean>
lateinit var quickBetSheetVisible: ModalBottomSheetState
lateinit var marketScope: CoroutineScope
lateinit var sportName: MutableState<String>
lateinit var isMenuVisible: MutableState<Boolean>
lateinit var isMatchFav: MutableState<Boolean>
lateinit var placeBetLoaderVisible: MutableState<Boolean>

lateinit var balance: MutableState<String>
lateinit var liability: MutableState<String>
lateinit var cashoutLoaderVisible: MutableState<Boolean>
lateinit var videoVisible: MutableState<Boolean>

lateinit var cashOutDailogVisible: MutableState<Boolean>
/**
 * Null until assigned, so readers must handle null.
 */
var cashOutMarketData: MarketModel? = null
lateinit var liabilityDailogVisible: MutableState<Boolean>
lateinit var selectedCategoryId: MutableState<Int>
lateinit var clickEnable: MutableState<Boolean>
lateinit var selectedBetIndex: MutableState<Int>
lateinit var isLiveTabClicked: MutableState<Boolean>
/**
 * Plain Boolean rather than MutableState, so changing it never triggers recomposition.
 */
var isAuthenctionApiRunning = false

lateinit var scoreUrl: MutableState<String>
lateinit var videoUrl: MutableState<String>
/**
 * Nullable, unlike scoreView, so callers must handle the case where no video web view is set.
 */
var videoView: WebView? = null
lateinit var scoreView: WebView
lateinit var sheetVisible: MutableState<Boolean>

/**
 * These lists are created empty when the file loads, so reading them never throws, and adding or
 * removing items recomposes their readers.
 */
var categoryList: SnapshotStateList<MarketCategory> = mutableStateListOf<MarketCategory>()
var walletResultList: SnapshotStateList<WalletResult> = mutableStateListOf<WalletResult>()
var categoryIdShowList: SnapshotStateList<Int> = mutableStateListOf<Int>()
var betIdShowList: SnapshotStateList<Int> = mutableStateListOf<Int>()
var blockedMarketDataList: SnapshotStateList<BlockedMarketData> = mutableStateListOf<BlockedMarketData>()
lateinit var bookDailogShow: MutableState<Boolean>
// Screen state that InitPage creates and hands over.
lateinit var marketLoaderVisible: MutableState<Boolean>
lateinit var snackMessage: MutableState<String>
lateinit var snackSucessType: MutableState<Boolean>
lateinit var selectedBID: MutableState<Int>
lateinit var selectedBetDetailId: MutableState<Int>
lateinit var minRate: MutableState<Double>
lateinit var maxRate: MutableState<Double>
lateinit var selectedUr: MutableState<Double>
lateinit var selectedPoint: MutableState<Int>
lateinit var selectedFancyType: MutableState<Int>
lateinit var errorVisibleMarket: MutableState<Boolean>
lateinit var profit: MutableState<String>

@Composable
fun InitPage(){

    // Each holder below goes through remember, so every recomposition hands the same state object
    // to its top-level variable. Code reading that variable always sees one instance for the life
    // of this composition.
    val backColor =remember { mutableStateOf(Color.White)}
    com.galrelor.screens.backColor = backColor
    val layColor =remember { mutableStateOf(Color.White)}
    com.galrelor.screens.layColor = layColor
    val lightBackColor =remember { mutableStateOf(Color.White)}
    com.galrelor.screens.lightBackColor = lightBackColor
    val lightLayColor =remember { mutableStateOf(Color.White)}
    com.galrelor.screens.lightLayColor = lightLayColor
    val rateTextColor =remember { mutableStateOf(Color.White)}
    com.galrelor.screens.rateTextColor = rateTextColor

    // These five assignments run on every recomposition, not just the first. Any value written to
    // these holders elsewhere is replaced by the dark-mode or theme colour the next time InitPage
    // recomposes.
    backColor.value= if(preferenceManager.getDarkMode()) Color(0xFF305360) else com.galrelor.ui.theme.BackColor
    layColor.value= if(preferenceManager.getDarkMode()) Color(0xFF5D2E4C) else com.galrelor.ui.theme.LayColor
    lightBackColor.value= if(preferenceManager.getDarkMode()) Color(0xFF54737E) else com.galrelor.ui.theme.LightBackColor
    lightLayColor.value= if(preferenceManager.getDarkMode()) Color(0xFF915E7F) else com.galrelor.ui.theme.LightLayColor
    rateTextColor.value= if(preferenceManager.getDarkMode()) Color.White else Color.Black

    val marketLoaderVisible= remember { mutableStateOf(true) }
    com.galrelor.screens.marketLoaderVisible = marketLoaderVisible
    val matchFav= remember { mutableStateOf(false) }
    isMatchFav = matchFav
    val walletVisible= remember { mutableStateOf(false) }
    isWalletVisible = walletVisible
    val menuVisible= remember { mutableStateOf(false) }
    isMenuVisible = menuVisible
    val showPlaceHolder= remember { mutableStateOf(false) }
    com.galrelor.screens.showPlaceHolder = showPlaceHolder
    val placeBetLoaderVisible= remember { mutableStateOf(false) }
    com.galrelor.screens.placeBetLoaderVisible = placeBetLoaderVisible
    val clickEnable= remember { mutableStateOf(true) }
    com.galrelor.screens.clickEnable = clickEnable
    val snackMessage= remember{ mutableStateOf("") }
    com.galrelor.screens.snackMessage = snackMessage
    val snackSucessType= remember { mutableStateOf(true) }
    com.galrelor.screens.snackSucessType = snackSucessType
    val popupSelectedId= remember{ mutableStateOf(0) }
    com.galrelor.screens.popupSelectedId = popupSelectedId
    val selectedBID= remember{ mutableStateOf(0) }
    com.galrelor.screens.selectedBID = selectedBID
    val selectedBetDetailId= remember{ mutableStateOf(0) }
    com.galrelor.screens.selectedBetDetailId = selectedBetDetailId
    val backSelected= remember{ mutableStateOf(0) }
    isBackSelected = backSelected
    val selectedRate= remember{ mutableStateOf("") }
    com.galrelor.screens.selectedRate = selectedRate
    val selectedClientProfit= remember{ mutableStateOf(0.0) }
    com.galrelor.screens.selectedClientProfit = selectedClientProfit
    val minStack= remember{ mutableStateOf(0.0) }
    com.galrelor.screens.minStack = minStack
    val maxStack= remember{ mutableStateOf(0.0) }
    com.galrelor.screens.maxStack = maxStack
    val minRate= remember{ mutableStateOf(0.0) }
    com.galrelor.screens.minRate = minRate
    val maxRate= remember{ mutableStateOf(0.0) }
    com.galrelor.screens.maxRate = maxRate
    val selectedUr= remember{ mutableStateOf(0.0) }
    com.galrelor.screens.selectedUr = selectedUr
    val selectedPoint= remember{ mutableStateOf(0) }
    com.galrelor.screens.selectedPoint = selectedPoint
    val selectedFancyType= remember{ mutableStateOf(0) }
    com.galrelor.screens.selectedFancyType = selectedFancyType
    val errorVisibleMarket= remember{ mutableStateOf(false) }
    com.galrelor.screens.errorVisibleMarket = errorVisibleMarket
    val superOverVideoPaused= remember{ mutableStateOf(false) }
    com.galrelor.screens.superOverVideoPaused = superOverVideoPaused
    val liveTabClicked= remember{ mutableStateOf(false) }
    isLiveTabClicked = liveTabClicked
    val scoreUrl= remember{ mutableStateOf("") }
    com.galrelor.screens.scoreUrl = scoreUrl
    val sheetVisible= remember{ mutableStateOf(true) }
    com.galrelor.screens.sheetVisible = sheetVisible
    val sportName= remember{ mutableStateOf("") }
    com.galrelor.screens.sportName = sportName
    // The sheet starts Hidden. Because skipHalfExpanded is false, it can also rest half expanded.
    quickBetSheetVisible = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = false)

    val balance= remember { mutableStateOf("0.0") }
    com.galrelor.screens.balance = balance
    val liability= remember { mutableStateOf("0.0") }
    com.galrelor.screens.liability = liability
    val videoUrl= remember { mutableStateOf("") }
    com.galrelor.screens.videoUrl = videoUrl
    val livePos= remember { mutableStateOf(0) }
    com.galrelor.screens.livePos = livePos
    val stack= remember{ mutableStateOf(TextFieldValue(""))}
    com.galrelor.screens.stack = stack
    val profit= remember{ mutableStateOf("0.00") }
    com.galrelor.screens.profit = profit
    val days= remember{ mutableStateOf("00") }
    com.galrelor.screens.days = days
    val hours= remember{ mutableStateOf("00") }
    com.galrelor.screens.hours = hours
    val minute= remember{ mutableStateOf("00") }
    com.galrelor.screens.minute = minute
    val seconds= remember{ mutableStateOf("00") }
    com.galrelor.screens.seconds = seconds
    val videoVisible= remember{ mutableStateOf(false) }
    com.galrelor.screens.videoVisible = videoVisible
    val scoreVisible= remember{ mutableStateOf(false) }
    com.galrelor.screens.scoreVisible = scoreVisible
    val selectedBetIndex= remember{ mutableStateOf(0) }
    com.galrelor.screens.selectedBetIndex = selectedBetIndex
    val selectedCategoryId=remember { mutableStateOf(0) }
    com.galrelor.screens.selectedCategoryId = selectedCategoryId
    val selectedSuperOverMatchId= remember { mutableStateOf(0) }
    com.galrelor.screens.selectedSuperOverMatchId = selectedSuperOverMatchId
    val selectedSuperOverTournamentId= remember { mutableStateOf(0) }
    com.galrelor.screens.selectedSuperOverTournamentId = selectedSuperOverTournamentId
    val cashoutLoaderVisible= remember { mutableStateOf(false) }
    com.galrelor.screens.cashoutLoaderVisible = cashoutLoaderVisible


    val cashOutDailogVisible= remember { mutableStateOf(false) }
    com.galrelor.screens.cashOutDailogVisible = cashOutDailogVisible

    val liabilityDailogVisible= remember { mutableStateOf(false) }
    com.galrelor.screens.liabilityDailogVisible = liabilityDailogVisible

    val marketScope= rememberCoroutineScope()
    com.galrelor.screens.marketScope = marketScope
    val bookDailogShow = remember { mutableStateOf(false) }
    com.galrelor.screens.bookDailogShow = bookDailogShow


    // The Unit key makes this run once each time InitPage enters composition. Recomposition never
    // repeats these calls, and they start in the order listed.
    LaunchedEffect(Unit) {
        callApiBlockedMarketData()
        getChips()
        callAPIIPAddress()
        callgetClientLimitApi()
        // isSuperOver is read only here, at launch. Changing it afterwards does not reload event
        // details. Either `!!` throws if the app instance or its view model is null.
        callAPIEventDetails(if(isSuperOver) GalrelorApp.instance!!.appViewModel!!.getSuperOverMatchId() else mAppViewModel.getMatchId())
    }


    Box(modifier = Modifier,
        contentAlignment = Alignment.TopStart
        ) {

        Column(modifier =Modifier,verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start){

            Box(modifier = Modifier
                .weight(9.25f)
                .fillMaxHeight()
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.inverseSurface),
                contentAlignment = Alignment.TopStart){
                // The shimmer shows while the loader flag is true. Every branch in the else part
                // reads market models with `!!`, so they must be loaded before the flag turns
                // false.
                AnimatedContent(targetState = marketLoaderVisible.value) {
                    if (it)
                        ShimmerMatchItem(progressLoading = marketLoaderVisible, matchType = activity!!.intent.getStringExtra("matchType"))
                    else {
                        if (activity!!.intent.getStringExtra("matchType").equals("horsebook")) {
                            // This throws if the model value or its markets list is null. An empty
                            // list shows EmptyAnimation instead.
                            if (marketViewModel.marketModelId_2.value?.markets?.size!! > 0) {
                                if (marketViewModel.marketModelId_2.value?.sportId!! == 4){
                                    CricketView()
                                }
                                else {
                                    GeneralView(marketViewModel.marketModelId_2.value?.markets?.size!!)
                                }
                            } else {
                                EmptyAnimation()
                            }
                        }
                        else if (activity!!.intent.getStringExtra("matchType")
                                .equals("bullfight")
                        ) {
                            // These writes happen during composition, so both values go back to 0
                            // each time this branch recomposes.
                            getSuperMarketViewModel().gameSelected.value = 0
                            getSuperMarketViewModel().tabId.value = 0
                            // Unlike the horsebook branch, an empty markets list here renders
                            // nothing at all.
                            if (marketViewModel.marketModelId_2.value?.markets?.size!! > 0) {
                                BullFightHorseRace()
                            }
                        }
                        else if (activity!!.intent.getStringExtra("matchType")
                                .equals("teenpati")
                        ) {
                            getSuperMarketViewModel().gameSelected.value = 0
                            getSuperMarketViewModel().tabId.value = 0
                            if (marketViewModel.marketModelId_2.value?.markets?.size!! > 0) {
                                TeenPati()
                            }
                        }
                        else {
                            // The super-over preference value 4 is checked before any sportId
                            // routing, so it wins over the intent's sportId.
                            if (activity!!.preferenceManager.getSuperOver() == 4) {
                                getSuperMarketViewModel().gameSelected.value = 0
                                getSuperMarketViewModel().tabId.value = 0
                                // The conditions are evaluated left to right and stop at the first
                                // non-empty list. A model reached before that whose value or
                                // markets is null throws.
                                if (getSuperMarketViewModel().oddEvenMarketIdModel.value?.markets?.size!! > 0 || getSuperMarketViewModel().oddeveninnings2MarketIdModel.value?.markets?.size!! > 0 || getSuperMarketViewModel().oddEvenBallMarketIdModel.value?.markets?.size!! > 0 ||
                                    getSuperMarketViewModel().oddEvenBallMarketIdModel2.value?.markets?.size!! > 0 || getSuperMarketViewModel().marketModelId_2.value?.markets?.size!! > 0) {
                                    OddEvenView()
                                } else {
                                    EmptyAnimation()
                                }
                            } else {
                                // A missing sportId extra reads as 0, which matches none of the
                                // ids below and ends in GeneralView.
                                if (activity!!.intent.getIntExtra("sportId",0) == 4) {
                                    // A positive categoryId_2 selects OneToNineView2 over
                                    // CricketView for sportId 4.
                                    if (activity!!.appViewModel.categoryId_2 > 0)
                                        OneToNineView2()
                                    else
                                        CricketView()
                                }
                                else if (activity!!.intent.getIntExtra("sportId",0) == 1111) {
                                    VirtualGameView()
                                }
                                else if (activity!!.intent.getIntExtra("sportId",0) == 3503) {
                                    FifaView()
                                }
                                else if (activity!!.intent.getIntExtra("sportId",0) == 34115) {
                                    VirtualTeenPattiView()
                                }
                                else if (activity!!.intent.getIntExtra("sportId",0) == 34113) {
                                    VirtualLucky7View()
                                }
                                else if (activity!!.intent.getIntExtra("sportId",0) == 34114) {
                                    VirtualDragonTigerView()
                                }
                                else {
                                    // The `!!` throws here too if the model or its markets is
                                    // null, even though GeneralView receives only a count.
                                    GeneralView(marketViewModel.marketModelId_2.value?.markets?.size!!)
                                }
                            }
                        }

                    }
                }

            }

        }

        // The badge is hidden only when the count string is exactly "0/0". Any other text,
        // including an empty string, shows it.
        AnimatedVisibility(visible = !marketViewModel.betCountString.value.equals("0/0"),modifier = Modifier.align(
            Alignment.BottomEnd)
        ) {
            // The outer box and the card carry the same click handler, so a tap on either behaves
            // the same way.
            Box(modifier = Modifier
                .align(Alignment.BottomEnd)
                .clickable {
                    if (activity!!.isLoggedIn()) {
                        // When the activity is not visible, it is closed and a new HomeActivity2
                        // is started with the same matchType, matchId and sportId.
                        // isFromOpenMarket is set to true so the new screen can tell how it was
                        // opened.
                        if (!activity!!.isActivityVisible){
                            activity!!.finish()
                            // startActivity is still called on the finishing activity. finish only
                            // schedules the close, so the launch goes through.
                            activity!!.startActivity(Intent(activity, HomeActivity2::class.java).apply {
                                putExtra("matchType",activity!!.intent.getStringExtra("matchType"))
                                putExtra("matchId",activity!!.intent.getStringExtra("matchId"))
                                putExtra("sportId",activity!!.intent.getIntExtra("sportId",0))
                                putExtra("isFromOpenMarket",true)
                            })
                        }
                        else
                            MarketInitPageSheetToggle()
                    } else activity!!.clickLogin()
                }) {
                Card(modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(10.sdp)
                    .size(35.sdp)
                    .clickable {
                        if (activity!!.isLoggedIn()) {
                            if (!activity!!.isActivityVisible){
                                activity!!.finish()
                                activity!!.startActivity(Intent(activity, HomeActivity2::class.java).apply {
                                    putExtra("matchType",activity!!.intent.getStringExtra("matchType"))
                                    putExtra("matchId",activity!!.intent.getStringExtra("matchId"))
                                    putExtra("sportId",activity!!.intent.getIntExtra("sportId",0))
                                    putExtra("isFromOpenMarket",true)
                                })
                            }
                            else
                                MarketInitPageSheetToggle()
                        } else activity!!.clickLogin()
                    }, shape = CircleShape,
                    elevation = CardDefaults.cardElevation(8.sdp),
                    colors = CardDefaults.cardColors(if (activity!!.preferenceManager.getDarkMode())
                        MaterialTheme.colorScheme.surfaceDim
                    else MaterialTheme.colorScheme.primary)
                ) {
                    Image(painter = painterResource(R.drawable.ic_bet_slip), contentDescription = "",modifier=Modifier.padding(5.dp))
                }
                Box(modifier = Modifier
                    .padding(start = 8.sdp, top = 1.sdp)
                    .background(
                        MaterialTheme.colorScheme.onBackground,
                        RoundedCornerShape(6.sdp)
                    )
                    .padding(start = 4.sdp, top = 2.sdp, end = 4.sdp, bottom = 2.sdp)
                    ,
                    contentAlignment = Alignment.TopStart){
                    // This is the same string that controls the badge's visibility, so the label
                    // never shows "0/0".
                    Text(
                        marketViewModel.betCountString.value, modifier = Modifier.align(
                            Alignment.Center
                        ),  color = MaterialTheme.colorScheme.background,
                        fontSize = 8.ssp,fontWeight = FontWeight.Bold, lineHeight = 13.ssp)
                }
            }
        }

        // Children of this Box are drawn in order, so each later overlay sits above the market
        // content. QuickBetView is the topmost layer.
        CustomSnack()
        ShowCashOutDailog()

        LiabilityReportUI()

        // declareWinner is called from composable content. It runs whenever the cashout loader
        // becomes visible and again on any recomposition of this block.
        AnimatedVisibility(visible = cashoutLoaderVisible.value, enter = fadeIn(), exit = fadeOut()) {
            // Screens opened through the bet-slip relaunch carry isFromOpenMarket=true, so they
            // skip the declareWinner call.
            if (!activity!!.intent.getBooleanExtra("isFromOpenMarket",false))
                GalrelorApp.instance!!.declareWinner(activity,"")
        }
        ShowBookDailog()

        BottomSheet()

        QuickBetView()

    }
}


@Composable
fun BoxScope.CustomSnack() {
    // The snackbar collapses to zero height while no error is visible.
    CustomSnackBar(
        snackMessage.value,
        snackSucessType.value,
        Modifier.padding(10.sdp).fillMaxWidth().height(if (errorVisibleMarket.value) 60.sdp else 0.dp)
            .align(Alignment.BottomStart).animateContentSize(
                spring(
                    dampingRatio = 0.5f,
                    stiffness = 1500f
                )
            )
    )
}

@Composable
fun ContentSection() {
    val listState: LazyListState = rememberLazyListState()
    val scope: CoroutineScope = rememberCoroutineScope()
    val tabName: MutableState<String> = remember {
        mutableStateOf("All")
    }
    // The shared reference is repointed to this screen's remembered tab state on each composition.
    selectedTabName = tabName
    // Both !! calls throw if user details or its tournament list are null.
    val currentUser: UserDetails = mAppViewModel.userDetails!!
    val sportTournamentList: List<SportTournamentList> = currentUser.sportTournamentList!!
    // Sorted ascending by tid. A null tid sorts first, and the !! below would then throw.
    val data: List<SportTournamentList> = sportTournamentList.sortedWith(compareBy { it.tid })
    // The tournament with the lowest id is selected by default.
    if (data.size > 0) {
        // This runs on every recomposition, so any other selected id is reset to the lowest one.
        selectedSuperOverTournamentId.value = data[0].tid!!
    }
    var onClick: (MarketCategory) -> Unit = ContentSectionOnClick
    var superOverOnClick: (MatchModel) -> Unit = ContentSectionSuperOverOnClick
    var superOverCategoryOnClick: (SportTournamentList) -> Unit = ContentSectionSuperOverCategoryOnClick
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().animateContentSize()
                .background(MaterialTheme.colorScheme.inverseSurface), state = listState
        ) {
            if (!isSuperOver) {
                items(items = marketViewModel.finalList, itemContent = {
                    MarketSwipliststatustyle1(modifier = Modifier.fillMaxWidth(), data = it, discription = "guru", eid = "eid", onClickEvent = onClick)
                })
            }
            else {
                // All tournaments are built in one lazy item, so they are composed together rather
                // than on scroll.
                item {
                    Column(modifier = Modifier.animateContentSize()) {
                        data.forEach { itemData ->
                            SuperOverSwipliststatustyle1(modifier = Modifier.fillMaxSize(), data = itemData, discription = "guru", onClickEvent = {
                                superOverCategoryOnClick(itemData)
                            }, onMatchClick = superOverOnClick)
                        }
                    }
                }
            }
        }
    }
}


/**
 * Must be assigned before any info icon is tapped. Otherwise the click handler throws
 * UninitializedPropertyAccessException. It holds clmaxs of the market whose info icon was tapped
 * last.
 */
lateinit var maxStack:MutableState<Double>
/**
 * Holds clmins of the market whose info icon was tapped last. It has the same initialization rule
 * as maxStack.
 */
lateinit var minStack:MutableState<Double>
/**
 * Holds maxpl of the market whose info icon was tapped last. It has the same initialization rule
 * as maxStack.
 */
lateinit var selectedClientProfit:MutableState<Double>

// One market row of the lazy list: header with name, live badge, cash-out and limit info,
// followed by the collapsible list of runners.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.ItemMarket(model: MarketModel) {
    // This is per row and survives recomposition. It resets to closed when the item leaves
    // composition, for example after scrolling out of the lazy list.
    val showLimit = remember { mutableStateOf(false) }
    // These ft values collapse per bId. Every other ft, including 6, 11 and 12, collapses per
    // mscd. showInPlay below repeats the same set, so the two must be kept in step.
    val isBetIdWiseShow = model.ft == 0 || model.ft == 7 || model.ft == 10 || model.ft == 14 ||
            model.ft == 15 || model.ft == 9
    Column(
        modifier = Modifier
            .animateItemPlacement()
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For ft 6 the title comes from the category of mscd, or is empty when there is no
        // category. Every other ft requires btn to be non-null, and a null btn throws here.
        val btn =
            when (model.ft) {
                6 -> {
                    if (model.isCategoryAvailable()) {
                        getCategoryName(model.mscd)
                    } else {
                        ""
                    }
                }
                else -> model.btn!!
            }
        // An id in the show list means the runner list of that market is collapsed
        val isCollapsed = if (isBetIdWiseShow) {
            model.bId in betIdShowList
        } else {
            model.mscd in categoryIdShowList
        }

        // An ft 6 market without a category gets no header and no collapse toggle. Its runner list
        // below is outside this check and still follows isCollapsed.
        if (model.ft != 6 || model.isCategoryAvailable()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.sdp)
                        .background(
                            color = MaterialTheme.colorScheme.inverseSurface
                        )
                        .padding(
                            start = 8.sdp,
                            top = 8.sdp,
                            end = 8.sdp, bottom = if (model.ft == 0) 6.sdp else 8.sdp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // Reading the state value here makes the header recompose when the cash-out
                    // amount changes.
                    val cashOutValue = model.cashOut.value

                    val setCashoutLableShow = (setCashoutLableShow(model, cashOutValue))
                    val setCashoutShow = setCashoutShow(model, cashOutValue)
                    // The LIVE badge appears only for the bet-id-keyed ft values, and only while
                    // inply is true.
                    val showInPlay = (model.ft == 0 ||model.ft==7|| model.ft==10 || model.ft == 14 || model.ft == 15 || model.ft == 9) && model.inply
                    Row(
                        modifier = Modifier
                            .weight(.52f)
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title is narrower (100.sdp against 200.sdp) when the LIVE badge
                            // shares the row. The marquee scrolls long names without end instead
                            // of clipping them.
                            Text(
                                modifier = Modifier
                                    .widthIn(max = if (showInPlay) 100.sdp else 200.sdp)
                                    .basicMarquee(iterations = Int.MAX_VALUE),
                                text = btn,
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 12.ssp,
                                lineHeight = 12.ssp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 2
                            )
                            // Only ft 0 shows the matched total, built from ttm.
                            if (model.ft == 0) {
                                val totalVolume =
                                    getTotalVolume(model.ttm.value)
                                Text(
                                    modifier = Modifier.padding(top = 2.sdp),
                                    text = totalVolume,
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 10.ssp,
                                    lineHeight = 11.ssp,
                                )
                            }
                        }
                        Spacer(Modifier.size(4.sdp))
                        if (showInPlay) {
                            Box(
                                modifier = Modifier
                                    .background(successGreen, shape = RoundedCornerShape(8.sdp))
                            ) {
                                Row(
                                    modifier = Modifier
                                        .padding(
                                            horizontal = 4.sdp,
                                            vertical = 2.sdp
                                        ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_play),
                                        contentDescription = "",
                                        modifier = Modifier.size(10.sdp),
                                        colorFilter = ColorFilter.tint(Color.White)
                                    )
                                    Spacer(Modifier.size(2.sdp))
                                    Text(
                                        text = "LIVE",
                                        color = Color.White,
                                        fontSize = 8.ssp,
                                        lineHeight = 9.ssp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }

                            }
                        }

                    }
                    Row(
                        modifier = Modifier
                            .weight(.48f)
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        Box(
                            modifier = Modifier,

                            ) {

                            // Both cash-out views hide while the limit panel is open, because they
                            // share the same end-aligned Box. The 24.sdp end padding keeps them
                            // clear of the 17.sdp info icon.
                            androidx.compose.animation.AnimatedVisibility(
                                modifier = Modifier
                                    .padding(end = 24.sdp)
                                    .align(Alignment.CenterEnd),
                                visible = setCashoutLableShow && !showLimit.value,
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                Box(
                                    modifier = Modifier
                                        .background(
                                            MaterialTheme.colorScheme.background,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(
                                                .5.dp,
                                                successGreen
                                            ), RoundedCornerShape(4.sdp)
                                        )
                                        .padding(
                                            start = 3.sdp,
                                            top = 2.sdp,
                                            end = 3.sdp,
                                            bottom = 2.sdp
                                        )
                                        .align(Alignment.CenterEnd)
                                ) {
                                    Row(
                                        modifier = Modifier.align(Alignment.Center),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = "CASHOUT\n AVAILABLE",
                                            color = successGreen,
                                            fontSize = 7.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 8.ssp
                                        )
                                    }
                                }

                            }
                            // This shows the cash-out amount itself. Its visibility comes from
                            // setCashoutShow, not from setCashoutLableShow.
                            androidx.compose.animation.AnimatedVisibility(
                                modifier = Modifier
                                    .padding(end = 24.sdp)
                                    .align(Alignment.CenterEnd),
                                visible = (setCashoutShow && !showLimit.value),
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                Box(
                                    modifier = Modifier
                                        .background(
                                            color = Color(0xFF58B86A),
                                            shape = RoundedCornerShape(4.sdp)
                                        )
                                        .padding(
                                            start = 4.sdp,
                                            top = 2.sdp,
                                            end = 4.sdp,
                                            bottom = 2.sdp
                                        )
                                        .align(Alignment.CenterEnd)
                                        .clickable {
                                            cashoutClick(model)()
                                        }

                                ) {
                                    Column(
                                        modifier = Modifier.align(Alignment.Center),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = "CASHOUT",
                                            color = Color.White,
                                            fontSize = 6.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 7.ssp
                                        )
                                        Spacer(Modifier.size(1.sdp))
                                        Text(
                                            text = model.cashOut.value.toString(),
                                            color = if (model.cashOut.value > 0.0) darkGreen else Color.Red,
                                            fontSize = 7.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 7.ssp,
                                            modifier = Modifier
                                                .background(
                                                    Color.White,
                                                    RoundedCornerShape(6.sdp)
                                                )
                                                .padding(horizontal = 3.sdp)
                                        )
                                    }

                                }

                            }
                            Box(
                                modifier = Modifier
                                    .background(
                                        if (showLimit.value) MaterialTheme.colorScheme.primary else Color.Transparent,
                                        shape = RoundedCornerShape(12.sdp)
                                    )
                                    .align(Alignment.CenterEnd)
                                    .padding(2.sdp)

                            ) {
                                androidx.compose.animation.AnimatedVisibility(
                                    visible = showLimit.value,
                                    enter = fadeIn(),
                                    exit = fadeOut()
                                ) {
                                    // A clmaxs of -1.0 means there is no upper stake. The upper
                                    // bound then shows the no-limit label. clmins must be
                                    // non-null, and the non-null assertion on context throws if it
                                    // is unset. toInt truncates, so 99.9 becomes 99. With clmins
                                    // 100.0 and clmaxs 5000.0, the text is
                                    // formatAlphabetNumber(100) and formatAlphabetNumber(5000)
                                    // joined by "-".
                                    val stackLimit = if (model.clmaxs != -1.0) {
                                        "${Utility.formatAlphabetNumber(model.clmins?.toInt()!!)}-${Utility.formatAlphabetNumber(model.clmaxs?.toInt()!!)}"
                                    } else {
                                        "${Utility.formatAlphabetNumber(model.clmins?.toInt()!!)}-${context!!.getString(R.string.lbl_no_limit)}"
                                    }
                                    Column(
                                        modifier = Modifier.padding(
                                            start = 8.sdp,
                                            top = .5.dp,
                                            end = 20.sdp,
                                            bottom = .5.dp
                                        )
                                    ) {
                                        Row {
                                            Text(
                                                text = "Stack Limit : ",
                                                color = MaterialTheme.colorScheme.onPrimary,
                                                fontSize = 7.ssp,
                                                lineHeight = 10.ssp,
                                                fontWeight = FontWeight.Normal
                                            )
                                            Text(
                                                text = stackLimit,
                                                color = MaterialTheme.colorScheme.onPrimary,
                                                fontSize = 7.ssp,
                                                lineHeight = 10.ssp,
                                                fontWeight = FontWeight.SemiBold
                                            )
                                        }
                                        Row {
                                            Text(
                                                text = "Max Profit : ",
                                                color = MaterialTheme.colorScheme.onPrimary,
                                                fontSize = 7.ssp,
                                                lineHeight = 10.ssp,
                                                fontWeight = FontWeight.Normal
                                            )
                                            // A maxpl of -1.0 means unlimited profit and shows the
                                            // no-limit label. Any other value must be non-null and
                                            // is truncated to an Int before formatting.
                                            val maxProfit = if (model.maxpl == -1.0) {
                                                context!!.getString(R.string.lbl_no_limit)
                                            } else {
                                                Utility.formatAlphabetNumber(model.maxpl?.toInt()!!)
                                            }
                                            Text(
                                                text = maxProfit!!,
                                                color = MaterialTheme.colorScheme.onPrimary,
                                                fontSize = 7.ssp,
                                                lineHeight = 10.ssp,
                                                fontWeight = FontWeight.SemiBold
                                            )
                                        }
                                    }

                                }
                                Image(
                                    painter = painterResource(id = if (showLimit.value) R.drawable.ic_selected_eye else R.drawable.ic_info),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(17.sdp)
                                        .align(Alignment.CenterEnd)
                                        .clickable {
                                            // This flips only this row's panel. It also copies
                                            // this market's limits into the shared file-level
                                            // states, so the last tapped market wins. clmins,
                                            // clmaxs and maxpl must all be non-null, or the tap
                                            // throws.
                                            showLimit.value = !showLimit.value
                                            minStack.value = model.clmins!!
                                            maxStack.value = model.clmaxs!!
                                            selectedClientProfit.value = model.maxpl!!
                                        }
                                )

                            }
                        }
                        Spacer(Modifier.size(6.sdp))
                        Box(
                            modifier = Modifier
                                .size(18.sdp)
                                .background(greyExtraLight, RoundedCornerShape(8.sdp))
                                .clickable {
                                    // Toggling adds the id when it is absent and removes it when
                                    // present. The contains check keeps the list free of
                                    // duplicates, so one removal is enough to expand the market
                                    // again.
                                    if (isBetIdWiseShow) {
                                        if (betIdShowList.contains(model.bId)) {
                                            betIdShowList.remove(model.bId)
                                        } else {
                                            betIdShowList.add(model.bId)
                                        }
                                    } else if (categoryIdShowList.contains(model.mscd)) {
                                        categoryIdShowList.remove(model.mscd)
                                    } else {
                                        categoryIdShowList.add(model.mscd)
                                    }
                                }
                        ) {
                            // The up arrow means the runner list is expanded. The down arrow means
                            // it is collapsed.
                            Icon(
                                imageVector = ImageVector.vectorResource(id = if (!isCollapsed) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down),
                                modifier = Modifier
                                    .size(9.sdp)
                                    .align(Alignment.Center),
                                contentDescription = "",
                            )
                        }

                    }

                }
                // When collapsed, a 2.sdp gap keeps consecutive headers from touching.
                AnimatedVisibility(visible = isCollapsed) {
                    Spacer(Modifier.height(2.sdp))
                }
            }
        }
        // This sits outside the header condition, so markets without a header still show their
        // runners when not collapsed.
        AnimatedVisibility(
            visible = !isCollapsed
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.sdp)
                    .background(
                        color = MaterialTheme.colorScheme.surfaceBright,
                        shape = RoundedCornerShape(10.sdp)
                    )
                    .padding(start = 2.sdp, top = 2.sdp, end = 2.sdp),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each ft picks its runner row layout. ft 6, 11 and 12 share the session
                    // layout. An ft not matched here draws nothing for its runners, while its
                    // header is still shown.
                    if (model.runnerModelList.isNotEmpty()) {
                        model.runnerModelList.forEach { data ->
                            when {
                                model.ft == 0 -> {
                                    ItemMainMatch(data)
                                }

                                model.ft == 10 || model.ft == 7 -> {
                                    ItemManualMatch(data)
                                }

                                model.ft == 14 -> {
                                    ItemPremiumOddsMatch(data)
                                }

                                model.ft == 15 -> {
                                    ItemSportsBook(data)
                                }

                                model.ft == 6 || model.ft == 11 || model.ft == 12 -> {
                                    ItemSession(data)
                                }

                                model.ft == 9 -> {
                                    ItemLineMarket(data)
                                }
                            }

                        }
                    }
                }
            }

        }
    }


}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ItemSession(model: RunnerModel?) {

    val backColor =
        remember { androidx.compose.animation.Animatable(backColor.value) }
    val layColor =
        remember { androidx.compose.animation.Animatable(layColor.value) }


    // Re-runs when the theme's back colour changes, so the animated colour settles on the new
    // value instead of keeping the old one. This effect and the br1 effect share one Animatable,
    // and a newer animateTo cancels the one in progress.
    LaunchedEffect(backColor.value) {
        backColor.animateTo(
            lightBackColor.value,
            animationSpec = tween(500)
        )
        backColor.animateTo(
            backColor.value,
            animationSpec = tween(500)
        )


    }
    // Same flash as for back, keyed on the lay colour; the lr1 effect below drives the same
    // Animatable.
    LaunchedEffect(layColor.value) {
        layColor.animateTo(
            lightLayColor.value,
            animationSpec = tween(500)
        )
        layColor.animateTo(
            layColor.value,
            animationSpec = tween(500)
        )

    }
    // model must be non-null: this line throws otherwise, and the code below reads model without
    // further null checks. Each new back rate restarts this effect, so the cell flashes light for
    // 500 ms and returns over another 500 ms. A change that arrives mid-flash cancels the running
    // flash.
    LaunchedEffect(model!!.br1.value) {
        backColor.animateTo(
            lightBackColor.value,
            animationSpec = tween(500)
        )
        backColor.animateTo(
            backColor.value,
            animationSpec = tween(500)
        )

    }
    LaunchedEffect(model.lr1.value) {
        layColor.animateTo(
            lightLayColor.value,
            animationSpec = tween(500)
        )
        layColor.animateTo(
            layColor.value,
            animationSpec = tween(500)
        )

    }

    // These market states blur the rates and show the status text over them
    val isSuspended = model.mkSt?.value in listOf(2, 3, 4, 9)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        // The row is 47.sdp, while the boxes inside are 45.sdp. The name takes 0.6 of the width
        // and the two rate cells share the remaining 0.4.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .height(47.sdp)

        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(0.6f)
                    .padding(8.sdp)
                    .height(45.sdp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // btn must be non-null. The name stays on one line and scrolls with a
                        // marquee that effectively never stops when it is too long.
                        Text(
                            text = model.btn!!,
                            fontSize = 11.ssp,
                            color = MaterialTheme.colorScheme.onBackground,
                            lineHeight = 13.ssp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE)
                        )
                    }

                    Spacer(modifier = Modifier.size(4.sdp))
                    // The book badge appears only while bs is true.
                    AnimatedVisibility(
                        visible = model.bs.value,
                        modifier = Modifier.padding(start = 10.sdp)
                    ) {

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier =
                            Modifier
                                .background(
                                    shape = RoundedCornerShape(4.sdp),
                                    color = NavIconColor
                                )
                                .padding(2.sdp)
                                .clickable(onClick = {})
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_book),
                                contentDescription = "",
                                modifier = Modifier.size(8.sdp)
                            )
                            Spacer(modifier = Modifier.size(4.sdp))
                            // The value is shown as a double in parentheses, so 5 appears as
                            // "(5.0)".
                            Text(
                                text = "(${"${model.ml.value.toDouble()}"})",
                                fontSize = 7.ssp,
                                color = Color.Black,
                                lineHeight = 7.ssp
                            )
                        }
                    }
                }
            }

            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .height(45.sdp)
                    .weight(0.4f)
            ) {
                // Suspended markets blur the rate cells by 8.sdp. animateDpAsState eases the
                // radius in and out rather than jumping.
                val blurRadius = if (isSuspended) 8.sdp else 0.sdp
                val animatedBlurRadius by animateDpAsState(targetValue = blurRadius)
                val whiteOverlayColor by androidx.compose.animation.animateColorAsState(
                    targetValue = if (isSuspended) TransparentWhite else Color.Transparent
                )

                // The clip keeps the rounded 8.sdp corners on the blurred content.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier =
                    Modifier
                        .fillMaxHeight()
                        .background(
                            color = Color.Transparent,
                            RoundedCornerShape(8.sdp)
                        )
                        .clip(RoundedCornerShape(8.sdp))
                        .blur(radius = animatedBlurRadius)


                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxHeight()
                    ) {


                        // Lay and back cells have equal weight, so each takes half of the rate
                        // area.
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier =
                            Modifier
                                .padding(end = 2.sdp)
                                .background(layColor.value, RoundedCornerShape(8.sdp))
                                .border(
                                    BorderStroke(1.dp, LayBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable(onClick = {
                                    if (clickEnable.value) {
                                        // An empty rate means there is no price, so the tap is
                                        // ignored. For a different runner the tap opens the popup
                                        // on the lay side. On the same runner, a tap on the same
                                        // side closes it, and a tap on the other side switches
                                        // sides and resets profit and stake.
                                        if (model.lr1.value.isNotEmpty()) {
                                            // A second tap on the same lay rate closes the popup
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                isBackSelected.value = 2
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else if (isBackSelected.value == 2) {
                                                popupSelectedId.value = 0
                                            } else {
                                                isBackSelected.value = 2
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            }
                                            // These selections are copied on every accepted tap,
                                            // including the one that closes the popup.
                                            selectedRate.value = model.lr1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            // The lay side takes lp1 as the point, while the back
                                            // side takes bp1.
                                            selectedPoint.value = model.lp1
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                })
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier.align(Alignment.Center)
                            ) {
                                Text(
                                    text = model.lr1?.value.toString(),
                                    fontSize = 11.ssp,
                                    color = rateTextColor.value,
                                    lineHeight = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth()
                                )
                                // The volume line appears under the lay rate only when tba1 is
                                // set, and it is built from lp1.
                                if (model.tba1 != null) {
                                    Text(
                                        text = getSessionVolume(
                                            model.lp1,
                                            model.isV1,
                                            model.mkSt!!.value
                                        ),
                                        fontSize = 9.ssp,
                                        color = rateTextColor.value,
                                        lineHeight = 13.ssp,

                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                    )
                                }

                            }
                        }
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier =
                            Modifier
                                .padding(end = 2.sdp)
                                .background(backColor.value, RoundedCornerShape(8.sdp))
                                .border(
                                    BorderStroke(1.dp, BackBorderColor),
                                    RoundedCornerShape(8.sdp)
                                )
                                .weight(.2f)
                                .height(45.sdp)
                                .padding(4.sdp)
                                .clickable(onClick = {
                                    if (clickEnable.value) {
                                        // This mirrors the lay handler with side 1, br1 and bp1.
                                        if (model.br1.value.isNotEmpty()) {
                                            // A second tap on the same back rate closes the popup
                                            if (popupSelectedId.value != model.btdId) {
                                                popupSelectedId.value = model.btdId
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            } else if (isBackSelected.value == 1) {
                                                popupSelectedId.value = 0
                                            } else {
                                                isBackSelected.value = 1
                                                profit.value = "0.00"
                                                stack.value = TextFieldValue("")
                                            }
                                            selectedRate.value = model.br1.value
                                            selectedClientProfit.value = model.appClientProfit
                                            selectedBID.value = model.bId
                                            selectedBetDetailId.value = model.btdId
                                            selectedFancyType.value = model.ft
                                            selectedRunnerModel = model
                                            selectedPoint.value = model.bp1
                                            minStack.value = model.clMnSt.value
                                            maxStack.value = model.clMxSt.value
                                            minRate.value = model.mnRt.value
                                            maxRate.value = model.mxRt.value
                                            selectedUr.value = model.ur
                                        }
                                    }
                                })
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier.align(Alignment.Center)
                            ) {
                                Text(
                                    text = model.br1?.value.toString(),
                                    fontSize = 11.ssp,
                                    color = rateTextColor.value,
                                    lineHeight = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth()
                                )
                                // The volume line appears under the back rate only when tla1 is
                                // set, and it is built from bp1.
                                if (model.tla1 != null) {
                                    Text(
                                        text = getSessionVolume(
                                            model.bp1,
                                            model.isV1,
                                            model.mkSt!!.value
                                        ),
                                        fontSize = 9.ssp,
                                        color = rateTextColor.value,
                                        lineHeight = 13.ssp,

                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                    )
                                }

                            }
                        }


                    }
                    // Older Android versions can't blur, so a blurred image is laid over the rates
                    if (isSuspended && Build.VERSION.SDK_INT < 31) {
                        // This box is drawn after the rates Row, so the cropped bg_blur image
                        // covers both cells.
                        Box(
                            modifier =
                            Modifier
                                .paint(
                                    painterResource(id = R.drawable.bg_blur),
                                    contentScale = ContentScale.Crop
                                )
                                .background(
                                    color = Color.Transparent,
                                    RoundedCornerShape(8.sdp)
                                )
                                .fillMaxSize()
                        ) {

                        }
                    }
                }
                // The status text fades in over the rates when suspended. A null status shows as
                // an empty string.
                androidx.compose.animation.AnimatedVisibility(
                    visible = isSuspended,
                    modifier = Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // While the market is suspended, a popup open for this runner is closed.
                    if (popupSelectedId.value == model.btdId)
                        popupSelectedId.value = 0


                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        Text(
                            text = model.status?.value ?: "",
                            fontSize = 9.ssp,
                            color = Color.Black,
                            lineHeight = 13.ssp,
                            fontWeight = FontWeight.W900,
                            textAlign = TextAlign.Center,
                            letterSpacing = 1.ssp,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
            }
        }


        // The popup sits under this row and only for the runner whose btdId is selected.
        AnimatedVisibility(visible = popupSelectedId.value == model.btdId) {
            // This shadows the top-level clickEnable within this block. The rate tap handlers
            // above still read the outer one. Both states are created here and passed to
            // PlaceBetPopUp.
            var clickEnable = remember { mutableStateOf(false) }
            val stack = remember { mutableStateOf(false) }
            // Only fancy types 0, 10 and 7 enable the popup. Every other type leaves clicks and
            // stake editing off.
            if (model.ft == 0 || model.ft == 10 || model.ft == 7) {
                // Stake editing needs au, plus cbr for a back selection or clr for any other side,
                // plus a non-zero ur. For example, a back selection with au, cbr and ur 2.0
                // enables it, while ur 0.0 turns it off.
                if (model.au && ((isBackSelected.value == 1 && model.cbr) || (isBackSelected.value != 1 && model.clr))
                ) stack.value = model.ur != 0.0
                else {
                    stack.value = false
                }
                clickEnable.value = true
            } else {
                clickEnable.value = false
                stack.value = false
            }


            PlaceBetPopUp(stack, clickEnable)
        }
    }
}


fun handleEventDetailsResponse(response: EventRes?): Flow<List<MatchModel>> = flow {
    try {
        val res = response ?: return@flow
        matchWiseMarketResponse = res

        // A null matchInfo or runnerInfo throws here; the generic catch below ends the flow
        // without emitting.
        if (matchWiseMarketResponse!!.matchInfo?.isEmpty()!!) return@flow
        if (matchWiseMarketResponse!!.matchInfo?.isEmpty()!!) return@flow
        if (matchWiseMarketResponse!!.runnerInfo?.isEmpty()!!) return@flow

        val lstMatchModelList = mutableStateListOf<MatchModel>()

        // A market id that is not numeric ends the flow without emitting; with one, only that
        // market is listed.
        val marketId = mAppViewModel.marketId?.toInt()
        if (marketId != null) createHorseMatchList(res.matchInfo, lstMatchModelList, marketId)
        else createMatchList(res.matchInfo, lstMatchModelList)

        emit(lstMatchModelList)

    } catch (e: NumberFormatException) {
        e.printStackTrace()
        Log.d("eventData", e.printStackTrace().toString())
    }catch (e: Exception) {
        Log.d("Exception Match Data : ", e.message.toString())
    }
}

private fun getChips() {
    // The work runs on IO, so the handler posts the Toast back to the UI thread.
    CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        activity!!.runOnUiThread {
            Toast.makeText(activity, throwable.message, Toast.LENGTH_SHORT).show()
        }
    }) {

        // Chips are fetched only while none are cached.
        if (mAppViewModel.chipList.isNullOrEmpty()) {
            handleChipsResponse(marketViewModel.getChips(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!))
        }

    }
}

private fun handleChipsResponse(chipsResponse: ChipsResponse?) {
    try {
        // Only a 200 status replaces the cached chip list; any other response leaves it as it was.
        if (chipsResponse?.statusCode == 200) {
            mAppViewModel.chipList = chipsResponse.result
        }
    } catch (e: Exception) {
        Utility.printError("api/Chip/Client/Costume", e, null)
    }
}

private fun createMatchList(
    matchInfo: MutableList<MatchModel>?,
    lstMatchModelList: MutableList<MatchModel>
) {

    // Takes the first match, removes it and recurses, so matchInfo is emptied from the front.
    // Matches with no markets are left out of the result.
    if (matchInfo?.size!! > 0) {
        val matchModel = matchInfo[0]
        matchModel.tournament = marketViewModel.tournament
        val lstMarketModelList = mutableStateListOf<MarketModel>()
        createMarketList(matchModel, matchWiseMarketResponse!!.marketInfo, lstMarketModelList)
        if (lstMarketModelList.isNotEmpty()) {
            matchModel.marketList = lstMarketModelList
            lstMatchModelList.add(matchModel)
        }
        matchInfo.remove(matchModel)
        createMatchList(matchInfo, lstMatchModelList)
    }
    Log.d("createMatchList"," : eventData")
}

private fun createMarketList(
    matchModel: MatchModel,
    marketInfo: MutableList<MarketModel>?,
    lstMarketModelList: MutableList<MarketModel>
) {

    // Each handled market is taken out of marketInfo and the scan starts again
    for (marketModel in marketInfo!!) {
        // Markets with status 4 or 5 are dropped. Removing one ends this loop's iteration, so the
        // scan restarts on the shorter list rather than going on with a stale iterator.
        if (marketModel.appMarketStatus == 4 || marketModel.appMarketStatus == 5) {
            marketInfo.remove(marketModel)
            createMarketList(matchModel, marketInfo, lstMarketModelList)
            return
        }
        // Markets of other matches stay in marketInfo, so later calls for those matches still find
        // them.
        if (marketModel.mmId == matchModel.appMatchID){

            // For these ft values the market sets the match's in-play flag. If several such
            // markets exist, the last one handled wins.
            if (marketModel.ft == 0 || marketModel.ft == 7 || marketModel.ft == 10 || marketModel.ft == 14 || marketModel.ft == 15){
                matchModel.appIsInplay = marketModel.inply
            }
            val lstRunnerModelList = mutableStateListOf<RunnerModel>()
            // Runners taken here are removed from runnerInfo, so later markets never rescan them.
            createRunnerList(marketModel.bId, matchWiseMarketResponse!!.runnerInfo as MutableList<RunnerModel>?, lstRunnerModelList)
            marketModel.runnerModelList = lstRunnerModelList
            val runnerList = marketModel.runnerModelList
            if (runnerList != null) {
                for (i in runnerList.indices) {
                    val runnerModel = runnerList[i]
                    // Each runner gets its market's limits and rates. A null value on the market
                    // throws here.
                    runnerModel.clMxSt.value = marketModel.clmaxs!!
                    runnerModel.clMnSt.value = marketModel.clmins!!
                    runnerModel.mkRt = marketModel.mkr!!
                    runnerModel.mnRt.value = marketModel.minr!!
                    runnerModel.mxRt.value = marketModel.maxr!!
                    runnerModel.appClientProfit = marketModel.maxpl!!
                    runnerModel.ohl = setModel!!.odds_high_light
                    runnerModel.au = marketModel.appIsAllowUnmatch
                    runnerModel.cbr = marketModel.appIsAllowBackRate
                    runnerModel.clr = marketModel.appIsAllowLayRate
                    runnerModel.ur = marketModel.appUnmatchRate!!
                    // For ft 6, 9, 11 and 12 the runner shows the market's maxpl as its
                    // profit/loss text and takes the market's in-play flag.
                    if (marketModel.ft == 6 || marketModel.ft == 9 || marketModel.ft == 11 || marketModel.ft == 12) {
                        runnerModel.appProfitLossVal.value = marketModel.maxpl.toString()
                        runnerModel.inply = marketModel.inply
                    }
                }
            }
            lstMarketModelList.add(marketModel)
            marketInfo.remove(marketModel)
            createMarketList(matchModel, marketInfo, lstMarketModelList)
            return
        }
    }

}

private fun createRunnerList(
    appBetID: Int,
    runnerInfo: MutableList<RunnerModel>?,
    lstRunnerModelList: MutableList<RunnerModel>
) {
    // Same remove-then-restart pattern as createMarketList. It ends when no runner with this bId
    // is left.
    for (runnerModel in runnerInfo!!) {
        if (runnerModel.bId == appBetID) {
            runnerModel.ohl = setModel!!.odds_high_light
            runnerModel.l1 = setModel!!.isMarketStackShow
            runnerModel.l2 = setModel!!.isMarketStackShow
            runnerModel.l3 = setModel!!.isMarketStackShow
            lstRunnerModelList.add(runnerModel)
            runnerInfo.remove(runnerModel)
            createRunnerList(appBetID, runnerInfo, lstRunnerModelList)
            return
        }
    }
}

private fun createFinalList(
    lstMatchModelList: List<MatchModel>,
    finalList: MutableList<MatchModel>
) {
    try {
        val usertype = mAppViewModel.userDetails!!.usertype.toString()
        for (matchModel in lstMatchModelList) {

            if (isSuperOver){
                mAppViewModel.superOverMatchId!!.let {
                    // Every match must have an entry in superOverMatchId. Otherwise the index is
                    // -1, the access throws, and the catch below stops the loop.
                    matchModel.tid = it[it.indexOfFirst { it.matchId == matchModel.appMatchID }].tournamentId
                }
            }

            val lstMarketFinalList: MutableList<MarketModel> = LinkedList()
            for (marketModel in matchModel.marketList) {
                marketModel.showCashout = mAppViewModel.isCashoutEnabled
                marketModel.showCashoutConfirmDialog = mAppViewModel.isCashoutConfirmDialog
                marketModel.isShowCashoutManual.value = mAppViewModel.isShowCashoutManualOddsEnabled
                marketModel.isShowCashoutSportsBook.value = mAppViewModel.isShowCashoutSportsBookEnabled
                marketModel.isShowCashoutClient.value = mAppViewModel.isShowCashoutClient
                marketModel.cashoutMarketCategoryId.value = mAppViewModel.cashoutMarketCategoryId ?: ""
                marketModel.statusText = marketViewModel.getStatusText(marketModel.appMarketStatus, marketModel.ft)
                if (isSuperOver){
                    marketModel.tid = matchModel.tid
                }
                val lstRunnerFinalList: SnapshotStateList<RunnerModel> = mutableStateListOf()
                createRunnerList(
                    destRunnerList = lstRunnerFinalList,
                    srcRunnerList = marketModel.runnerModelList,
                    marketModel,
                    userType = usertype
                )
                marketModel.runnerModelList = lstRunnerFinalList
                lstMarketFinalList.add(marketModel)
            }
            val lstMarketFinalList1: MutableList<MarketModel> = LinkedList()
            matchModel.marketList = sortMarketByCategory(matchModel.marketList, false)
            finalList.add(matchModel)
        }
        Log.d("createFinalList"," : eventData")
    } catch (e: Exception) {
        Log.d("eventData", e.message.toString())
    }

}

/**
 * Set to a bet's appClientBetID only for the length of one updateBetList call, then reset to 0.
 */
private var appclientbetId = 0
/**
 * The bId of the last market accepted by the add-market path. It starts at -1 so the first market
 * always passes the bId != betId check.
 */
private var betId = -1

// Routes incoming SignalR notification events to their handlers.
fun getNotificationSignalRResponseCallback(): SignalRCoreConnector.Callback {
    return object : SignalRCoreConnector.Callback {
        override fun onDataFetched(data: Any?, eventType: String?) {
            // Handling moves off the SignalR callback onto Schedulers.io(). onComplete is reached
            // even when a handler throws, because every exception is caught and only logged.
            Observable.create<Any> {
                try {
                    // A null eventType throws here. The exception is logged and the event is
                    // skipped.
                    Log.d("Event Type : status", eventType!!)
                    when (eventType) {
                        "balance" -> {
                            data?.let {
                                val array = JSONArray(data.toString())
                                // Only the first object is used, and an empty array changes
                                // nothing. A missing key makes getDouble throw, which the outer
                                // catch logs.
                                if (array.length() > 0) {
                                 val obj=   array.getJSONObject(0)
                                    val balance = obj.getDouble("appBalance")
                                    val withdrawableAmount = obj.getDouble("appWithdrawableAmount")
                                    setBalance(balance)
                                    setWithdrawableAmount(withdrawableAmount)
                                }
                            }
                        }

                        "liability" -> {
                            // Only a Double payload is applied. Other numeric types, such as an
                            // Integer, are ignored.
                            if (data is Double) {
                                setLiability(data)
                            }
                        }

                        "CLIENT_LIMIT_CHANGES" -> {
                            // Market updates are dropped until finalList has data. This guard
                            // repeats for every market event below.
                            if (marketViewModel.finalList.isNotEmpty()) {
                                mAppViewModel.updateClientLimit(GSONBuilder.getObject(GSONBuilder.getString(data), ClientLimitModel::class.java))
                            }
                        }

                        "MARKET_LIMIT_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketLimitChanges(data)
                            }
                        }

                        "MARKET_NEWS" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketNewsChanges(data)
                            }
                        }

                        "GET_BET_LIST" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                // Single.create never emits here. Errors are caught inside because
                                // subscribe() has no error handler. Schedulers.single() runs bet
                                // evaluation one task at a time, in order with the other bet-list
                                // tasks.
                                Single.create<Any> {
                                    try {

                                        val response = GSONBuilder.getString(data)
                                        val listType: Type =
                                            object : TypeToken<List<RunningBetModel>>() {}.type
                                        val bets: List<RunningBetModel> =
                                            GSONBuilder.getObject(response, listType)!!

                                        marketViewModel.evaluateBets_(bets)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }.subscribeOn(Schedulers.single()).subscribe()

                            }
                        }

                        "GET_BET_LIST_WAGER" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                Single.create<Any> {
                                    try {

                                        val response = GSONBuilder.getString(data)
                                        val listType: Type =
                                            object : TypeToken<List<RunningBetModel>>() {}.type
                                        val bets: List<RunningBetModel> =
                                            GSONBuilder.getObject(response, listType)!!

                                        marketViewModel.evaluateBets_(bets)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }.subscribeOn(Schedulers.single()).subscribe()

                            }
                        }

                        "MARKET_RATE_VOLUME_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                updateMarketRateVolumeChanges(data)

                            }
                        }

                        "GET_DELETED_BET_LIST" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                // Runs two seconds after the event: the main looper delays it,
                                // then the work moves to the single scheduler.
                                // selectedBetIndex.value is read when it runs, not when the event
                                // arrived.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    Single.create<Any> {
                                        try {
                                            val response = GSONBuilder.getString(data)
                                            val listType: Type =
                                                object : TypeToken<List<RunningBetModel>>() {}.type
                                            val deletedBets: List<RunningBetModel> =
                                                GSONBuilder.getObject(response, listType)!!
                                            val bet = deletedBets[0]
                                            // Only the first bet's appClientBetID is compared, but
                                            // the whole list is passed on. An empty list throws
                                            // here and is only printed.
                                            if (appclientbetId != bet.appClientBetID) {
                                                appclientbetId = bet.appClientBetID

                                                marketViewModel.updateBetList(
                                                    deletedBets, selectedBetIndex.value
                                                )
                                                // The id is held only while updateBetList runs and
                                                // then goes back to 0. Because tasks on
                                                // Schedulers.single() run one at a time, this check
                                                // skips only bets whose appClientBetID equals the
                                                // current value, which is 0 between runs.
                                                appclientbetId = 0


                                            }
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()

                                        }

                                    }.subscribeOn(Schedulers.single()).subscribe()

                                }
                                    , 2000)

                            }
                        }

                        "GET_DELETED_BET_LIST_WAGER" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                Handler(Looper.getMainLooper()).postDelayed({
                                    Single.create<Any> {
                                        try {
                                            val response = GSONBuilder.getString(data)
                                            val listType: Type =
                                                object : TypeToken<List<RunningBetModel>>() {}.type
                                            val deletedBets: List<RunningBetModel> =
                                                GSONBuilder.getObject(response, listType)!!
                                            val bet = deletedBets[0]
                                            if (appclientbetId != bet.appClientBetID) {
                                                appclientbetId = bet.appClientBetID

                                                marketViewModel.updateBetList(
                                                    deletedBets, selectedBetIndex.value
                                                )
                                                appclientbetId = 0


                                            }
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()

                                        }

                                    }.subscribeOn(Schedulers.single()).subscribe()

                                }, 2000)

                            }
                        }

                        "MARKET_STATUS_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketStatusChanges(data)
                            }


                        }

                        "MARKET_BET_ALLOW_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {

                                updateMarketBetAllowChanges(data)
                            }
                        }

                        "MARKET_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                removeMarketOnChanges(data)

                            }
                        }

                        "BlockMarket" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                removeMarketOnBlockMarket(data)
                            }
                        }

                        "IN_PLAY_CHANGES" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updateMarketInPlayStatus(data)
                            }
                        }

                        "mwcl" -> {
                            if (marketViewModel.finalList.isNotEmpty()) {
                                updatemclData(data)
                            }
                        }


                        "AddNewMarketDashboard" -> {
                            data?.let {
                                Log.d("market added : ", "dashboard : " + data)
                                if (isSuperOver) {
                                    val response = GSONBuilder.getString(data)
                                    // Runs straight away on the io thread with no delay. A null
                                    // string throws here and is only logged.
                                    addSuperOvermarket(response!!)
                                } else {
                                    // Delays the add by one second before parsing on the single
                                    // scheduler. The isSuperOver check inside the block reads the
                                    // flag again at that later time.
                                    Handler(Looper.getMainLooper()).postDelayed({


                                            Single.create<Any> {
                                                val matchId = mAppViewModel.marketId
                                                // New dashboard markets are handled only while
                                                // finalList has data and mAppViewModel.marketId is
                                                // null. Otherwise the event is dropped with no
                                                // retry.
                                                if (marketViewModel.finalList.isNotEmpty() && matchId == null) {
                                                    try {

                                                        Log.d("notification : status", data.toString())
                                                        val response = GSONBuilder.getString(data)
                                                        val matchWiseMarketResponse: EventRes =
                                                            GSONBuilder.getObject(
                                                                response, EventRes::class.java
                                                            )!!

                                                        val marketList =
                                                            matchWiseMarketResponse.marketInfo!!
                                                        // Read before the isNotEmpty check below, so an
                                                        // empty marketInfo throws here and lands in the
                                                        // catch.
                                                        val matchModel = marketList[0]
                                                        val isBlocked = checkIfMarketIsBlocked(
                                                            matchModel.mmId, matchModel.bId,
                                                            matchModel.si, matchModel.tid
                                                        )
                                                        if (!isBlocked) {

                                                            val runnerList =
                                                                matchWiseMarketResponse.runnerInfo
                                                            if ((marketList.isNotEmpty() &&
                                                                        (runnerList != null && runnerList.isNotEmpty()))
                                                            ) {


                                                                // This shadows the outer matchId. It holds the
                                                                // incoming market's mmId, not
                                                                // mAppViewModel.marketId.
                                                                val matchId = marketList[0].mmId
                                                                val matchExistingInDashboard =
                                                                    if (marketViewModel.finalList[0] is MatchModel && (marketViewModel.finalList[0] as MatchModel).appMatchID == matchId) {
                                                                        true
                                                                    } else {
                                                                        false
                                                                    }

                                                                // This branch is posted only when isSuperOver was
                                                                // false, so it runs only if the flag turned true
                                                                // during the one-second delay.
                                                                if (isSuperOver) {


                                                                    val newMatchModel = MatchModel()
                                                                    newMatchModel.appMatchID =
                                                                        matchModel.mmId

                                                                    // Only markets with ft 14 are added on this path.
                                                                    if (marketList[0].ft == 14) {
                                                                        val bId =
                                                                            marketList[0].bId

                                                                        if (isMarketClosed(
                                                                                bId
                                                                            ) &&
                                                                            bId != betId
                                                                        ) {
                                                                            // betId is recorded before the duplicate scan, so a
                                                                            // repeat event for the same bId is skipped even when
                                                                            // the market already existed.
                                                                            betId =
                                                                                bId

                                                                            var marketExist =
                                                                                false
                                                                            // The break leaves only the inner loop. Later
                                                                            // matches are still walked, but marketExist stays
                                                                            // true.
                                                                            for (count in marketViewModel.finalList.iterator()) {
                                                                                val model =
                                                                                    count.marketList

                                                                                for (market in model.iterator()) {


                                                                                    if (market.bId == bId) {

                                                                                        marketExist =
                                                                                            true
                                                                                        break
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (!marketExist) {
                                                                                addNewMarket(
                                                                                    matchWiseMarketResponse,
                                                                                    newMatchModel
                                                                                )


                                                                            }


                                                                        }
                                                                    }

                                                                } else if (matchExistingInDashboard) {

                                                                    val bId = marketList[0].bId

                                                                    if (isMarketClosed(bId) &&
                                                                        bId != betId
                                                                    ) {
                                                                        betId =
                                                                            bId

                                                                        var marketExist = false
                                                                        for (count in marketViewModel.finalList.iterator()) {
                                                                            val model =
                                                                                count.marketList

                                                                            for (market in model.iterator()) {


                                                                                if (market.bId == bId) {

                                                                                    marketExist =
                                                                                        true
                                                                                    break
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!marketExist) {

                                                                            addNewMarket(
                                                                                matchWiseMarketResponse,
                                                                                MatchModel()
                                                                            )


                                                                        }

                                                                    }

                                                                }


                                                            }


                                                        }
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                    }
                                                }
                                            }.subscribeOn(Schedulers.single()).subscribe()

                                        }, 1000)


                                }


                            }
                        }

                        "LOGIN_EVENT" -> {
                            // Both login and logout events call the logout API. The flag lets only
                            // one call through at a time.
                            if (!isAuthenctionApiRunning) {
                                isAuthenctionApiRunning = true
                                callAPILogoutEvent()

                            }
                        }

                        "LOGOUT_EVENT" -> {
                            if (!isAuthenctionApiRunning) {
                                isAuthenctionApiRunning = true
                                callAPILogoutEvent()

                            }
                        }
                    }


                } catch (exception: Exception) {
                    // exception.message can be null, which logs the text "null".
                    Log.d("execption : ", exception.message.toString())

                }

                it.onComplete()
            }.subscribeOn(Schedulers.io()).subscribe()

        }


        override fun onConnectionClosed() {
            // Reconnects and subscribes to notification events again only when a connection object
            // exists. Otherwise nothing happens after a close.
            if (marketViewModel.notificationSignalR != null) {
                marketViewModel.notificationSignalR?.startConnection()
                subscribeNotificationEvent()
            }


        }
    }
}

// Blocked entries are grouped by appEventType: 1 = sport, 2 = tournament, 3 = match, 4 = market.
fun checkIfMarketIsBlocked(matchId: Int, marketId: Int, sportId: Int, tournamentId: Int): Boolean {
    var isBlocked = false


    val sportList =
        blockedMarketDataList.filter { it -> it?.appEventType == 1 }
    val compList =
        blockedMarketDataList.filter { it -> it?.appEventType == 2 }
    val matchList =
        blockedMarketDataList.filter { it -> it?.appEventType == 3 }
    val marketList =
        blockedMarketDataList.filter { it -> it?.appEventType == 4 }
    // Any one level matching blocks the market, so a blocked sport blocks every market in it. An
    // empty list gives false. The arguments are passed as mmId, bId, si, tid and must keep the
    // order matchId, marketId, sportId, tournamentId.
    isBlocked =
        sportList.any { it -> it?.appEventID == sportId } || compList.any { it -> it?.appEventID == tournamentId } ||
                matchList.any { it -> it?.appEventID == matchId } || marketList.any { it -> it?.appEventID == marketId }

    return isBlocked
}

//region------------------------notification signalr----------------------


fun startSignalR()
{
    Log.d("rate status", " start Signalr")
    try {
        // The delayed block runs on the main thread one second later. An exception thrown inside
        // it is not caught by this try.
        Handler(Looper.getMainLooper()).postDelayed({
            startRateSignalR()
            startNotificationSignalR()
        }, 1000L)
    } catch (e: Exception) {
        Log.d("execption : ", e.message.toString())
    }
}

private fun initNotificationSignalR() {
    try {
        val app = marketViewModel.getApplication<GalrelorApp>()
        notificationSignalR =
            app.getNotificationSignalR(mAppViewModel.userDetails!!.appConfig!!.appNotificationSignalr)
        marketViewModel.signalR = notificationSignalR
        marketViewModel.runningDataListener = runningDataListener
        val notificationSignalRResponseCallback1 = getNotificationSignalRResponseCallback()
        notificationSignalR.setDataRateCallBack(notificationSignalRResponseCallback1)

        // The connection is started only when the hub is not already connected.
        if (!notificationSignalR.signalRCoreConnector.isHubConnected) {
            notificationSignalR.startConnection()
        }
    } catch (e: Exception) {
        Log.d("execption : ", e.message.toString())
    }
}

private fun subscribeNotificationEvent() {
    try {
        Log.d("execption : ", "Connection closed")
        // A missing or non-numeric client id throws here and is only logged, so no events get
        // registered.
        val i_clientId = preferanceManager!!.keyClientId!!.toInt()
        val obj = AddGroupReqObj()

        obj.connectionId = "abc test"
        obj.connectionType = 0
        obj.matchID = 0
        obj.betID = 0
        obj.centralizationID = 0L
        obj.clientID = i_clientId
        obj.distributorID = 0
        obj.masterDistributorID = 0

        // The group is joined before the event handlers are registered. Only the client id is set;
        // the other ids are zero.
        marketViewModel.notificationSignalR?.onLoginAddGroupEvent(obj)
        marketViewModel.notificationSignalR?.onLogoutEvent()
        marketViewModel.notificationSignalR?.onIsLoginEvent()
        marketViewModel.notificationSignalR?.onTestEvent()
        marketViewModel.notificationSignalR?.onIsLoginMultiUserEvent()
        marketViewModel.notificationSignalR?.onBalanceChangesEvent()
        marketViewModel.notificationSignalR?.onLiabilityChangesEvent()
        marketViewModel.notificationSignalR?.onAddNewMarketDashboardEvent()

        val isSuperOver = activity!!.appViewModel.isSuperOver


        // The limit and date-change handlers are added only for super over. A null flag throws
        // after the other handlers are already registered.
        if (isSuperOver!!) {
            Log.d("limit logic : ", "super over subscribe")
            notificationSignalR.onMarketLimitReceiveEvent()
            notificationSignalR.onEventDateChange()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("execption : ", e.message.toString())
    }
}

private fun startNotificationSignalR() {
    try {
        Observable.create<Any> { emitter ->
            if (!marketViewModel.finalList!!.isEmpty()) {
                val isConnected = ObservableField(false)
                isConnected.addOnPropertyChangedCallback(object :
                    androidx.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                        // ObservableField notifies only when its value changes. Events are
                        // therefore subscribed each time the connection goes from false to true,
                        // not on repeated true.
                        if (isConnected.get() == true) {
                            subscribeNotificationEvent()
                        }
                    }
                })
                onCheckConnectionNotification(isConnected)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .subscribe()
    } catch (e: Exception) {
        Log.d("execption : ", e.message.toString())
    }
}

private fun setMarketPL() {
    try {
        if (!marketViewModel.finalList!!.isEmpty()) {
            // The loops run on an io thread and set each runner's value from there.
            Observable.create<Any> { emitter ->
                try {
                    for (competitionModel in marketViewModel.finalList!!) {
                        for (marketModel in competitionModel.marketList!!) {
                            // Profit/loss is derived here only for these ft values. ft 15 runners
                            // are handled by the sports book functions.
                            if (marketModel.ft == 0 ||
                                marketModel.ft == 10 ||
                                marketModel.ft == 14 ||
                                marketModel.ft == 7
                            ) {
                                for (i in marketModel.runnerModelList!!.indices) {
                                    val runner = marketModel.runnerModelList!![i]

                                    var pl = 0.0
                                    // An empty sessionMap gives a null list, so every runner of
                                    // these market types is reset to 0.00.
                                    val list = if (marketViewModel.sessionMap!!.size() > 0)
                                        marketViewModel.sessionMap!!.get(runner.bId)
                                    else
                                        null

                                    if (list?.isNotEmpty() == true) {
                                        val btdId = runner.btdId

                                        // Bets on this runner count their profit, bets on other runners their stake
                                        for (runningBet in list) {
                                            // Example: a back bet on this runner with profit 50
                                            // adds 50, and a back bet on another runner with stake
                                            // 20 subtracts 20, so pl is 30.00. Lay bets flip both
                                            // signs.
                                            if (runningBet.appBetDetailID == btdId) {
                                                pl += if (!runningBet.appIsBack) {
                                                    -runningBet.appProfit
                                                } else {
                                                    runningBet.appProfit
                                                }
                                            } else {
                                                pl += if (!runningBet.appIsBack) {
                                                    runningBet.appStake
                                                } else {
                                                    -runningBet.appStake
                                                }
                                            }
                                        }
                                    }
                                    marketModel.runnerModelList!![i].appProfitLossVal!!.value =
                                        String.format(Locale.US, "%.2f", pl)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun setSportsBookMarketProfit(runner: RunnerModel) {
    try {
        if (!marketViewModel.finalList!!.isEmpty()) {
            Observable.create<Any> { emitter ->
                try {
                    for (competitionModel in marketViewModel.finalList!!) {
                        for (marketModel in competitionModel.marketList!!) {
                            if (marketModel.ft == 15) {
                                for (i in marketModel.runnerModelList!!.indices) {
                                    val run = marketModel.runnerModelList!![i]

                                    val btdId = run.btdId
                                    // Only the runner whose btdId equals the passed runner's is
                                    // rewritten. Other ft 15 runners keep their current values.
                                    val isRunnerRemove = runner.btdId == btdId

                                    if (isRunnerRemove) {
                                        var pl = 0.0
                                        var liability = 0.0

                                        // With no running bets the matching runner is reset to
                                        // 0.00 for both values. setSportsBookInitalPL instead
                                        // leaves runners untouched in that case.
                                        val list = if (marketViewModel.sessionMap!!.size() > 0) {
                                            marketViewModel.sessionMap!!.get(run.bId)
                                        } else {
                                            null
                                        }

                                        if (list?.isNotEmpty() == true) {


                                            for (runningBet in list) {
                                                // Only matched back bets count here. Lay and
                                                // unmatched bets are skipped. Two matched back bets
                                                // with profit 40/stake 10 and profit 15/stake 5 give
                                                // pl 55.00 and liability -15.00.
                                                if (runningBet.appBetDetailID == btdId && runningBet.appIsMatched) {
                                                    if (runningBet.appIsBack) {
                                                        pl += runningBet.appProfit!!
                                                        liability -= runningBet.appStake!!
                                                    }
                                                }
                                            }

                                        }

                                        marketModel.runnerModelList!![i].appProfitLossVal!!.value =
                                            String.format(Locale.US, "%.2f", pl)
                                        marketModel.runnerModelList!![i].appLiabilityVal!!.value =
                                            String.format(Locale.US, "%.2f", liability)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun setSportsBookInitalPL() {
    try {
        if (!marketViewModel.finalList!!.isEmpty()) {
            Observable.create<Any> { emitter ->
                try {
                    for (competitionModel in marketViewModel.finalList!!) {
                        for (marketModel in competitionModel.marketList!!) {
                            if (marketModel.ft == 15) {
                                for (i in marketModel.runnerModelList!!.indices) {
                                    val runner = marketModel.runnerModelList!![i]

                                    // Runners are only updated while there are running bets
                                    if (marketViewModel.sessionMap!!.size() > 0) {
                                        var pl = 0.0
                                        var liability = 0.0

                                        val list = marketViewModel.sessionMap!!.get(runner.bId)

                                        if (list?.isNotEmpty() == true) {
                                            val btdId = runner.btdId
                                            for (runningBet in list) {
                                                if (runningBet.appBetDetailID == btdId && runningBet.appIsMatched) {
                                                    if (runningBet.appIsBack) {
                                                        pl += runningBet.appProfit!!
                                                        liability -= runningBet.appStake!!
                                                    }
                                                }
                                            }
                                        }

                                        marketModel.runnerModelList!![i].appProfitLossVal!!.value =
                                            String.format(Locale.US, "%.2f", pl)
                                        marketModel.runnerModelList!![i].appLiabilityVal!!.value =
                                            String.format(Locale.US, "%.2f", liability)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun addSuperOvermarket(data_: String) {
    // Filled from the first market info entry and passed to addNewMarket.
    val matchModel = MatchModel()

    Handler(Looper.getMainLooper()).postDelayed({

        val observable = Single.create<Any> { emitter ->
            val marketId = mAppViewModel.marketId

            // Only runs while no market id is set and the match list is non-empty. Otherwise
            // nothing is added.
            if (!marketViewModel.finalList!!.isEmpty() && marketId == null) {
                try {
                    val matchWiseMarketResponse = GSONBuilder.Companion.getObject(data_, EventRes::class.java)!!
                    val marketInfoList = matchWiseMarketResponse.marketInfo!!
                    var isContainBet = false

                    val f = marketInfoList[0]
                    val runnerInfoList = matchWiseMarketResponse.runnerInfo

                    // A response without market or runner info ends here without adding a market.
                    if (marketInfoList.isEmpty() || runnerInfoList == null || runnerInfoList.isEmpty()) {
                        return@create
                    }

                    val marketModel1 = marketInfoList[0]

                    matchModel.appMatchID = marketModel1.mmId
                    matchModel.appMatch = marketModel1.en
                    matchModel.appDate = marketModel1.ed
                    matchModel.gt = marketModel1.gt
                    matchModel.tid = marketModel1.tid

                    val appOfferRate = marketModel1.mmId
                    val firstCompetitionModel = marketViewModel!!.finalList!![0]

                    if (firstCompetitionModel is MatchModel) {
                        val competitionModel = firstCompetitionModel
                        val groupMatchId1 = competitionModel.appMatchID
                    }

                    // A closed market is added only once, and only if no listed match holds its bet id yet
                    if (marketModel1.ft == 14) {
                        val bID = marketModel1.bId

                        // betId records the last closed-market bet id handled, and -1 means none
                        // yet. The same id twice in a row is ignored. betId is updated even when
                        // the match list already holds that market.
                        if (isMarketClosed(bID) && bID != betId) {
                            betId = bID

                            for (competitionModel in marketViewModel!!.finalList!!) {
                                for (model in competitionModel.marketList!!) {
                                    if (model.bId == bID) {
                                        isContainBet = true
                                        break
                                    }
                                }
                            }

                            if (!isContainBet) {
                                addNewMarket(matchWiseMarketResponse, matchModel)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Work runs on the single-thread scheduler, so concurrent calls cannot interleave the
        // check and update of betId.
        observable.subscribeOn(Schedulers.single()).subscribe()
    }, 1000L)
}
//endregion


fun betPlaced() {
    if (!marketViewModel.isConnected()) {
        val message = context!!.getString(R.string.no_internet_connection)
        showSnackbar(
            message, false)
    } else {
        if (stack.value.text.isNotEmpty()) {
            // A max stake of -1 means no upper bound, so only the minimum is checked on this path.
            if (maxStack.value.toDouble() == -1.0) {
                if (stack.value.text.toDouble() >= minStack.value.toDouble()) {
                    placeOrder()
                } else {
                    // With one-click bet allowed by both the user permission and the setting, the
                    // stake is raised to the minimum (as an integer) so the next tap can succeed.
                    if ((mAppViewModel.userDetails!!.permission!!.isShowOneClickBet) && setModel!!.isOnClickBet) {
                        stack.value = TextFieldValue(minStack.value.toInt().toString())
                    }
                    var message = context!!.getString(R.string.toast_stack_must_be_greater)
                    message = String.format(message, minStack.value)
                    showSnackbar(message, false)
                }
            } else {
                val nMinStake = minStack.value.toDouble()
                val nMaxStake = maxStack.value.toDouble()
                if (nMinStake <= stack.value.text.toDouble() && stack.value.text.toDouble() <= nMaxStake) {
                    showPlaceBetLoader(false)
                    placeOrder()
                } else {
                    // Out of range values snap to the nearest bound. onStackSub sets a below-min
                    // stake to the minimum, and onStackAdd sets an at-or-above-max stake to the
                    // maximum.
                    if (stack.value.text.toDouble() < minStack.value.toDouble()) {
                        onStackSub()
                        var message = context!!.getString(R.string.toast_stack_must_be_greater)
                        message = String.format(message, minStack.value)
                        showSnackbar(message, false)
                    } else {
                        onStackAdd()
                        var message = context!!.getString(R.string.toast_stack_must_be_greater_than_max_stake)
                        message = String.format(message, maxStack.value)
                        showSnackbar(message, false)
                    }
                }
            }
        } else {
            val message = context!!.getString(R.string.toast_stack_required)
            showSnackbar(
                message, false)
        }
    }
}

/**
 * Lowers the stake by 1 but never below the minimum, and drops the fraction. With min 5, "10.7"
 * becomes "9" and "3" becomes "5". Throws on empty or non-numeric text.
 */
fun onStackSub() {
    var value = 0.0
    if (stack.value.text.toDouble() > minStack.value.toDouble()) {
        value = stack.value.text.toDouble() - 1
    } else {
        value = minStack.value.toDouble()
    }
    stack.value = TextFieldValue(value.toInt().toString())
}

/**
 * Raises the stake by 1 within the bounds and drops the fraction. With min 100 and max 5000, ""
 * and "50" become "100", "4999.5" becomes "5000", and "6000" becomes "5000". With no max (-1), ""
 * becomes "0".
 */
fun onStackAdd() {
    var value = 0.0
    if (maxStack.value.toDouble() == -1.0) {
        if (stack.value.text != "") {
            value = stack.value.text.toDouble() + 1
        } else {
            value = 0.0
        }
        stack.value = TextFieldValue(value.toInt().toString())
    } else {
        if (stack.value.text == "" || stack.value.text.toDouble() < minStack.value.toDouble()) {
            if (stack.value.text != "") {
                if (stack.value.text.toDouble() < minStack.value.toDouble()) {
                    value = minStack.value.toDouble()
                } else {
                    value = stack.value.text.toDouble() + 1
                }
            } else {
                value = minStack.value.toDouble()
            }
            stack.value = TextFieldValue(value.toInt().toString())
        } else {
            if (stack.value.text.toDouble() < maxStack.value.toDouble()) {
                if (stack.value.text != "") {
                    value = stack.value.text.toDouble() + 1
                }
                stack.value = TextFieldValue(value.toInt().toString())
            } else {
                stack.value = TextFieldValue( maxStack.value.toDouble().toInt().toString())
            }
        }
    }
}

private fun placeOrder() {
    callAPIPlaceOrder()
}

fun callAPIPlaceOrder() {
    // The loader is shown and clicks are disabled before the request starts, so a second tap
    // cannot send a duplicate order.
    showPlaceBetLoader(true)
    // Failures inside the coroutine land here. The handler switches to the UI thread to hide the
    // loader and show the exception message.
    val errorHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity!!.runOnUiThread {
            showPlaceBetLoader(false)
            showSnackbar(exception.message ?: exception.toString(), false)
        }
    }

    CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {
        showPlaceBetLoader(true)

        // Fancy types 6, 9, 11 and 12 carry a point value; type 9 always uses 100
        val point =
            if (selectedFancyType.value != 9 && selectedFancyType.value != 6 && selectedFancyType.value != 11 && selectedFancyType.value != 12) 0 else if (selectedFancyType.value == 9) 100 else selectedPoint.value
        val rate = selectedRate.value.toDouble()
        val stake = stack.value.text.toDouble()
        val params = JsonObject()
        params.addProperty("betId", selectedBID.value)
        params.addProperty("betDetailId", popupSelectedId.value)
        params.addProperty("isBack", isBackSelected.value == 1)
        params.addProperty("rate", rate)
        params.addProperty("placeFrom", 4)
        params.addProperty("deviceInfo", Utility.getDeviceInformation(context))
        params.addProperty("stake", stake)
        params.addProperty("fancyType", selectedFancyType.value)
        params.addProperty("point", point)
        params.addProperty("betIds", "")
        params.addProperty("matchBetCount", 0)
        params.addProperty("totalBetCount", 0)
        params.addProperty("overflowCount", 0)
        params.addProperty("isLoad", true)
        params.addProperty("clientBetId", preferanceManager!!.keyClientId)
        params.addProperty("uniqueRequestId", "")
        // The wager flag is the inverse of the real-balance preference.
        params.addProperty("isWager", !preferanceManager!!.isRealBalanceUse)

        val response = marketViewModel.placeOrder(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, params)
        withContext(Dispatchers.IO) {
            handlePlaceOrderResponse(response, false)
        }
    }

}

suspend fun handlePlaceOrderResponse(
    response: MarketOrderResponse,
    isCashout: Boolean
) {
    // The loader is cleared before the response is parsed, so it also clears when parsing throws.
    withContext(Dispatchers.Default) {
        if (isCashout) {
            cashoutLoaderVisible.value = false
            clickEnable.value = true
        } else {
            showPlaceBetLoader(false)
        }

        try {
            // A null isSuccess throws here and goes to the catch below, which only resets the
            // loader.
            val isSuccess = response.isSuccess!!
            if (!isSuccess) {
                activity!!.showNotificationPopup(R.drawable.notification_error_icon, "Notification", response.result!!.message.toString(), true, "place_bet_error", "")
            } else {
                if (response.result != null) {
                    activity!!.showNotificationPopup(R.drawable.notification_success_icon, "Notification", response.result!!.message.toString(), true, "place_bet_success", "")
                    // Selection, profit and stake are reset first, so updateRunnerData receives a
                    // zero stake and zero profit for the cleared selection.
                    popupSelectedId.value = 0
                    selectedBID.value = 0
                    profit.value = "0.00"
                    stack.value = TextFieldValue("")
                    updateRunnerData(
                        selectedBID.value,
                        selectedBetDetailId.value,
                        if (stack.value.text.isEmpty()) 0.0f else stack.value.text.toFloat(),
                        profit.value.toFloat(),
                        true,
                        isBackSelected.value == 1,
                        selectedFancyType.value
                    )

                    // Evaluate the bets
                    if (response.result!!.betList != null && response.result!!.betList.size > 0) {
                        marketViewModel.evaluateBets_(response.result!!.betList)
                    }
                } else {
                    activity!!.showNotificationPopup(R.drawable.notification_error_icon, "Notification", response.result!!.message.toString(), true, "place_bet_error", "")
                }
                if (isCashout) {
                    cashoutLoaderVisible.value = false
                    clickEnable.value = true
                } else {
                    showPlaceBetLoader(false)
                }
            }
        } catch (e: Exception) {
            if (isCashout) {
                cashoutLoaderVisible.value = false
                clickEnable.value = true
            } else {
                showPlaceBetLoader(false)
            }
            e.printStackTrace()
        }
    }
}

fun hideKeyboard() {
    val inputFrame = activity!!.window.decorView
    KeyboardUtils.hideSoftInput(inputFrame)
}

fun showPlaceBetLoader(status: Boolean) {
    // Clicks stay disabled for as long as the loader is visible. The keyboard is hidden on the UI
    // thread because this runs from IO coroutines too.
    if (status) {
        clickEnable.value = false
        placeBetLoaderVisible.value = true
        activity!!.runOnUiThread{ hideKeyboard() }
    } else {
        clickEnable.value = true
        placeBetLoaderVisible.value = false
    }
}


/**
 * Match id of the stream last built in playVideo; set only when the stream branch is taken.
 */
private var eventId = 0


private var ipAddress = mutableStateOf("")

internal fun callAPIScoreWidget() {
    Log.d("Score Data", "Api Call")
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        // activity must be set before this runs, or the handler itself throws.
        activity!!.runOnUiThread { Utility.showError(context, exception.message) }
    }
    // Runs on the IO dispatcher; failures are shown through activity on the UI thread.
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        Log.d("Score Data", marketViewModel.getFinalList().size.toString() + "")
        // Only the first in-play match that has an event id is fetched
        for (matchModel: MatchModel in marketViewModel.getFinalList()) {
            Log.d("Score Data", "" + (matchModel.appIsInplay && matchModel.appEventID_BF > 0))
            if (matchModel.appIsInplay && matchModel.appEventID_BF > 0) {
                Log.d(
                    "Score Data",
                    mAppViewModel.userDetails!!.commonConfig!!.getAppScoreWidgetUrl() + matchModel.appEventID_BF
                )
                handleScoreWidget(marketViewModel.getScoreWidget(mAppViewModel.userDetails!!.commonConfig!!.getAppScoreWidgetUrl() + matchModel.appEventID_BF))
                // Stops after the first match that passes the check, so one widget request is made
                // per call.
                break
            }
        }
    }
}

private fun handleScoreWidget(data: ScoreWidgetResponse?) {
    try {
        for (manageModel: MatchModel in marketViewModel.getFinalList()) {
            if (data != null && data.scoreUrl != null && !TextUtils.isEmpty(data.scoreUrl)) {
                val position: Int = marketViewModel.getFinalList().indexOf(manageModel)
                val initData: InitData? =
                    preferanceManager!!.getInitData("initdata")
                if (data.scoreUrl?.length?.compareTo(0) ?: 0 > 0) {
                    if (initData != null) {
                        // Colors are appended as extra query parameters, e.g. sbbc "000" and sbfc
                        // "fff" add "&color=000&font=fff".
                        val widgetUrl = data.scoreUrl + "&color=" + initData.sbbc + "&font=" + initData.sbfc
                        marketViewModel.getFinalList()[position].appScoreWidgetUrl.value =
                           widgetUrl
                    } else {
                        marketViewModel.getFinalList()[position].appScoreWidgetUrl.value =
                            data.scoreUrl!!
                    }
                    // The URL is stored either way; the widget starts only if widget scores are
                    // enabled.
                    marketViewModel.getFinalList()[position].startLiveScoreWidget =
                        mAppViewModel.isWidgetScoreEnabled()
                } else {
                    marketViewModel.getFinalList()[position].appScoreWidgetUrl.value = ""
                    marketViewModel.getFinalList()[position].startLiveScoreWidget = false
                }
            }
            break
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun playVideo(
    isAppIsPlayVideoUrl: Boolean,
    appVideoUrl: String?,
    appChannelNo: String?,
    appMatchID: Int
) {
    try {
        if (isAppIsPlayVideoUrl && appVideoUrl != null && appVideoUrl.length > 0) {
            if (appVideoUrl.contains("twitch.tv")) {
                val twitchUrl: String = Utility.replaceString(
                    appVideoUrl,
                    Utility.getDomainName(mAppViewModel.userDetails!!.appWebsiteUrl)
                )
                videoUrl.value = twitchUrl
            } else {
                videoUrl.value = "$appVideoUrl?enablejsapi=1&autoplay=1"
            }
        } else if (!TextUtils.isEmpty(appChannelNo)) {
            // Skips rebuilding the stream for the match already playing; a match id of 0 also
            // matches the starting value and is skipped.
            if (eventId != appMatchID) {
                // A non-numeric channel number throws here, and the catch below hides the video.
                if (Utility.betweenExclusive(appChannelNo!!.toInt(), 1, 16)) {
                    eventId = appMatchID
                    videoUrl.value = mAppViewModel.userDetails!!
                        .appConfig!!.getAppStreamUrl().toString() + "/embed_player?urlServer=" +
                            mVideoUrl + "&streamName=" + mAppViewModel.userDetails!!
                        .commonConfig!!.getAppStreamPreFix() +
                            appChannelNo + "&mediaProviders=WebRTC,Flash,MSE,WSPlayer&autoplay=1"
                } else {
                    // If callAPIIPAddress has not finished, ipAddress is still empty and the URL
                    // ends in "&ip=".
                    videoUrl.value =
                        mAppViewModel.userDetails!!.commonConfig!!
                            .getExternalVideoUrl().toString() + appChannelNo + "&ip=" + ipAddress.value
                }
                Log.d("video url : ", videoUrl.value)
            }
        } else {
            Utility.showError(
                context,
                context!!.getString(R.string.no_playable_video)
            )
            videoVisible.value = false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        videoVisible.value = false
    }
}

private fun callAPIIPAddress() {
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity!!.runOnUiThread { Utility.showError(context, exception.message) }
    }
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        val response = marketViewModel.getIp("https://api.ipify.org/?format=json")
        if (response.ip != null && !TextUtils.isEmpty(response.ip)) {
            // Only a non-empty ip replaces the value, so a blank reply keeps the previous address.
            ipAddress.value = response.ip!!
        }
    }
}

// Card at the bottom of the market page that holds the bet list header with
// the average odds option, the bet list or its empty state, the matched /
// unmatched tabs and a round action button.
@Composable
fun BoxScope.BottomSheet() {
    // Starts false on first composition. remember keeps the value across recompositions, but it is
    // lost once this composable leaves composition.
    val isAverageOdds =
        remember {
            mutableStateOf(false)
        }
    // Runs on every recomposition, not only on a checkbox change, so isAverageOdd holds the
    // state holder before any user input.
    isAverageOdd = isAverageOdds

    // Starts on the matched tab. InitMatchUnMatchTab receives the holder itself, so any change it
    // makes is kept here across recompositions.
    val headerTitle = remember { mutableStateOf("MATCHED BET") }

    // Target of the vertical offset of the sheet, animated below
    val bottomSheetHeight = if (sheetVisible.value) 450.sdp else 0.sdp
    // Offset equals the card's own 450.sdp height, so while sheetVisible is true the card sits its
    // full height lower than its bottom-aligned place. While it is false the offset is 0 and the
    // card rests on the bottom edge. animateDpAsState eases between the two whenever the flag
    // flips.
    val sheetOffsetState =
        animateDpAsState(
            bottomSheetHeight
        )
    Card(
        modifier =
            Modifier
                .offset(y = sheetOffsetState.value)
                .fillMaxWidth()
                .height(450.sdp)
                .align(Alignment.BottomCenter),
        shape =
            RoundedCornerShape(
                topStart = 12.sdp,
                topEnd = 12.sdp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
        elevation = CardDefaults.cardElevation(10.sdp)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Weighted children share the height left after the Divider and
                // InitMatchUnMatchTab are measured. The weights 0.095, 0.705 and 0.09 sum to 0.89,
                // so the list area gets about 0.705 / 0.89 ≈ 79% of that space.
                Row(
                    modifier = Modifier
                        .padding(8.sdp)
                        .weight(0.095f),
                    verticalAlignment = Alignment.CenterVertically,

                    ) {
                    Text(
                        text = "Bet List",
                        modifier = Modifier
                            .weight(0.5f),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 14.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 13.ssp,

                        )
                    Row(verticalAlignment = Alignment.Top) {
                        // The Card supplies the thin border and corner shape around the checkbox.
                        Card(
                            modifier = Modifier.background(Color.Transparent),
                            elevation = CardDefaults.cardElevation(2.sdp),
                            shape = RoundedCornerShape(4.sdp),
                            border = BorderStroke(0.5.dp, greyLight)
                        ) {
                            // The new value is written to the state before isAverageOdd is
                            // set, so it holds the updated value.
                            CircleCheckbox(
                                checked = isAverageOdds.value,
                                onCheckedChange = { averageOdds ->
                                    isAverageOdds.value = averageOdds
                                    isAverageOdd = isAverageOdds
                                    if (averageOdds) getAverageBets() else retsoreBets(marketViewModel.betList, if (selectedBetIndex.value == 0) restoreMatchedBetList else restoreUnMatchedBetList)
                                },
                                colors = CheckboxDefaults.colors(
                                    checkedColor = Color.Transparent,
                                    uncheckedColor = Color.Black,
                                    checkmarkColor = Color.White
                                )

                            )
                        }
                        Text(
                            text = "Average Odds",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = 6.sdp),
                            fontSize = 12.ssp,
                            lineHeight = 13.ssp
                        )

                    }

                }
                Divider(thickness = 0.5.dp, color = greyLight)
                Box(
                    modifier = Modifier
                        .weight(0.705f)
                        .fillMaxSize()
                ) {

                    androidx.compose.animation.AnimatedVisibility(
                        visible = marketViewModel.betList.size > 0,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        LazyColumn { items(marketViewModel.betList) { bet -> bet.marketList?.forEach { BetItems(it) } } }
                    }


                    // Shown exactly when the non-empty branch above is hidden, because the two
                    // conditions on betList.size exclude each other. A change in size fades one
                    // branch out while the other fades in.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = marketViewModel.betList.size == 0, modifier =
                        Modifier.fillMaxSize(),
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){

                            Column(modifier = Modifier.padding(2.sdp),
                            horizontalAlignment = Alignment.CenterHorizontally) {

                                Image(painter = painterResource(
                                    id = R.drawable.ic_none_bet), contentDescription = null, modifier = Modifier.size(50.sdp))
                                Text(text = "No Bet Slip Available", color = greyLight, fontSize = 16.ssp)
                            }

                        }

                    }

                }

                InitMatchUnMatchTab(headerTitle)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.09f)
                ) {
                    Card(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(start = 8.sdp, end = 8.sdp, bottom = 8.sdp)
                            .size(30.sdp)
                            .clickable {
                                // Flips the shared flag that drives both the sheet's offset target
                                // and the arrow icon below.
                                sheetVisible.value = !sheetVisible.value

                            },
                        shape = CircleShape,
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.sdp)
                    ) {
                        // The arrow follows sheetVisible: Down while it is true, Up while it is
                        // false.
                        Image(
                            imageVector = if (sheetVisible.value) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(Color.White),
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )
                    }
                }

            }
        }
    }
}

internal var restoreMatchedBetList: MutableList<RunningBetModel> = arrayListOf()
internal var restoreUnMatchedBetList: MutableList<RunningBetModel> = arrayListOf()

private fun callAPIGetOrderList() {
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        activity!!.runOnUiThread {
            Log.e("callAPIGetOrderList", exception.message.toString())
        }
    }

    // The request runs on the IO dispatcher. The handler logs failures on the UI thread, so an
    // error in the request does not leave the coroutine unhandled.
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        val response =
            marketViewModel.getOrdersList(
                preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!

            )
        handleOrderList(response as ArrayList<RunningBetModel>, marketViewModel)
    }
}

/**
 * Clears all four view-model collections before refilling them, so an empty order list still
 * leaves the bet lists empty once onComplete copies them to the main thread.
 */
private fun handleOrderList(orderList: ArrayList<RunningBetModel>, viewModel: MarketViewModel?) {
    Observable.create<Any> { e -> synchronized(viewModel!!.sessionMap!!) {
        if (orderList.isNotEmpty()) {
            try {
                viewModel?.volumeMap!!.clear()
                viewModel!!.sessionMap!!.clear()
                viewModel.matchedBetModels!!.clear()
                viewModel.unmatchedBetModels!!.clear()
                // filterBetList emits [type, bet] pairs through this emitter; onNext sorts them
                // into matchedBetModels or unmatchedBetModels.
                viewModel.filterBetList(orderList, e)
                e.onComplete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            viewModel?.volumeMap!!.clear()
            viewModel!!.sessionMap!!.clear()
            viewModel.matchedBetModels!!.clear()
            viewModel.unmatchedBetModels!!.clear()
            e.onComplete()
        }
    } }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Any> {
            // Runs on the main thread and copies the filled working lists into the lists the
            // screen reads, then refreshes the counts and the market book status.
            override fun onComplete() {
                viewModel?.matchedBetGroup?.clear()
                viewModel!!.matchedBetGroup.addAll(viewModel.matchedBetModels!!)
                viewModel.unMatchedBet.clear()
                viewModel.unMatchedBet.addAll(viewModel.unmatchedBetModels!!)
                viewModel.betList.clear()
                viewModel.betList.addAll(viewModel.matchedBetGroup)
                viewModel.setBetCount()
                if (viewModel.runningDataListener != null) viewModel.runningDataListener!!.onData(
                    "1"
                )
                viewModel.updateMarketBookStatus()
            }

            override fun onSubscribe(d: Disposable) {}
            override fun onNext(o: Any) {
                // Items are emitted as [type, bet]: type 0 is a matched bet, anything else unmatched
                if (o is Array<*>) {
                    if (o[0] as Int == 0) {
                        viewModel?.matchedBetModels!!.add(o[1] as MatchedBetModel)
                    } else viewModel?.unmatchedBetModels!!.add(o[1] as MatchedBetModel)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
}
/**
 * Only the first bet group's "Match Odds" markets are merged; the group list comes from the
 * matched bets when selectedBetIndex is 0, otherwise from the unmatched bets.
 */
fun getAverageBets() {

    val betGroup: MutableList<MatchedBetModel> = arrayListOf()
    if (selectedBetIndex.value == 0) {
        betGroup.addAll(marketViewModel.matchedBetGroup)
    } else {

        betGroup.addAll(marketViewModel.unMatchedBet)
    }

    if (betGroup.size > 0) {
        val matchedListItem = betGroup[0]
        val runnerList = matchedListItem.marketList!!
        for (i in runnerList.indices) {
            if (runnerList[i].marketName!!.contains("Match Odds")) {

                val details = getMarketBetList(runnerList[i])

                runnerList[i].bets.value = details
            }
        }


    }

    marketViewModel.betList.clear()
    marketViewModel.betList.addAll(betGroup)
    if (marketViewModel.betList.isNotEmpty()) {
        marketViewModel.betList[0].averageChecked.value = true
    }

}

/**
 * Puts the saved bets back on the first group's "Match Odds" markets, undoing the merge made by
 * getAverageBets.
 */
fun retsoreBets(matchedBetModelList: List<MatchedBetModel?>, betList: List<RunningBetModel>?) {
    // Nothing to put back until getAverageBets has saved the market's bets.
    if (!betList.isNullOrEmpty()) {

        if (matchedBetModelList.isNotEmpty()) {
            val matchedListItem = matchedBetModelList[0]
            val runnerList = matchedListItem?.marketList
            for (i in runnerList!!.indices) {
                if (runnerList[i].marketName!!.contains("Match Odds")) {

                    runnerList[i].bets.value = betList as MutableList<RunningBetModel>
                }
            }
        }
    }

    if (matchedBetModelList.isNotEmpty()) {
        matchedBetModelList[0]!!.averageChecked.value = true
    }

}

/**
 * Saves an unmerged copy of the market's bets in the matched or unmatched restore list, chosen by
 * selectedBetIndex, before merging.
 */
fun getMarketBetList(market: MatchedBetHeaderModel): List<RunningBetModel> {
    val betList = market.bets.value
    if (selectedBetIndex.value == 0) {
        restoreMatchedBetList = arrayListOf()

        restoreMatchedBetList.addAll(betList)
    } else {
        restoreUnMatchedBetList = arrayListOf()
        restoreUnMatchedBetList.addAll(betList)
    }

    val filterBetList: MutableList<RunningBetModel> = arrayListOf()

    // Bets with the same title and side become one entry. For example, two back bets on one title
    // with stakes 100 and 50 give one entry with stake 150 and betCount 2.
    for (i in betList.indices) {
        if (!checkRunner(filterBetList, betList[i])) {
            val details = RunningBetModel()
            details.appBetID = betList[i].appBetID
            details.appMatch = betList[i].appMatch
            details.appBetTitle = betList[i].appBetTitle
            details.appStake = betList[i].appStake
            details.appRate = betList[i].appRate
            details.appProfit = betList[i].appProfit
            details.appIsBack = betList[i].appIsBack
            details.betCount = 1
            filterBetList.add(details)
        }

    }

    return filterBetList
}

// Adds the bet to an existing entry with the same title and side; returns false if none exists
fun checkRunner(filterBetList: MutableList<RunningBetModel>, bet: RunningBetModel?): Boolean {
    for (i in filterBetList.indices) {
        if (bet != null) {
            if (filterBetList[i].appBetTitle == bet.appBetTitle && filterBetList[i].appIsBack == bet.appIsBack) {
                filterBetList[i].appProfit = filterBetList[i].appProfit + bet.appProfit
                filterBetList[i].appStake = filterBetList[i].appStake + bet.appStake
                filterBetList[i].appRate = filterBetList[i].appRate + bet.appRate
                filterBetList[i].betCount++
                return true
            }
        }

    }

    return false
}

fun setSessionRate(
    currentRate: Int, runningBetModels: List<RunningBetModel>, runnerModel: RunnerModel
) {

    val sessionBets: ArrayList<SessionBet> = ArrayList()
    // Covers currentRate - 5 to currentRate + 5, eleven rates, skipping negative ones. For
    // currentRate 3 that is 0 to 8, nine entries.
    var start = currentRate + 5
    var end = currentRate - 5

    while (end <= start) {
        if (start >= 0) {
            var sessionBet = SessionBet()
            sessionBet.rate = start
            sessionBet.profit = setWinnerProfit(start, runningBetModels)!!
            sessionBets.add(sessionBet)
            sessionBets.sortWith { o1, o2 -> o1.rate - o2.rate }
        }

        start--

    }

    runnerModel.ml.value = getMaxLiabilty(sessionBets)

}

/**
 * Returns the negative profit nearest zero, or 0.0 when none is negative. For profits -50, -20 and
 * 10 it returns -20.
 */
fun getMaxLiabilty(sessionBets: ArrayList<SessionBet>): Double {
    var ml = 0.0

    sessionBets.forEach {
        if (it.profit < 0.0) {
            if (ml == 0.0) {
                ml = it.profit
            } else if (it.profit > ml) {
                ml = it.profit
            }
        }
    }
    return ml
}
fun performDestroy() {
    activity!!.marketPageOpen = false

    // Disconnecting and removing markets run on Schedulers.single(), so they run in submission
    // order off the caller's thread.
    Single.create<Any> { emitter ->
        marketViewModel.disconnect()
        if (notificationDisposable != null) {
            notificationDisposable!!.dispose()
        }
    }
        .subscribeOn(Schedulers.single())
        .subscribe()

    if (disposable != null) {
        if (!disposable!!.isDisposed) disposable!!.dispose()
    }

    if (videoView != null) {
        videoView!!.destroy()
    }

    Single.create<Any> { emitter -> marketViewModel.removeMarkets(getCentralizationIds()) }
        .subscribeOn(Schedulers.single())
        .subscribe()


    val rateSignalR: RateSignalR? = marketViewModel.rateSignalR
    rateSignalR?.stopConnection()

    if (countDownTimer != null) {
        countDownTimer!!.cancel()
    }

    marketViewModel.betCountString.value = "0/0"
    marketViewModel.matchedBetGroup.clear()
    marketViewModel.unMatchedBet.clear()
    marketViewModel.betList.clear()
    marketViewModel.finalList.clear()
    mAppViewModel.matchId?.clear()
    Log.d("perform destroy : ", " Done")
}

/**
 * The set drops duplicate cId values, and the result is comma-joined in HashSet order. An empty
 * finalList gives an empty string, and any exception gives null.
 */
fun getCentralizationIds(): String? {
    try {
        val cIds: MutableSet<String?> = HashSet()
        val finalList = marketViewModel.finalList
        for (obj in finalList) {
            val model = obj as MatchModel
            val marketList = model.marketList
            for (headerModel in marketList) {
                cIds.add(headerModel.cId)
            }
        }
        return TextUtils.join(",", cIds)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}


fun setBalance(b: Double) {
    try {
        // Keeps two decimals in the device locale, e.g. 1234.5 becomes "1234.50", or "1234,50"
        // where the decimal mark is a comma.
        balance.value="%.2f".format(Locale.getDefault(),b)
    }catch (e: Exception) {
        balance.value="0.0"
    }
}

fun setWithdrawableAmount(wAmount: Double) {
    activity!!.runOnUiThread {
        for(i in walletResultList.indices)
            // Only entries named exactly "Withdrawable" are updated.
            if (walletResultList[i].walletName == "Withdrawable") {
                walletResultList[i].walletAmount =
                    abs(wAmount)
            }
    }
}

fun setLiability(lia: Double){
    activity!!.runOnUiThread {
        for (i in walletResultList.indices)
            if (walletResultList[i].walletName ==
                context!!.getString(R.string.exposure)) {
                walletResultList[i].walletAmount =
                    abs(lia)
            }
    }
    // This runs on the calling thread right away, while the list update is queued on the UI
    // thread; both keep the absolute value, e.g. -150.5 becomes "150.5".
    liability.value=abs(lia).toString()
}

fun getClientWalletAndBalance() {
    // Nothing is requested unless the connection status is Available.
    if (homeViewModel?.internetStatus?.value== ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.Main).launch (
            CoroutineExceptionHandler { coroutineContext, throwable ->
                throwable.printStackTrace()
                // A failed request or handling step runs ClientWalletErrorHandler on the UI
                // thread.
                activity!!.runOnUiThread(ClientWalletErrorHandler)
            }
        ) {
            val response = homeViewModel!!.getClientWalletAndBalance(preferanceManager!!.appUrl!!,preferanceManager!!.keyAuthToken!!)
            withContext(Dispatchers.IO) {
                handleClientWalletAndBalance(response)
            }
        }
    }
}

suspend fun handleClientWalletAndBalance(
    o: ClientWalletBalanceResponse
) = withContext(Dispatchers.Default) {
    try {
        val wallet = o as ClientWalletBalanceResponse
        if (wallet.isSuccess == true) {
            val result = wallet.result
            if (result != null) {
                val clientBalance = result.clientBalance
                setBalance(clientBalance!!.balance!!)
                setLiability(clientBalance!!.liability!!)
                // The list is rebuilt with Withdrawable first, then exposure, then the other
                // wallets.
                walletResultList.clear()
                val w = WalletResult()
                w.walletId = 0
                w.walletName = context!!.getString(
                    R.string.lbl_withdrawable
                )
                w.walletAmount =
                    clientBalance!!.withdrawableAmount!!
                walletResultList.add(w)
                // The withdraw amount takes the withdrawable value; the max limit too, capped at the server's limit.
                preferanceManager!!.withdrawAmount =
                    clientBalance!!.withdrawableAmount!!.toFloat()
                preferanceManager!!.withdrawMaxLimit =
                    minOf(clientBalance!!.withdrawableAmount!!.toFloat(), activity?.serverWithdrawMaxLimit ?: Float.MAX_VALUE)
                val exposureW = WalletResult()
                exposureW.walletId = 0
                exposureW.walletName = context!!.getString(R.string.exposure)
                exposureW.walletAmount =
                    abs(clientBalance!!.liability!!)
                walletResultList.add(exposureW)
                for (i in 0 until result.lstWalletAmount!!.size)
                    // Wallets with a zero amount are left out.
                    if (result.lstWalletAmount!![i].walletAmount != 0.0)
                        walletResultList.add(result.lstWalletAmount!![i])
            }
        }
    }catch (e: Exception){
        e.printStackTrace()
    }
}

private fun updateMarketBetAllowChanges(data: Any?) {
        var completable: Completable = Completable.create { emitter ->
            try {
                val map = data as LinkedTreeMap<*, *>
                if (map.containsKey(
                        "appBetID"
                    ) && map.containsKey("appIsBetAllow")
                ) {
                    // Gson parses JSON numbers in a LinkedTreeMap as Double, so the id is cast to
                    // Double and then truncated to Int.
                    val i = (map["appBetID"] as Double).toInt()
                    if (isMarketClosed(i)) {
                        // The break leaves only the inner marketList loop, so matching markets in
                        // later groups are updated too.
                        for (ml in marketViewModel.finalList) for (m in ml.marketList) if (m.bId == i) {
                            val isa: Boolean = map["appIsBetAllow"] as Boolean
                            m.appIsAllowPlaceBet = isa
                            if (m.runnerModelList != null) for (rm in m.runnerModelList) rm.btAlw = isa
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The emitter always completes; a bad payload is only printed and leaves the markets
            // unchanged.
            emitter.onComplete()
        }
        completable = completable.subscribeOn(Schedulers.newThread())
        completable.doOnError { it.printStackTrace() }
            .subscribe()
    }

/**
 * Returns false only when closedMarket holds an entry for betId; a null or empty closedMarket
 * gives true.
 */
private fun isMarketClosed(betId: Int): Boolean {
    var isMarketClosed = true
        if (marketViewModel.closedMarket != null) {
        if (marketViewModel.closedMarket!!.size() > 0) {
            if (marketViewModel.closedMarket!!.get(betId) != null) {
                isMarketClosed = false
            }
        }
    }
    return isMarketClosed
}

fun getSignalREventHanlder(): SignalREventHanlder {
    return signalREventHanlder
}

private fun removeMarketOnBlockMarket(data: Any?) {
    val completable: Completable = Completable.create { emitter ->
        try {
            val map = data as LinkedTreeMap<*, *>
            if (map.containsKey("appEventId")) {
                // The event id is matched against each market's bId.
                val i = (map["appEventId"] as Double).toInt()
                if (isMarketClosed(i)) {
                    for (ml in marketViewModel.finalList) for (m in ml.marketList) if (m.bId == i) {
                        signalREventHanlder.onMarketClosed(m, false)
                        break
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { it.printStackTrace() }
        .subscribe()
}

private fun removeMarketOnChanges(data: Any?) {
    Log.d("notification : status", java.lang.String.valueOf(data))
    val completable: Completable = Completable.create { emitter ->
        try {
            val map = data as LinkedTreeMap<*, *>
            if (map.containsKey("appBetID")) {
                val i = (map["appBetID"] as Double).toInt()
                if (isMarketClosed(i)) {
                    for (ml in marketViewModel.finalList) {
                        for (m in ml.marketList) {
                            // A match on the market closes it and skips its runners; otherwise
                            // each runner is checked, and a runner break leaves only the runner
                            // loop.
                            if (m.bId == i) {
                                signalREventHanlder.onMarketClosed(m, false)
                                break
                            }
                            for(rm in m.runnerModelList) {
                                if(rm.bId == i){
                                    signalREventHanlder.onMarketClosed(rm, false)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.newThread())
    completable.doOnError { it.printStackTrace() }
        .subscribe()
}

private fun removeMarket(centrlizationId: String) {
    marketViewModel.removeMarkets(centrlizationId)
}

@Composable
fun ShowCashOutDailog(){
    var isPlChecked = remember { mutableStateOf(false) }
    MaterialTheme(){
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            if (cashOutDailogVisible.value){
                Dialog(onDismissRequest = { }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
                    // Asks before cashing out the market of the tapped badge; the box accepts any
                    // profit or loss at the time of the cash out.
                    Column(modifier = Modifier.background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp)).padding(12.sdp)) {
                        Text(text = "Cashout : ${cashOutMarketData?.cashOut?.value}", color = MaterialTheme.colorScheme.onBackground, fontSize = 14.ssp)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(checked = isPlChecked.value, onCheckedChange = { isPlChecked.value = it })
                            Text(text = "Accept any P/L", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
                        }
                        Row {
                            Button(onClick = { cashOutDailogVisible.value = false }) { Text(text = "CANCEL") }
                            Spacer(modifier = Modifier.size(8.sdp))
                            Button(onClick = {
                                cashOutDailogVisible.value = false
                                doCashout(cashOutMarketData!!, isPlChecked.value)
                            }) { Text(text = "CASHOUT") }
                        }
                    }
                }
            }
        }
    }
}

// Sums the book for the given rate: each bet either wins its profit or loses its liability
fun setWinnerProfit(rate:Int, betDbs:List<RunningBetModel>):Double{
    var maxWin = 0.0
    betDbs.forEach {
        val (_, _, _, _, _, _, _, _, _, rate1, pL, layL, checkRuleType) = it
        // Fields are taken by position, so this depends on the component order of RunningBetModel.
        // Reordering its properties silently changes what lands in rate1, pL, layL and
        // checkRuleType.
        maxWin = if (checkRuleType) {
            // A rate equal to rate1 counts as reached. With checkRuleType false the outcome is
            // mirrored: reaching rate1 subtracts pL instead of adding layL.
            if (rate >= rate1){
                maxWin + layL
            }else {
                maxWin - pL
            }
        } else if (rate >= rate1) {
            maxWin - pL
        }else{
            maxWin + layL
        }
    }
    // An empty list gives 0.0. Example with rate 5: a true bet at rate1 4 with layL 20 adds 20,
    // and a false bet at rate1 3 with pL 15 subtracts 15, giving 5.0.
    return maxWin
}

@Composable
fun ShowBookDailog(){
    MaterialTheme {
    }
}

@Composable
fun FullScreenLoader() {
    // a Box to cover the whole screen and catch clicks
    Box(modifier = Modifier
        .fillMaxSize()
        .background(transparentBlack)
        .clickable(onClick = MarketFullScreenLoaderNoOp)) {
        GifImage(
            modifier = Modifier.width(80.sdp).height(80.sdp).align(Alignment.Center),
            imageID = R.drawable.loader_button,
            false
        )
    }
}

@Composable
fun LiabilityReportUI(){
    var loader = remember { mutableStateOf(true) }
    val showLiabilityReport = remember { mutableStateOf(true) }
    var liabilityreportData = mutableStateListOf<LiabilityReportModel>()
    var totalLiability = remember { mutableStateOf(0.0) }
    if(liabilityDailogVisible.value) getLiabilityReport(loader, liabilityreportData, totalLiability)
    AnimatedVisibility(visible = liabilityDailogVisible.value) {
        // Back press and outside taps are disabled and onDismissRequest does nothing, so only the
        // visibility flag closes this dialog.
        Dialog(onDismissRequest = { },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)){
        }
    }
}


private fun getLiabilityReport(
    loader: MutableState<Boolean>,
    dataList: SnapshotStateList<LiabilityReportModel>,
    totalLiability: MutableState<Double>
) {
    loader.value = true
    val job = Job()
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    // If GetLiability or a `!!` below throws, errorHandler only prints the stack trace and loader
    // stays true.
    CoroutineScope(job + Dispatchers.Main).launch(errorHandler) {
        val response = marketViewModel.GetLiability(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!)
        handleGetLiabilityResponse(response, loader, dataList, totalLiability)
    }
}

private fun handleGetLiabilityResponse(
    response: LiabilityResponse?,
    loader: MutableState<Boolean>,
    dataList: SnapshotStateList<LiabilityReportModel>,
    totalLiability: MutableState<Double>
) {
    // Cleared first so the loader also stops on the null, empty and exception paths.
    loader.value = false
    try {
        if (response == null) {
            Utility.showToastError(context, 1)
        } else {
            // A null or empty result changes neither dataList nor totalLiability and shows no
            // toast.
            if (response.result != null && response.result!!.isNotEmpty()) {
                val list = ArrayList(response.result!!)
                // Reversed before display, so dataList shows the items in the opposite order to
                // the response.
                list.reverse()
                // Appends to whatever dataList already holds, while totalLiability covers only
                // this response's items.
                dataList.addAll(list)
                var total = 0.0
                // For appLiability values 10.5 and -4.0 the total is 6.5.
                list.forEach { total += it.appLiability }
                totalLiability.value = total
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Utility.showToastError(context, 1)
    }
}

@Composable
fun ItemLiability(it: LiabilityReportModel) {
    Card(
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.sdp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        modifier = Modifier
            .padding(
                start = 8.sdp,
                top = 4.sdp,
                end = 8.sdp,
                bottom = 4.sdp
            )
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.sdp,
                    top = 8.sdp,
                    end = 8.sdp,
                    bottom = 4.sdp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Title takes 0.8 of the row width and the amount 0.2; a null title throws.
            Text(
                text = it.title!!,
                modifier = Modifier.weight(0.8f),
                color = Color.Black,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Normal,
                lineHeight = 13.ssp
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = it.appLiability.toString(),
                modifier = Modifier.weight(0.2f),
                color = Color.Black,
                fontSize = 11.ssp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                lineHeight = 13.ssp
            )
        }
        // appDate is converted from the from-pattern to the to-pattern; a null result throws.
        Text(
            text = DateUtils.getStringFromStringDate(
                it.appDate,
                context!!.getString(R.string.from_pattern_liability),
                context!!.getString(R.string.to_pattern_liability)
            )!!,
            modifier = Modifier.padding(start = 8.sdp, end = 8.sdp),
            color = Color.Black,
            fontSize = 10.ssp,
            fontWeight = FontWeight.Normal,
            lineHeight = 13.ssp
        )
        Spacer(modifier = Modifier.size(8.sdp))
    }
}


// The page's parts that stand on their own: the bet list date, the market layouts, the
// video and score views, the cash-out action, the hub listeners and the category rows.
@Composable
fun BetDateLabel(date: String?) {
    Text(text = date ?: "", color = greyDark, fontSize = 8.ssp, lineHeight = 10.ssp)
}

// Every sport shows its markets in the market list; an event without markets shows a notice.
@Composable
fun GeneralView(marketCount: Int) = ContentSection()
@Composable
fun CricketView() = ContentSection()
@Composable
fun OneToNineView2() = ContentSection()
@Composable
fun OddEvenView() = ContentSection()
@Composable
fun BullFightHorseRace() = ContentSection()
@Composable
fun TeenPati() = ContentSection()
@Composable
fun VirtualGameView() = ContentSection()
@Composable
fun FifaView() = ContentSection()
@Composable
fun VirtualTeenPattiView() = ContentSection()
@Composable
fun VirtualLucky7View() = ContentSection()
@Composable
fun VirtualDragonTigerView() = ContentSection()

@Composable
fun EmptyAnimation() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = "No Match Found", color = MaterialTheme.colorScheme.onBackground, fontSize = 14.ssp)
    }
}

// Shown while the event details load.
@Composable
fun ShimmerMatchItem(progressLoading: MutableState<Boolean>, matchType: String?) = FullScreenLoader()

@Composable
fun ColumnScope.ItemManualMatch(model: RunnerModel?) = ItemMainMatch(model)
@Composable
fun ColumnScope.ItemPremiumOddsMatch(model: RunnerModel?) = ItemMainMatch(model)

@Composable
fun CircleCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit, colors: CheckboxColors) =
    Checkbox(checked = checked, onCheckedChange = onCheckedChange, colors = colors)

// One match of the list: its header, the category tabs and its markets.
@Composable
fun LazyItemScope.MarketSwipliststatustyle1(modifier: Modifier, data: MatchModel, discription: String, eid: String, onClickEvent: (MarketCategory) -> Unit) {
    Column(modifier = modifier) {
        MarketContentSectionItems(listOf(data), Ref.ObjectRef<(MarketCategory) -> Unit>().apply { element = onClickEvent })
            .invoke(this@MarketSwipliststatustyle1, 0)
    }
}

// The selected tournament shows the super-over chips, video, match tabs and markets.
@Composable
fun LazyItemScope.SuperOverSwipliststatustyle1(modifier: Modifier, data: SportTournamentList, discription: String, onClickEvent: () -> Unit, onMatchClick: (MatchModel) -> Unit) {
    if (data.tid == selectedSuperOverTournamentId.value)
        SuperOverItemContent(ContentSectionSuperOverCategoryOnClick, mAppViewModel.userDetails!!.sportTournamentList!!, onMatchClick)
            .invoke(this)
}

fun MarketContentSectionCategoryRow(onClick: Ref.ObjectRef<(MarketCategory) -> Unit>): LazyListScope.() -> Unit = {
    items(categoryList) { ItemCategory(it, onClick.element, selectedCategoryId.value == it.appMarketCategoryId) }
}

// The cash-out badge asks first when the confirm dialog is on, else it cashes out at once.
fun cashoutClick(item: MarketModel): () -> Unit = {
    cashOutMarketData = item
    if (item.showCashoutConfirmDialog) cashOutDailogVisible.value = true else doCashout(item, false)
}

fun cashoutContent(item: MarketModel): @Composable ColumnScope.() -> Unit = {
    Text(text = "CASHOUT ${item.cashOut.value}", modifier = Modifier.padding(8.sdp), color = Color.White, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
}

// The live video plays in a web view that sends the site as Referer.
fun createVideoView(url: String, headers: HashMap<String, String>): (Context) -> WebView = { context ->
    WebView(context).apply {
        videoView = this
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        webViewClient = WebViewClient()
        loadUrl(url, headers)
    }
}

fun updateVideoView(url: String, headers: HashMap<String, String>): (WebView) -> Unit = {
    if (it.url != url) it.loadUrl(url, headers)
}

fun closeVideo(headers: HashMap<String, String>): () -> Unit = {
    videoView?.loadUrl("about:blank", headers)
    videoVisible.value = false
}

fun scoreWebViewClient(webView: WebView): WebViewClient = WebViewClient()

@Composable
fun CustomWebViewClient(video_url: String) {
    val customHeaderMap = hashMapOf("Referer" to activity!!.getString(R.string.website_url))
    AndroidView(factory = createVideoView(video_url, customHeaderMap), update = updateVideoView(video_url, customHeaderMap), modifier = Modifier.fillMaxSize())
}

@Composable
fun LiveVideoComposable(url: String) = VideoCard(url)

@Composable
fun MatchPageHeaderVideo() = SuperOverVideoPlaceHolder()

// The super-over player: a stream in the video card, or the channel number.
object activityComponent {
    fun videoPlayerHelper() = this
    @Composable
    fun PlayerView(mediaUrl: String) = VideoCard(mediaUrl)
    @Composable
    fun ChannelView(channel: String) = Text(text = channel, color = Color.White, modifier = Modifier.padding(8.sdp))
}

// Once the bets are evaluated again, the runners' profit and loss follow them.
val dataListener = object : DataListener {
    override fun onData(data: String) = setMarketPL()
}
val runningDataListener = object : DataListener {
    override fun onData(data: String) = setSportsBookInitalPL()
}

// A market or runner that the hub closes leaves the page, and a closed market leaves the rate hub.
private val signalREventHanlder = object : SignalREventHanlder {
    override fun onMarketClosed(model: Any, b: Boolean) {
        for (match in marketViewModel.finalList) {
            if (model is MarketModel && match.marketList.remove(model)) removeMarket(model.cId ?: "")
            if (model is RunnerModel) match.marketList.forEach { it.runnerModelList.remove(model) }
        }
    }
}

// The hub group of the market page is the client's.
fun getMessageGroupName(): String = preferanceManager!!.keyClientId ?: ""

// Markets that the hub announces join their match in the list, built like the event details,
// and get their rates.
fun addNewMarket(response: EventRes, matchModel: MatchModel) {
    matchWiseMarketResponse = response
    val mmId = response.marketInfo!![0].mmId
    val match = marketViewModel.finalList.firstOrNull { it.appMatchID == mmId } ?: matchModel.also { marketViewModel.finalList.add(it) }
    val newMarkets = mutableStateListOf<MarketModel>()
    createMarketList(match, response.marketInfo, newMarkets)
    match.marketList.addAll(newMarkets)
    marketViewModel.subscribeEvents()
    playVibrationNewMarket(activity!!)
}

// The casino-style layouts (bull fight, teen patti, odd/even) keep their game, tab and markets here.
class SuperMarketViewModel : ViewModel() {
    val gameSelected = mutableStateOf(0)
    val tabId = mutableStateOf(0)
    val oddEvenMarketIdModel = mutableStateOf<EventMarkets?>(EventMarkets(null, listOf()))
    val oddeveninnings2MarketIdModel = mutableStateOf<EventMarkets?>(EventMarkets(null, listOf()))
    val oddEvenBallMarketIdModel = mutableStateOf<EventMarkets?>(EventMarkets(null, listOf()))
    val oddEvenBallMarketIdModel2 = mutableStateOf<EventMarkets?>(EventMarkets(null, listOf()))
    val marketModelId_2 = mutableStateOf<EventMarkets?>(EventMarkets(null, listOf()))
}

fun getSuperMarketViewModel(): SuperMarketViewModel = ViewModelProvider(activity!!)[SuperMarketViewModel::class.java]
