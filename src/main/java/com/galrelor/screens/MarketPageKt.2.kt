package com.galrelor.screens

import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.galrelor.GalrelorApp
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun InitPage(){

    // Each holder below goes through remember, so every recomposition hands the same state object
    // back to its setter. Code reading it through the getter always sees one instance for the life
    // of this composition.
    val backColor =remember { mutableStateOf(Color.White)}
    setBackColor(backColor)
    val layColor =remember { mutableStateOf(Color.White)}
    setLayColor(layColor)
    val lightBackColor =remember { mutableStateOf(Color.White)}
    setLightBackColor(lightBackColor)
    val lightLayColor =remember { mutableStateOf(Color.White)}
    setLightLayColor(lightLayColor)
    val rateTextColor =remember { mutableStateOf(Color.White)}
    setRateTextColor(rateTextColor)

    // These five assignments run on every recomposition, not just the first. Any value written to
    // these holders elsewhere is replaced by the dark-mode or theme colour the next time InitPage
    // recomposes.
    getBackColor().value= if(preferenceManager.getDarkMode()) Color(0xFF305360) else com.galrelor.ui.theme.BackColor
    getLayColor().value= if(preferenceManager.getDarkMode()) Color(0xFF5D2E4C) else com.galrelor.ui.theme.LayColor
    getLightBackColor().value= if(preferenceManager.getDarkMode()) Color(0xFF54737E) else com.galrelor.ui.theme.LightBackColor
    getLightLayColor().value= if(preferenceManager.getDarkMode()) Color(0xFF915E7F) else com.galrelor.ui.theme.LightLayColor
    getRateTextColor().value= if(preferenceManager.getDarkMode()) Color.White else Color.Black

    val marketLoaderVisible= remember { mutableStateOf(true) }
    setMarketLoaderVisible(marketLoaderVisible)
    val matchFav= remember { mutableStateOf(false) }
    setMatchFav(matchFav)
    val walletVisible= remember { mutableStateOf(false) }
    setWalletVisible(walletVisible)
    val menuVisible= remember { mutableStateOf(false) }
    setMenuVisible(menuVisible)
    val showPlaceHolder= remember { mutableStateOf(false) }
    setShowPlaceHolder(showPlaceHolder)
    val placeBetLoaderVisible= remember { mutableStateOf(false) }
    setPlaceBetLoaderVisible(placeBetLoaderVisible)
    val clickEnable= remember { mutableStateOf(true) }
    setClickEnable(clickEnable)
    val snackMessage= remember{ mutableStateOf("") }
    setSnackMessage(snackMessage)
    val snackSucessType= remember { mutableStateOf(true) }
    setSnackSucessType(snackSucessType)
    val popupSelectedId= remember{ mutableStateOf(0) }
    setPopupSelectedId(popupSelectedId)
    val selectedBID= remember{ mutableStateOf(0) }
    setSelectedBID(selectedBID)
    val selectedBetDetailId= remember{ mutableStateOf(0) }
    setSelectedBetDetailId(selectedBetDetailId)
    val backSelected= remember{ mutableStateOf(0) }
    setBackSelected(backSelected)
    val selectedRate= remember{ mutableStateOf("") }
    setSelectedRate(selectedRate)
    val selectedClientProfit= remember{ mutableStateOf(0.0) }
    setSelectedClientProfit(selectedClientProfit)
    val minStack= remember{ mutableStateOf(0.0) }
    setMinStack(minStack)
    val maxStack= remember{ mutableStateOf(0.0) }
    setMaxStack(maxStack)
    val minRate= remember{ mutableStateOf(0.0) }
    setMinRate(minRate)
    val maxRate= remember{ mutableStateOf(0.0) }
    setMaxRate(maxRate)
    val selectedUr= remember{ mutableStateOf(0.0) }
    setSelectedUr(selectedUr)
    val selectedPoint= remember{ mutableStateOf(0) }
    setSelectedPoint(selectedPoint)
    val selectedFancyType= remember{ mutableStateOf(0) }
    setSelectedFancyType(selectedFancyType)
    val errorVisibleMarket= remember{ mutableStateOf(false) }
    setErrorVisibleMarket(errorVisibleMarket)
    val superOverVideoPaused= remember{ mutableStateOf(false) }
    setSuperOverVideoPaused(superOverVideoPaused)
    val liveTabClicked= remember{ mutableStateOf(false) }
    setLiveTabClicked(liveTabClicked)
    val scoreUrl= remember{ mutableStateOf("") }
    setScoreUrl(scoreUrl)
    val sheetVisible= remember{ mutableStateOf(true) }
    setSheetVisible(sheetVisible)
    val sportName= remember{ mutableStateOf("") }
    setSportName(sportName)
    // The sheet starts Hidden. Because skipHalfExpanded is false, it can also rest half expanded.
    setQuickBetSheetVisible(rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = false))

    val balance= remember { mutableStateOf("0.0") }
    setBalance(balance)
    val liability= remember { mutableStateOf("0.0") }
    setLiability(liability)
    val videoUrl= remember { mutableStateOf("") }
    setVideoUrl(videoUrl)
    val livePos= remember { mutableStateOf(0) }
    setLivePos(livePos)
    val stack= remember{ mutableStateOf(TextFieldValue(""))}
    setStack(stack)
    val profit= remember{ mutableStateOf("0.00") }
    setProfit(profit)
    val days= remember{ mutableStateOf("00") }
    setDays(days)
    val hours= remember{ mutableStateOf("00") }
    setHours(hours)
    val minute= remember{ mutableStateOf("00") }
    setMinute(minute)
    val seconds= remember{ mutableStateOf("00") }
    setSeconds(seconds)
    val videoVisible= remember{ mutableStateOf(false) }
    setVideoVisible(videoVisible)
    val scoreVisible= remember{ mutableStateOf(false) }
    setScoreVisible(scoreVisible)
    val selectedBetIndex= remember{ mutableStateOf(0) }
    setSelectedBetIndex(selectedBetIndex)
    val selectedCategoryId=remember { mutableStateOf(0) }
    setSelectedCategoryId(selectedCategoryId)
    val selectedSuperOverMatchId= remember { mutableStateOf(0) }
    setSelectedSuperOverMatchId(selectedSuperOverMatchId)
    val selectedSuperOverTournamentId= remember { mutableStateOf(0) }
    setSelectedSuperOverTournamentId(selectedSuperOverTournamentId)
    val cashoutLoaderVisible= remember { mutableStateOf(false) }
    setCashoutLoaderVisible(cashoutLoaderVisible)


    val cashOutDailogVisible= remember { mutableStateOf(false) }
    setCashOutDailogVisible(cashOutDailogVisible)

    val liabilityDailogVisible= remember { mutableStateOf(false) }
    setLiabilityDailogVisible(liabilityDailogVisible)

    val marketScope= rememberCoroutineScope()
    setMarketScope(marketScope)
    val bookDailogShow = remember { mutableStateOf(false) }
    setBookDailogShow(bookDailogShow)



    // The Unit key makes this run once each time InitPage enters composition. Recomposition never
    // repeats these calls, and they start in the order listed.
    LaunchedEffect(Unit) {
        callApiBlockedMarketData()
        getChips()
        callAPIIPAddress()
        callgetClientLimitApi()
        // isSuperOver is read only here, at launch. Changing it afterwards does not reload event
        // details. Either `!!` throws if the app instance or its view model is null.
        callAPIEventDetails(if(isSuperOver) GalrelorApp.instance!!.appViewModel!!.superOverMatchId_2 else getMAppViewModel().matchId_2)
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
                AnimatedContent(targetState = getMarketLoaderVisible().value) {
                    if (it)
                        ShimmerMatchItem(progressLoading = getMarketLoaderVisible(), matchType = getIntent().getStringExtra("matchType"))
                    else {
                        if (getIntent().getStringExtra("matchType").equals("horsebook")) {
                            // This throws if the model value or its markets list is null. An empty
                            // list shows EmptyAnimation instead.
                            if (getMarketViewModel().marketModelId_2.value?.markets?.size!! > 0) {
                                if (getMarketViewModel().marketModelId_2.value?.sportId!! == 4){
                                    CricketView()
                                }
                                else {
                                    GeneralView(getMarketViewModel().marketModelId_2.value?.markets?.size!!)
                                }
                            } else {
                                EmptyAnimation()
                            }
                        }
                        else if (getIntent().getStringExtra("matchType")
                                .equals("bullfight")
                        ) {
                            // These writes happen during composition, so both values go back to 0
                            // each time this branch recomposes.
                            getSuperMarketViewModel().gameSelected.value = 0
                            getSuperMarketViewModel().tabId.value = 0
                            // Unlike the horsebook branch, an empty markets list here renders
                            // nothing at all.
                            if (getMarketViewModel().marketModelId_2.value?.markets?.size!! > 0) {
                                BullFightHorseRace()
                            }
                        }
                        else if (getIntent().getStringExtra("matchType")
                                .equals("teenpati")
                        ) {
                            getSuperMarketViewModel().gameSelected.value = 0
                            getSuperMarketViewModel().tabId.value = 0
                            if (getMarketViewModel().marketModelId_2.value?.markets?.size!! > 0) {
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
                                if (getIntent().getIntExtra("sportId",0) == 4) {
                                    // A positive categoryId_2 selects OneToNineView2 over
                                    // CricketView for sportId 4.
                                    if (activity!!.getAppViewModel().categoryId_2 > 0)
                                        OneToNineView2()
                                    else
                                        CricketView()
                                }
                                else if (getIntent().getIntExtra("sportId",0) == 1111) {
                                    VirtualGameView()
                                }
                                else if (getIntent().getIntExtra("sportId",0) == 3503) {
                                    FifaView()
                                }
                                else if (getIntent().getIntExtra("sportId",0) == 34115) {
                                    VirtualTeenPattiView()
                                }
                                else if (getIntent().getIntExtra("sportId",0) == 34113) {
                                    VirtualLucky7View()
                                }
                                else if (getIntent().getIntExtra("sportId",0) == 34114) {
                                    VirtualDragonTigerView()
                                }
                                else {
                                    // The `!!` throws here too if the model or its markets is
                                    // null, even though GeneralView receives only a count.
                                    GeneralView(getMarketViewModel().marketModelId_2.value?.markets?.size!!)
                                }
                            }
                        }

                    }
                }

            }

        }

        // The badge is hidden only when the count string is exactly "0/0". Any other text,
        // including an empty string, shows it.
        AnimatedVisibility(visible = !getMarketViewModel().betCountString.value.equals("0/0"),modifier = Modifier.align(
            Alignment.BottomEnd)
        ) {
            // The outer box and the card carry the same click handler, so a tap on either behaves
            // the same way.
            Box(modifier = Modifier
                .align(Alignment.BottomEnd)
                .clickable {
                    if (activity!!.isLoggedIn()) {
                        // When the activity is not visible, it is closed and a new MarketActivity
                        // is started with the same matchType, matchId and sportId.
                        // isFromOpenMarket is set to true so the new screen can tell how it was
                        // opened.
                        if (!activity!!.isActivityVisible){
                            activity!!.finish()
                            // startActivity is still called on the finishing activity. finish only
                            // schedules the close, so the launch goes through.
                            activity!!.startActivity(Intent(activity, MarketActivity::class.java).apply {
                                putExtra("matchType",getIntent().getStringExtra("matchType"))
                                putExtra("matchId",getIntent().getStringExtra("matchId"))
                                putExtra("sportId",getIntent().getIntExtra("sportId",0))
                                putExtra("isFromOpenMarket",true)
                            })
                        }
                        else
                            showSlidingBetsFragment()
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
                                activity!!.startActivity(Intent(activity, MarketActivity::class.java).apply {
                                    putExtra("matchType",getIntent().getStringExtra("matchType"))
                                    putExtra("matchId",getIntent().getStringExtra("matchId"))
                                    putExtra("sportId",getIntent().getIntExtra("sportId",0))
                                    putExtra("isFromOpenMarket",true)
                                })
                            }
                            else
                                showSlidingBetsFragment()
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
                        getMarketViewModel().betCountString.value, modifier = Modifier.align(
                            Alignment.Center
                        ),  color = MaterialTheme.colorScheme.background,
                        fontSize = 8.ssp,fontWeight = FontWeight.Bold, lineHeight = 13.ssp)
                }
            }
        }

        // Children of this Box are drawn in order, so each later overlay sits above the market
        // content. QuickBetView is the topmost layer.
        CustomSnack(boxScope = this)
        ShowCashOutDailog()

        LiabilityReportUI()

        // declareWinner is called from composable content. It runs whenever the cashout loader
        // becomes visible and again on any recomposition of this block.
        AnimatedVisibility(visible = getCashoutLoaderVisible().value, enter = fadeIn(), exit = fadeOut()) {
            // Screens opened through the bet-slip relaunch carry isFromOpenMarket=true, so they
            // skip the declareWinner call.
            if (!getIntent().getBooleanExtra("isFromOpenMarket",false))
                GalrelorApp.instance!!.declareWinner(activity,"")
        }
        ShowBookDailog()

        BottomSheet(boxScope = this)

        QuickBetView()

    }
}
/**
 * This is process-wide state shared by every InitPage. It must be set before InitPage first
 * composes to affect which match id the event-details call uses.
 */
var  isSuperOver=false
