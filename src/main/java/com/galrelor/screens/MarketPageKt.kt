package com.galrelor.screens

import android.webkit.WebView
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrelor.data.response.BlockedMarketData
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.WalletResult
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope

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
lateinit var mNumberFormat: NumberFormat
lateinit var sportName: MutableState<String>
lateinit var isMenuVisible: MutableState<Boolean>
lateinit var isMatchFav: MutableState<Boolean>
lateinit var placeBetLoaderVisible: MutableState<Boolean>

lateinit var balance: MutableState<String>
lateinit var liability: MutableState<String>
lateinit var selectedTabName: MutableState<String>
lateinit var cashoutLoaderVisible: MutableState<Boolean>
lateinit var videoVisible: MutableState<Boolean>

lateinit var cashOutDailogVisible: MutableState<Boolean>
/**
 * Null until assigned, so readers must handle null.
 */
var cashOutMarketData: MarketModel? = null
lateinit var liabilityDailogVisible: MutableState<Boolean>
lateinit var selectedCategoryId: MutableState<Int>
lateinit var isAverageOdd: MutableState<Boolean>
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
