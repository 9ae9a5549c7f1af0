package com.galrelor.screens

import android.content.Context
import android.util.Log
import androidx.compose.animation.Animatable
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.galrelor.GalrelorApp
import com.galrelor.R
import com.galrelor.data.response.ActiveMatch
import com.galrelor.ui.theme.dashboardBackBorderColor
import com.galrelor.ui.theme.dashboardBackColor
import com.galrelor.ui.theme.dashboardLayBorderColor
import com.galrelor.ui.theme.dashboardLayColor
import com.galrelor.utils.AnimatedImage
import com.galrelor.utils.DataUtils
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.ToastManager
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * File-level state shared by every caller. activity and context must be set before
 * InplayMatchItem2 is composed, because both are dereferenced with !!. preferanceManager may stay
 * null, in which case the card background falls back to the light colour.
 */
var context: Context? = null
var activity: HomeActivity2? = null
var preferanceManager : PreferanceManager? = null

/**
 * The opt-in is required for basicMarquee, which is experimental in foundation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InplayMatchItem2(match: ActiveMatch) {

    // The comparison is case-sensitive and exact, so any other spelling takes the regular card
    // layout below.
    val isHorseRacing =
        match.appSport.equals("Horse Racing") || match.appSport.equals("Greyhound Racing")
    val itemSize = remember { mutableStateOf(500.dp) }

    val backColorAnim = remember { Animatable(dashboardBackColor) }
    // Measured size of the card content, used to size its background image
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    // Captured once per composition to convert the pixel sizes from onSizeChanged into dp.
    val density = LocalDensity.current
    val layColorAnim = remember { Animatable(dashboardLayColor) }

    // This reads the back stack at composition time. It throws if the file-level activity has not
    // been assigned before this item is composed.
    val currentBackStackEntry = activity!!.navController.currentBackStackEntry

    // Access the destination's route
    val currentRoute = currentBackStackEntry?.destination?.route

    // The optional header sits above the card, outside its background, so it does not get the
    // card's colour or border.
    Column(modifier = Modifier.fillMaxWidth()) {
        // The header is shown only when it has text and either the selected sport is "Inplay"
        // (case-insensitive) or the current route is exactly "upcoming". A null route leaves only
        // the sport check.
        if (match.headerText.isNotEmpty() && (getSelectedSport().value.equals(
                "Inplay",
                true
            ) || currentRoute == "upcoming")
        ) {
            Text(
                match.headerText,
                modifier = Modifier.padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold
            )
        }
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.inverseSurface)
                .fillMaxWidth()
        ) {
            // The racing layout lists markets horizontally and has no click handler of its own, so
            // tapping the card does not navigate.
            if (isHorseRacing) {
                Box(
                    modifier = Modifier
                        .padding(start = 8.sdp, top = 8.sdp, bottom = 4.sdp, end = 8.sdp)
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.surfaceDim,
                            shape = RoundedCornerShape(8.sdp)
                        )
                        .border(BorderStroke(1.dp, Color(0xFF3D57D9)), RoundedCornerShape(8.sdp))

                ) {

                    // Drawn before the Column so it sits behind the text. Its size comes from
                    // sizeInDp, which is DpSize.Zero on first composition, so the image is 0×0
                    // until the Column has been measured once.
                    Image(
                        painter = rememberImagePainter(data = "https://cdn.example/theme/green_theme/assets/images/"),
                        contentDescription = "",
                        modifier = Modifier.width(sizeInDp.width)
                            .height(sizeInDp.height)
                            .background(
                                color = if(preferanceManager!=null && preferanceManager!!.darkMode) Color(0xFF282B30) else Color.White,
                                shape = RoundedCornerShape(12.sdp)
                            )
                            .clip(RoundedCornerShape(12.sdp)),
                        contentScale = ContentScale.Crop,
                        alpha = .7f
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged {
                                // Both branches write this one state, but only one branch is
                                // composed per match, so the two never compete. The size is read
                                // back by the image above, which costs one extra recomposition
                                // after each layout change. For example, 600 px wide at density
                                // 2.0 stores 300.dp.
                                sizeInDp = DpSize(
                                    width = with(density) { it.width.toDp() },
                                    height = with(density) { it.height.toDp() }
                                )
                            }
                            .padding(8.sdp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Keeps only the text before the first "|", so "Alpha|Beta" shows "Alpha".
                        // A name with no "|" is shown whole. A name starting with "|" becomes an
                        // empty string.
                        val team1Name =
                            if (match.team1Name().contains("|")) match.team1Name()
                                .substring(0, match.team1Name().indexOf("|")) else match.team1Name()
                        Spacer(modifier = Modifier.size(2.sdp))
                        Text(
                            team1Name,
                            color = MaterialTheme.colorScheme.onBackground,
                            modifier = Modifier.padding(2.sdp, 0.dp, 0.dp, 0.dp),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 12.ssp,
                            lineHeight = 13.ssp,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.size(6.sdp))
                        // The market list always uses this match's markets. Each marketItem
                        // receives the full list together with its own index.
                        LazyRow(modifier = Modifier.fillMaxWidth()) {
                            val markets = match.markets
                            // The index passed is the first position whose element equals this
                            // market. Markets that compare equal therefore all receive the same
                            // index.
                            items(markets) { market ->
                                marketItem(markets, match, markets.indexOf(market))
                            }
                        }
                    }

                }
                // Drawn after the card's content Box, so it overlays the card's top-end corner.
                // Horse Racing uses a 30.sdp height and any other racing sport 50.sdp.
                Image(
                    painter = painterResource(
                        if (match.appSport.equals("Horse Racing")) R.drawable.header_horse_racing
                        else R.drawable.header_grehoundracing
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .width(100.sdp)
                        .height(if (match.appSport.equals("Horse Racing")) 30.sdp else 50.sdp)
                        .align(Alignment.TopEnd)
                )
            } else {
                // The card width comes from itemSize, which nothing in this function reassigns, so
                // every non-racing card is 500.dp wide. animateContentSize animates size changes
                // over 300 ms.
                Box(
                    modifier = Modifier
                        .width(itemSize.value)
                        .background(MaterialTheme.colorScheme.inverseSurface)
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 300,
                                easing = LinearOutSlowInEasing
                            )
                        )
                        .clickable {
                            if (isHorseRacing) {
                                ToastManager.success(context, "Please click specific event")
                            } else {

                                Log.d("fancy type :", "" + match.appFancyType)
                                // These view-model updates run before navigate, so the "market"
                                // destination starts with this match's state. The market id is
                                // cleared and initSet runs before the new match id and tournament
                                // are stored. A fancy type of exactly 10 marks the match as
                                // virtual.
                                activity!!.appViewModel.setSuperOver(match.isSuperOver)
                                activity!!.appViewModel.setVirtual(match.appFancyType == 10)
                                activity!!.appViewModel?.setMarketId(null)
                                activity!!.appViewModel?.initSet()
                                activity!!.appViewModel?.setMatchId(match.appMatchID.toString())
                                activity!!.appViewModel?.setTournamentName(match.appTournament)
                                // Navigates by route string, which must match a destination
                                // registered on the activity's navController.
                                activity!!.navController.navigate(route = "market")

                            }
                        }
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp, end = 8.sdp)
                            .fillMaxWidth()
                            .background(
                                color = MaterialTheme.colorScheme.inverseSurface,
                                shape = RoundedCornerShape(12.sdp)
                            )
                            .border(BorderStroke(1.dp, Color(0xFF3D57D9)), RoundedCornerShape(12.sdp))
                            .onSizeChanged {
                                // This is measured on the bordered Box itself, after its outer
                                // padding and before any inner content, so the background image
                                // below matches the rounded border exactly.
                                sizeInDp = DpSize(
                                    width = with(density) { it.width.toDp() },
                                    height = with(density) { it.height.toDp() }
                                )
                            }
                    ) {
                        // Same behind-the-content image as in the racing card. It stays empty
                        // until onSizeChanged above has reported a size.
                        Image(
                            painter = rememberImagePainter(data = "https://cdn.example/theme/green_theme/assets/images/"),
                            contentDescription = "",
                            modifier = Modifier.width(sizeInDp.width)
                                .height(sizeInDp.height)
                                .background(
                                    color = if(preferanceManager!=null && preferanceManager!!.darkMode) Color(0xFF282B30) else Color.White,
                                    shape = RoundedCornerShape(12.sdp)
                                )
                                .clip(RoundedCornerShape(12.sdp)),
                            contentScale = ContentScale.Crop,
                            alpha = .7f
                        )
                        Column {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.sdp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Sport label and tournament take 0.6 of the row. Counters and the
                                // star take 0.4, aligned to the end.
                                Box(modifier = Modifier.weight(0.6f)) {
                                    Box(
                                        modifier = Modifier.background(
                                            color = Color.Transparent,
                                            shape = RoundedCornerShape(4.sdp)
                                        )
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Box(modifier = Modifier.padding(4.sdp)) {
                                                // A null sport shows an empty label. toUpperCase
                                                // uses the device's default locale.
                                                Text(
                                                    match.appSport?.toString()?.toUpperCase() ?: "",
                                                    modifier = Modifier.align(Alignment.Center),
                                                    color = Color(0xFFFC1212),
                                                    fontSize = 8.ssp,
                                                    fontWeight = FontWeight.Bold,
                                                    lineHeight = 8.ssp
                                                )
                                            }
                                            Spacer(modifier = Modifier.size(4.sdp))
                                            // Throws when appTournament is null. The marquee
                                            // scrolls without end, but basicMarquee only moves
                                            // text that is wider than its bounds.
                                            Text(
                                                match.appTournament!!,
                                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                                color = MaterialTheme.colorScheme.onBackground,
                                                fontSize = 10.ssp,
                                                fontWeight = FontWeight.Medium,
                                                lineHeight = 13.ssp,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.size(4.sdp))
                                Row(
                                    modifier = Modifier.weight(0.4f),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Each market counter is shown only when non-zero, always in
                                    // the order MK, MO, BM, F, P, S. Each one is followed by a
                                    // 4.sdp spacer before the star.
                                    if (match.totalMatchOdds != 0) {
                                        ItemFancyLable("MK", match.totalMatchOdds.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalManualOdds != 0) {
                                        ItemFancyLable("MO", match.totalManualOdds.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalBookMaker != 0) {
                                        ItemFancyLable("BM", match.totalBookMaker.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalFancy != 0) {
                                        ItemFancyLable("F", match.totalFancy.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalPremium != 0) {
                                        ItemFancyLable("P", match.totalPremium.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    if (match.totalSportsBook != 0) {
                                        ItemFancyLable("S", match.totalSportsBook.toString())
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    // The whole 14.sdp box is the tap target for toggling the
                                    // favourite, not just the star image.
                                    Box(
                                        modifier = Modifier
                                            .background(
                                                color = Color.Transparent,
                                                shape = RoundedCornerShape(4.sdp)
                                            )
                                            .size(14.sdp)
                                            .clickable {
                                                // The UI state is flipped first so the star redraws
                                                // immediately, then the change is sent to the view
                                                // model. If GalrelorApp.instance is null, the ?.
                                                // yields null and !! throws.
                                                if (match.isFav.value) {
                                                    match.isFav.value = false
                                                    GalrelorApp.instance?.appViewModel!!.removeFavMatch(match.appMatchID)
                                                } else {
                                                    match.isFav.value = true
                                                    // The match id is passed unchanged, so add and
                                                    // remove must key favourites by the same appMatchID.
                                                    GalrelorApp.instance?.appViewModel!!.addFavMatch(match.appMatchID)
                                                }
                                            }
                                    ) {
                                        Image(
                                            painter = painterResource(
                                                if (match.isFav.value) R.drawable.ic_star_fill
                                                else R.drawable.ic_star_unfill
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .align(Alignment.Center),
                                            colorFilter = ColorFilter.tint(Color(0xFFFC1212))
                                        )
                                    }
                                }
                            }
                            // Live matches show teams flanking the animated live indicator. Other
                            // matches show icon-over-name columns with the start time and day
                            // between them.
                            if (match.isAppInPlay) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.sdp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Weights 0.4 / 0.2 / 0.4 keep the live indicator centred
                                    // between the two team sides.
                                    Box(modifier = Modifier.weight(0.4f)) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Box {
                                                // The boolean argument is true for the first team's
                                                // icon and false for the second team's, here and in
                                                // the scheduled layout. appSport!! throws if the
                                                // sport is null.
                                                Image(
                                                    painter = rememberImagePainter(
                                                        data = DataUtils.getSportsIconsBackgroundImage(
                                                            match.appSport!!,
                                                            true
                                                        )
                                                    ),
                                                    contentDescription = "",
                                                    modifier = Modifier
                                                        .size(24.sdp)
                                                        .align(Alignment.CenterEnd)
                                                )
                                            }
                                            Spacer(modifier = Modifier.size(4.sdp))
                                            Text(
                                                match.team1Name(),
                                                modifier = Modifier
                                                    .align(Alignment.CenterVertically)
                                                    .weight(2f)
                                                    .basicMarquee(iterations = Int.MAX_VALUE),
                                                color = MaterialTheme.colorScheme.onBackground,
                                                fontSize = 10.ssp,
                                                fontWeight = FontWeight.SemiBold,
                                                lineHeight = 11.ssp,
                                                maxLines = 1
                                            )
                                        }
                                        Spacer(modifier = Modifier.size(4.sdp))
                                    }
                                    Box(modifier = Modifier.weight(0.2f)) {
                                        AnimatedImage(
                                            Modifier
                                                .size(50.sdp)
                                                .align(Alignment.Center),
                                            R.drawable.live,
                                            false,
                                            130,
                                            130
                                        )
                                    }
                                    Box(modifier = Modifier.weight(0.4f)) {
                                        // Unlike the scheduled layout, the weighted Box is still
                                        // composed when team2 is blank. Only its contents are
                                        // dropped, so the live icon stays centred.
                                        if (match.team2Name().isNotEmpty()) {
                                            Row(
                                                modifier = Modifier.align(Alignment.CenterEnd),
                                                horizontalArrangement = Arrangement.End,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Text(
                                                    match.team2Name(),
                                                    modifier = Modifier
                                                        .align(Alignment.CenterVertically)
                                                        .widthIn(max = 80.sdp)
                                                        .basicMarquee(iterations = Int.MAX_VALUE),
                                                    color = MaterialTheme.colorScheme.onBackground,
                                                    fontSize = 11.ssp,
                                                    fontWeight = FontWeight.SemiBold,
                                                    lineHeight = 11.ssp,
                                                    maxLines = 1
                                                )
                                                Spacer(modifier = Modifier.size(4.sdp))
                                                Box {
                                                    // Only this icon sets a placeholder, which is shown
                                                    // until the image loads.
                                                    Image(
                                                        painter = rememberImagePainter(
                                                            data = DataUtils.getSportsIconsBackgroundImage(
                                                                match.appSport!!,
                                                                false
                                                            ),
                                                            builder = {
                                                                placeholder(R.drawable.bg_image_placeholder)
                                                            }
                                                        ),
                                                        contentDescription = "",
                                                        modifier = Modifier
                                                            .size(24.sdp)
                                                            .rotate(360f)
                                                            .align(Alignment.CenterEnd)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                }
                            } else {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.sdp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(
                                        modifier = Modifier.weight(0.4f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!,
                                                    true
                                                )
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier.size(30.sdp)
                                        )
                                        Spacer(modifier = Modifier.size(4.sdp))
                                        Text(
                                            match.team1Name(),
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 10.ssp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 11.ssp,
                                            maxLines = 1
                                        )
                                    }
                                    // Date and time are both derived from appDate, parsed with the
                                    // same format string resource. The string resource and appDate
                                    // format must agree, or both texts are affected together.
                                    val todayTomorrowDate = DataUtils.getTodayTomorrowDate(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    )
                                    val time = DataUtils.getTime(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    )
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Column(
                                        modifier = Modifier.weight(0.2f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            time,
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 12.ssp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 13.ssp,
                                            maxLines = 1
                                        )
                                        Spacer(modifier = Modifier.size(4.sdp))
                                        Text(
                                            todayTomorrowDate,
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 10.ssp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 11.ssp,
                                            maxLines = 1
                                        )
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    // When team2 is blank, this 0.4 column is left out entirely.
                                    // The remaining weights 0.4 and 0.2 then split the row. The
                                    // team1 column gets 0.4 / 0.6, or two thirds of the width left
                                    // after the spacers.
                                    if (match.team2Name().isNotEmpty()) {
                                        Column(
                                            modifier = Modifier.weight(0.4f),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Image(
                                                painter = rememberImagePainter(
                                                    data = DataUtils.getSportsIconsBackgroundImage(
                                                        match.appSport!!,
                                                        false
                                                    )
                                                ),
                                                contentDescription = "",
                                                modifier = Modifier.size(30.sdp)
                                            )
                                            Spacer(modifier = Modifier.size(4.sdp))
                                            Text(
                                                match.team2Name(),
                                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                                color = MaterialTheme.colorScheme.onBackground,
                                                fontSize = 10.ssp,
                                                fontWeight = FontWeight.SemiBold,
                                                lineHeight = 11.ssp,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.size(8.sdp))
                            // Back and lay rate cells
                            Row(
                                modifier = Modifier.padding(start = 6.sdp, end = 6.sdp, bottom = 8.sdp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The first padding sits outside the border, giving a 2.sdp gap
                                // between cells. The last padding sits inside it. Moving weight or
                                // height across the paddings changes the cell's outer size.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardBackBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .weight(1f)
                                        .height(30.sdp)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        // A rate of exactly 0.0 is shown as "-". Any other value
                                        // goes through Utility.formatRate.
                                        Text(
                                            if (match.backRate1.value == 0.0) "-" else Utility.formatRate(match.backRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardLayBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.layRate1.value == 0.0) "-" else Utility.formatRate(match.layRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(2.sdp))
                                // This is the second pair, which shows index 3, not 2.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardBackBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.backRate3.value == 0.0) "-" else Utility.formatRate(match.backRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardLayBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.layRate3.value == 0.0) "-" else Utility.formatRate(match.layRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(2.sdp))
                                // This is the third pair, which shows index 2.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardBackBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.backRate2.value == 0.0) "-" else Utility.formatRate(match.backRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                        .border(
                                            BorderStroke(1.dp, dashboardLayBorderColor),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(modifier = Modifier.align(Alignment.Center)) {
                                        Text(
                                            if (match.layRate2.value == 0.0) "-" else Utility.formatRate(match.layRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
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
        }
    }

}
