package com.galrelor.screens

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.data.response.MatchModel
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.colorPrimaryLight
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.greyVeryLight
import com.galrelor.utils.DateUtils
import com.galrelor.utils.Utility
import com.galrelor.utils.advancedShadow
import com.galrelor.utils.bounceClick
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.util.Calendar

/**
 * Must be assigned before either check function runs; otherwise reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var selectedTabName: MutableState<String>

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
    finalList = getMarketViewModel().getFinalList()
        .filter { it.tid == getSelectedSuperOverTournamentId().value }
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
                            getLivePos().value = tempObj
                        } else {
                            getLivePos().value = tempObj - 1
                        }
                        finalList[getLivePos().value].isSuperOverMatchShow().value = true
                        Log.d("Live Position :", "" + getLivePos().value)
                        if (finalList.size > getLivePos().value + 1) {
                            getSelectedSuperOverMatchId().value =
                                finalList[getLivePos().value + 1].appMatchID
                            selectedTabName.value =
                                finalList[getLivePos().value + 1].appMatch!!
                        } else {
                            getSelectedSuperOverMatchId().value =
                                finalList[getLivePos().value].appMatchID
                            selectedTabName.value =
                                finalList[getLivePos().value].appMatch!!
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
    for (i in 0 until getLivePos().value) {
        finalList[i].isSuperOverMatchShow().value = false
    }
}


// Returns true when a suspended market is found in the selected tournament,
// after moving the selection on to the next match.
fun checkForBetClosedWithReturn():Boolean{
    var finalList: List<MatchModel> = ArrayList()
    finalList = getMarketViewModel().getFinalList()
        .filter { it.tid == getSelectedSuperOverTournamentId().value }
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
                    getLivePos().value = tempObj
                    // Hides the match before the suspended one, when there is one.
                    if(finalList.size >= getLivePos().value && getLivePos().value - 1 >= 0)
                    finalList[getLivePos().value - 1].isSuperOverMatchShow().value = false
                    // At a valid index this condition always holds. When the suspended match is
                    // the last one, index livePos + 1 throws IndexOutOfBoundsException, which is
                    // caught below, and the selected match and tab keep their previous values.
                    if(finalList.size >= getLivePos().value + 1) {
                        try {
                            getSelectedSuperOverMatchId().value =
                                finalList[getLivePos().value + 1].appMatchID
                            selectedTabName.value =
                                finalList[getLivePos().value + 1].appMatch!!
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    else {
                        getSelectedSuperOverMatchId().value = finalList[getLivePos().value].appMatchID
                        selectedTabName.value = finalList[getLivePos().value].appMatch!!
                    }
                    isClosed = true
                    break@closed
                }
            }
        }
    }
    return isClosed
}
