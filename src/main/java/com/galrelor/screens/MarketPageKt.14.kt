package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.R
import com.galrelor.data.response.LiabilityReportModel
import com.galrelor.data.response.RunningBetModel
import com.galrelor.ui.theme.transparentBlack
import com.galrelor.utils.GifImage
import ir.kaaveh.sdpcompose.sdp

@Composable
fun ShowCashOutDailog(){
    var isPlChecked = remember { mutableStateOf(false) }
    MaterialTheme(){
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            if (getCashOutDailogVisible().value){
                Dialog(onDismissRequest = { }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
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
        .clickable { }) {
        GifImage(
            modifier = Modifier.width(80.sdp).height(80.sdp).align(Alignment.Center),
            drawable = R.drawable.loader_button,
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
    if(getLiabilityDailogVisible().value) getLiabilityReport(loader, liabilityreportData, totalLiability)
    AnimatedVisibility(visible = getLiabilityDailogVisible().value) {
        // Back press and outside taps are disabled and onDismissRequest does nothing, so only the
        // visibility flag closes this dialog.
        Dialog(onDismissRequest = { },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)){
        }
    }
}
