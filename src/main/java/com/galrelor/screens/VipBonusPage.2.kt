package com.galrelor.screens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.VipCategory
import com.galrelor.ui.theme.colorPrimary
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * This is a shared, observable list at file level. Any composable that reads it through PageItem
 * recomposes when entries are added, removed or replaced.
 */
var vipCategoryList = mutableStateListOf<VipCategory>()

// ---------------------------------------------------------------------------
// Page Item — one VIP category card with its deposit, bet and bonus figures
// ---------------------------------------------------------------------------

@Composable
fun PageItem(page: Int, currentVipCategory : Int) {
    // page must be a valid index into vipCategoryList; an index past the end throws during
    // composition, so the pager's page count has to follow the list's size.
    val category = vipCategoryList[page]
    // This is zero until the first onSizeChanged callback, so the header column below is laid out
    // at zero width for one pass. It is then recomposed at the card's width.
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    // The density is captured during composition so that the size callback can convert pixels
    // without reading a composition local.
    val density = LocalDensity.current

    // Progress percentages of the client against this category
    val depositPercent = (clientCategoryData.value?.depositAmount!! / category.depositAmount!!) * 100
    // Like the deposit figure, this needs clientCategoryData.value and both bet counts to be
    // non-null. Any null throws during composition instead of showing zero, so every figure must
    // be loaded before a page is composed.
    val betCountPercent = (clientCategoryData.value?.betCount!! / category.betCount!!) * 100
    // All three percentages are plain ratios times 100, for example 250 deposited against a 1000
    // target gives 25. Client progress past the target gives more than 100, and nothing here caps
    // it.
    val betAmountPercent = (clientCategoryData.value?.betAmount!! / category.betAmount!!) * 100

    // Animate the progress bar widths when their targets change
    val animatedTargetDepositPercent  = (depositPercent.toFloat() / 100 * 350f.toFloat()).dp
    // The bar width scales against a fixed 350 dp rather than the measured track, so 25% maps to
    // 87.5 dp and 100% maps to 350 dp. Modifier.width is kept within the track's constraints, so
    // any target wider than the track draws as a full bar.
    val animatedDepBar by animateDpAsState(animatedTargetDepositPercent)

    val animatedTargetBetCountPercent = (betCountPercent.toFloat() / 100 * 350f.toFloat()).dp
    val animatedBetCountBar by animateDpAsState(animatedTargetBetCountPercent)

    val animatedTargetBetAmountPercent = (betAmountPercent.toFloat() / 100 * 350f.toFloat()).dp
    val animatedBetAmountBar by animateDpAsState(animatedTargetBetAmountPercent)

    Box(
        modifier = Modifier
            .padding(12.sdp)
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.background,
                RoundedCornerShape(12.sdp)
            )
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                RoundedCornerShape(12.sdp)
            ).onSizeChanged { size ->
                with(density) {
                    // onSizeChanged reports pixels, and density turns them into dp for
                    // Modifier.width. Because it sits after padding in the chain, it measures the
                    // bordered card without the outer 12 sdp margin. Writing the state triggers
                    // recomposition, but only when the size actually changes.
                    sizeInDp = DpSize(size.width.toDp(), size.height.toDp())
                }
            }
    ) {
        Column(Modifier.fillMaxWidth()) {
            // Pinning this column to the measured card width keeps the cropped background image,
            // with clip applied before paint, at the card's exact width and rounded corners.
            Column(
                modifier = Modifier
                    .width(sizeInDp.width)
                    .clip(RoundedCornerShape(12.sdp))
                    .paint(
                        painterResource(R.drawable.bg_vip),
                        contentScale = ContentScale.Crop
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(Modifier.size(30.sdp))
                Image(
                    painter = painterResource(R.drawable.ic_vip_cup),
                    contentDescription = "",
                    modifier = Modifier.size(70.sdp)
                )
                Spacer(Modifier.size(10.sdp))

                // A null category name renders as an empty pill rather than failing.
                Text(
                    text = category.category ?: "",
                    modifier = Modifier
                        .background(
                            colorPrimary,
                            RoundedCornerShape(12.sdp)
                        )
                        .padding(horizontal = 12.sdp, vertical = 6.sdp),
                    color = Color.Black,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.Bold
                )


                Spacer(Modifier.size(10.sdp))


                // ── Deposit Row ──────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.sdp)
                ) {
                    Text(
                        text = "Deposit Amount",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.size(4.sdp))
                    // The percentage shown here is the same value that drives the deposit bar, so
                    // the text and the bar width always agree.
                    Text(
                        text = "(${formatPercent(depositPercent)}%)",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The weighted spacer takes all leftover width, pushing the figures to the
                    // row's end while the label and percentage stay at the start.
                    Spacer(Modifier.weight(1f))
                    // The client's figure and the category target print as "current/target", for
                    // example "250/1000". The slash belongs to this text so that the two halves
                    // stay adjacent.
                    Text(
                        text = "${formatPercentage(clientCategoryData.value?.depositAmount?.toFloat() ?: 0f)}/",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = "${formatPercentage(category.depositAmount?.toFloat() ?: 0f)}",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.size(4.sdp))
                // Progress bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.sdp)
                        .fillMaxWidth()
                        .height(6.sdp)
                        .background(
                            MaterialTheme.colorScheme.surfaceDim,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            RoundedCornerShape(8.sdp)
                        )
                ) {
                    // The fill sits at the track's start and takes only the animated width. Its
                    // rounded shape matches the track so that a partial bar keeps rounded ends.
                    Box(
                        modifier = Modifier
                            .width(animatedDepBar)
                            .fillMaxHeight()
                            .background(
                                colorPrimary,
                                RoundedCornerShape(8.sdp)
                            )
                    ) {
                    }
                }

                Spacer(Modifier.size(10.sdp))

                // ── Bet Count Row ─────────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.sdp)
                ) {
                    Text(
                        text = "Bet Count",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.size(4.sdp))
                    Text(
                        text = "(${formatPercent(betCountPercent)}%)",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = "${formatPercentage(clientCategoryData.value?.betCount?.toFloat() ?: 0f)}/",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = "${formatPercentage(category.betCount?.toFloat() ?: 0f)}",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.size(4.sdp))
                // Progress bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.sdp)
                        .fillMaxWidth()
                        .height(6.sdp)
                        .background(
                            MaterialTheme.colorScheme.surfaceDim,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            RoundedCornerShape(8.sdp)
                        )
                ) {
                    // The bet-count fill uses a fixed color instead of colorPrimary, so it does
                    // not follow theme changes the way the other two bars do.
                    Box(
                        modifier = Modifier
                            .width(animatedBetCountBar)
                            .fillMaxHeight()
                            .background(
                                Color(0xFF3D56D4),
                                RoundedCornerShape(8.sdp)
                            )
                    ) {

                    }
                }
                Spacer(Modifier.size(10.sdp))

                // ── Bet Amount Row ───────────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.sdp)
                ) {

                    Text(
                        text = "Bet Amount",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.size(4.sdp))
                    Text(
                        text = "(${formatPercent(betAmountPercent)}%)",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = "${formatPercentage(clientCategoryData.value?.betAmount?.toFloat() ?: 0f)}/",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,

                        )
                    Text(
                        text = "${formatPercentage(category.betAmount?.toFloat() ?: 0f)}",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.size(4.sdp))
                // Progress bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.sdp)
                        .fillMaxWidth()
                        .height(6.sdp)
                        .background(
                            MaterialTheme.colorScheme.surfaceDim,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                            RoundedCornerShape(8.sdp)
                        )
                ) {
                    Box(
                        modifier = Modifier
                            .width(animatedBetAmountBar)
                            .fillMaxHeight()
                            .background(
                                colorPrimary,
                                RoundedCornerShape(8.sdp)
                            )
                    ) {

                    }
                }
                Spacer(Modifier.size(10.sdp))




            }

            Spacer(Modifier.size(10.sdp))

            Column(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth()) {
                    Spacer(Modifier.size(10.sdp))

                    // The three tiles use equal weights, so they split the row's width evenly
                    // after the 10 sdp outer spacers and 2 sdp gaps. Only the ratio between
                    // weights matters, not the 0.33 value.
                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .border(
                                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(0.sdp)
                            )  // borderRadius 0 → sharp corners
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip_reward),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // The reward value is printed through its plain string form, without
                        // formatPercentage, so a null value shows as "null" after the rupee sign.
                        Text(
                            text = "₹${category.rewardBonusvalue}",
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.sdp, bottom = 3.sdp),
                            color = Color.White,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(Modifier.size(2.sdp))


                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .border(
                                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(0.sdp)
                            )  // borderRadius 0 → sharp corners
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip_casino),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // A missing casino percentage is shown as 0 rather than hiding the tile.
                        Text(
                            text = "${formatPercent(category.casinoBonusPerc ?: 0.0)}%",
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.sdp, bottom = 3.sdp),
                            color = Color.White,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(Modifier.size(2.sdp))

                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .border(
                                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(0.sdp)
                            )  // borderRadius 0 → sharp corners
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_vip_sports),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // A missing sports percentage is shown as 0, the same as the casino tile.
                        Text(
                            text = "${formatPercent(category.sportBonusPerc ?: 0.0)}%",
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.sdp, bottom = 3.sdp),
                            color = Color.White,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(Modifier.size(10.sdp))
                }

                Spacer(Modifier.size(8.sdp))

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    thickness = 1.dp
                )

                Spacer(Modifier.size(8.sdp))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.size(8.sdp))
                    Text(
                        text = "Update Condition",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp,
                        lineHeight = 12.ssp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.size(4.sdp))
                    Image(
                        painter = painterResource(R.drawable.ic_star),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp)
                    )
                }

                Spacer(Modifier.size(6.sdp))

                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.sdp)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
                ) {
                    // "Total Deposit" — constrained to half the row width
                    Column(
                        modifier = Modifier
                            .weight(0.5f)
                    ) {
                        Text(
                            text = "Total Deposit",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        Text(
                            text = "₹${formatPercentage(category.depositAmount?.toFloat() ?: 0f)}",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                    // "Total bets" — constrained to half the row width
                    Column(
                        modifier = Modifier
                            .weight(0.5f)
                    ) {
                        Text(
                            text = "Total bets",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // category.betCount is already known to be non-null here, because the
                        // percentage above forces it with !!. It prints unformatted, unlike the
                        // formatPercentage figures beside it.
                        Text(
                            text = category.betCount.toString(),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                }
                Spacer(Modifier.size(8.sdp))

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    thickness = 1.dp
                )

                Spacer(Modifier.size(8.sdp))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.size(8.sdp))
                    Text(
                        text = "Guaranteed Level Condition",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp,
                        lineHeight = 12.ssp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.size(4.sdp))
                    Image(
                        painter = painterResource(R.drawable.ic_star),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp)
                    )
                }

                Spacer(Modifier.size(6.sdp))

                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.sdp)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
                ) {
                    // "Total Deposit" — constrained to half the row width
                    Column(
                        modifier = Modifier
                            .weight(0.5f)
                    ) {
                        Text(
                            text = "Total Deposit",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        Text(
                            text = "₹${formatPercentage(category.rewardBonusvalue?.toFloat() ?: 0f) }",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                }
                Spacer(Modifier.size(8.sdp))

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    thickness = 1.dp
                )

                Spacer(Modifier.size(8.sdp))

                // ── Claimed Bonus header ──────────────────────────────────────────
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.size(8.sdp))
                    Text(
                        text = "Claimed Bonus",
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 12.ssp,
                        lineHeight = 12.ssp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.size(4.sdp))
                    Image(
                        painter = painterResource(R.drawable.ic_star),
                        contentDescription = "",
                        modifier = Modifier.size(14.sdp)
                    )
                }

                Spacer(Modifier.size(6.sdp))

                // ── Claimed bonus values row ──────────────────────────────────────
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.sdp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(0.5f)
                    ) {
                        Text(
                            text = "Casino Bonus",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // The claimed totals come from client data, not from the category, so
                        // every page shows the same two figures.
                        Text(
                            text = "₹${formatPercentage(clientCategoryData.value?.totalCasinoBonus?.toFloat() ?: 0f)}",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }

                    Column(
                        modifier = Modifier.weight(0.5f)
                    ) {
                        Text(
                            text = "Sports Bonus",
                            color = Color.Gray,
                            fontSize = 10.ssp,
                            lineHeight = 12.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        Text(
                            text = "₹${formatPercentage(clientCategoryData.value?.totalSportBonus?.toFloat() ?: 0f) }",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp
                        )
                    }
                }

                Spacer(Modifier.size(8.sdp))
            }
        }

        // ── "MY VIP" badge (only shown on the current VIP category) ──────
        if (currentVipCategory == category.categoryId) {
            // The badge is the last child of the outer Box, so it draws over the card's top-start
            // corner rather than sitting in the column flow. It shows only when currentVipCategory
            // matches this category's categoryId. A null category name prints as "null" here,
            // while the header shows an empty string.
            Text(
                text = "MY VIP : ${category.category}",
                modifier = Modifier
                    .background(
                        colorPrimary, RoundedCornerShape(12.sdp)
                    )
                    .padding(horizontal = 12.sdp, vertical = 6.sdp),
                color = Color.Black,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
