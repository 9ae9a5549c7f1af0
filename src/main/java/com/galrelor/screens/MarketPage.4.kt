package com.galrelor.screens

import android.os.CountDownTimer
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.MatchModel
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.successGreen
import com.galrelor.utils.DateUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * One countdown is shared by every item in the file, so only one can run at a time and starting a
 * new one must replace the old.
 */
private var countDownTimer: CountDownTimer? = null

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
                    setSelectedMatch(item)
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
