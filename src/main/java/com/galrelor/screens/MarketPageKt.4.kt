@file:JvmName("MarketPageKt")

package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.MarketModel
import com.galrelor.ui.theme.darkGreen
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.successGreen
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Collapse state shared by every market row, keyed by category id (mscd). An id present here means
 * that market's runner list is hidden. Because this is a snapshot list, adding or removing an id
 * recomposes every row that reads it.
 */
val categoryIdShowList = mutableStateListOf<Int>()
/**
 * Same as categoryIdShowList, but keyed by bet id (bId), for the ft values listed in
 * isBetIdWiseShow. Markets sharing one mscd collapse together. Markets keyed by bId collapse one
 * by one.
 */
val betIdShowList = mutableStateListOf<Int>()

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
                            AnimatedVisibility(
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
                            AnimatedVisibility(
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
                                AnimatedVisibility(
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
