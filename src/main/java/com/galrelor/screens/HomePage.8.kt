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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.GalrelorApp
import com.galrelor.R
import com.galrelor.data.response.ActiveMatch
import com.galrelor.ui.theme.backColor
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.colorAccent2
import com.galrelor.ui.theme.colorPrimary
import com.galrelor.ui.theme.colorSecondary
import com.galrelor.ui.theme.layColor
import com.galrelor.utils.DataUtils
import com.galrelor.utils.ToastManager
import com.galrelor.utils.Utility
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Both globals are read with !! inside the card, so they must be set before the first card is
 * composed; if either is still null, composing or tapping a card throws NullPointerException.
 */
var activity: HomeActivity2? = null
var context: Context? = null

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UpcommingMatchItem2(match: ActiveMatch) {
    // Exact, case-sensitive match on two sport names. A null appSport compares as false, so it
    // takes the non-racing branch, where appSport!! then throws.
    val isRaceSep = match.appSport.equals("Horse Racing") || match.appSport.equals("Greyhound Racing")
    val heightValue = remember { mutableStateOf(500.dp) }
    // Remembered once for this card, so the colour survives recomposition. In this file these
    // Animatables are only read through .value, never animated, so they act as fixed back and lay
    // colours.
    val backColorDb = remember { Animatable(backColor) }
    // Starts at zero, so on the first frame the background image is 0 x 0. It takes the card's
    // size only after onSizeChanged reports it and this state change triggers a recomposition.
    var sizeInDp by remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current
    val layColorDb = remember { Animatable(layColor) }

    Box(modifier = Modifier
        .background(MaterialTheme.colorScheme.inverseSurface)
        .fillMaxWidth()){
        if (isRaceSep){
            // Racing events list their markets instead of match rates
            Box(
                modifier = Modifier
                    .padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp, end = 8.sdp)
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surfaceDim,
                        RoundedCornerShape(8.sdp)
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth().padding(8.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Stays empty unless the name contains "|"; then only the text before the
                    // first "|" is kept. Example: "Race 3|Meeting" becomes "Race 3". A name with
                    // no "|" shows an empty header line.
                    var team1Name = ""
                    if (match.team1Name().contains("|")) {
                        team1Name =
                            match.team1Name().substring(0, match.team1Name().indexOf("|"))
                    }

                    Text(
                        text = team1Name,
                        modifier = Modifier
                            .padding(start = 2.sdp),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.size(6.sdp))
                    LazyRow(modifier = Modifier.fillMaxWidth()){
                        // One UpcommingMarketItem per market, in list order. An empty markets list
                        // leaves an empty row, and only the header and spacer show.
                        items(match.markets) { market ->
                            UpcommingMarketItem(market, match)
                        }
                    }

                }
            }

        }else{
            // Size changes of the card, such as the team2 row appearing or disappearing, animate
            // over 300 ms instead of jumping. The clickable comes after the background, so the
            // whole card including its outer padding responds to taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.inverseSurface
                    )
                    .animateContentSize(
                        animationSpec = tween(
                            durationMillis = 300,
                            delayMillis = 0,
                            easing = LinearOutSlowInEasing
                        )
                    )
                    .clickable {
                        if (isRaceSep){
                            ToastManager.success(context,"Please click specific event")
                        }else{

                            // Every view-model value is written before navigate(), so the "market"
                            // destination finds the match already chosen when it opens. setVirtual
                            // gets true only when appFancyType is exactly 10. The market id is
                            // cleared and initSet runs before the match id is set; keep setMatchId
                            // after initSet. activity!! throws if the global activity is not set
                            // at tap time.
                            activity!!.appViewModel.setSuperOver(match.isSuperOver)
                            activity!!.appViewModel.setVirtual(match.appFancyType ==10)
                            activity!!.appViewModel?.setMarketId(null)
                            activity!!.appViewModel?.initSet()
                            activity!!.appViewModel?.setMatchId(match.appMatchID.toString())
                            activity!!.appViewModel?.setTournamentName(match.appTournament)
                            activity!!.navController.navigate("market")
                        }
                    }
            ) {
                // Modifier order matters here. Padding comes first, so shadow, background and
                // border sit inside the 8/4 sdp margin. The shadow is drawn before the background
                // so it stays beneath the card. The border is drawn after the background so it
                // stays visible. onSizeChanged is last, so it reports the bordered card's size
                // without the outer padding.
                Box(
                    modifier = Modifier
                        .padding(start = 8.sdp, top = 4.sdp, bottom = 4.sdp, end = 8.sdp)
                        .fillMaxWidth()
                        .advancedShadow(
                            color = MaterialTheme.colorScheme.primary,
                            cornersRadius = 8.sdp,
                            offsetY = 3.sdp,
                            offsetX = 3.sdp,
                            alpha = 1.7f
                        )
                        .background(
                            MaterialTheme.colorScheme.inverseSurface,
                            RoundedCornerShape(8.sdp)
                        )
                        .border(
                            BorderStroke(
                                1.sdp,
                                color = MaterialTheme.colorScheme.primary
                            ),
                            RoundedCornerShape(8.sdp)
                        )
                        .onSizeChanged {
                            // Keep the card size so the background image can cover it
                            with(density) {
                                // Converts pixels to dp with the current screen density. Example:
                                // a 720 x 300 px card at density 2.0 gives DpSize(360.dp, 150.dp).
                                sizeInDp = DpSize(it.width.toDp(), it.height.toDp())
                            }
                        }
                ) {
                    // Sized from sizeInDp so the image matches the card and does not widen or
                    // lengthen the Box itself. Crop fills that size without letterboxing, and
                    // alpha 0.5 dims it under the text. appSport!! throws if the sport is null.
                    Image(
                        painter = rememberImagePainter(
                            data = DataUtils.getSportsBackgroundImage(match.appSport!!),
                            imageLoader = LocalImageLoader.current,
                            builder = {}
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .width(sizeInDp.width)
                            .height(sizeInDp.height)
                            .background(
                                Color.Black,
                                RoundedCornerShape(
                                    ((8).sdp)
                                )
                            )
                            .clip(RoundedCornerShape((8).sdp))
                        ,

                        contentScale = ContentScale.Crop, alpha = 0.5F
                    )
                    // Declared after the Image inside the same Box, so the text and rates draw on
                    // top of the background image.
                    Column(
                        modifier = Modifier
                        ,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 6.sdp, end = 6.sdp, top = 6.sdp, bottom = 0.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The only weighted child in this row. The fixed-size date, TV and
                            // heart badges are measured first, and the tournament name gets
                            // whatever width is left.
                            Box(modifier = Modifier.weight(0.6f)) {
                                Box(
                                    modifier = Modifier
                                        .background(
                                            Color.Transparent,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .padding(4.sdp)
                                ) {
                                    Row(
                                        modifier = Modifier,
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // appTournament!! throws if the tournament is null. The
                                        // marquee repeats Int.MAX_VALUE times, so a long name
                                        // keeps scrolling instead of being cut off.
                                        Text(
                                            text = match.appTournament!!,
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            color = Color.White,
                                            fontSize = 9.ssp,
                                            fontWeight = FontWeight.Medium,
                                            lineHeight = 13.ssp,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                            // Runs on every recomposition of the card and throws if appDate is
                            // null, before any of the date formatting below.
                            Log.d("date format : ", match.appDate!!)
                            // Both parts parse the same appDate with the same input pattern from
                            // R.string.from_match_date and are joined with ", ". The day part
                            // comes from getTodayTomorrowDate and the time part from getTime.
                            // context!! throws if the global context is not set.
                            val date = DataUtils.getTodayTomorrowDate(
                                context!!,
                                match.appDate,
                                context!!.getString(
                                    R.string.from_match_date
                                )
                            ) + ", " + DataUtils.getTime(
                                context!!,
                                match.appDate,
                                context!!.getString(
                                    R.string.from_match_date
                                )
                            )

                            // Date badge. The end padding separates it from the TV badge. The
                            // shadow sits before the background and the border after it, the same
                            // order as the card.
                            Box(
                                modifier = Modifier
                                    .padding(end = 6.sdp)
                                    .advancedShadow(
                                        cornersRadius = 4.sdp,
                                        offsetY = 2.sdp,
                                        offsetX = 2.sdp,
                                        alpha = 1.1f
                                    )
                                    .background(
                                        colorSecondary,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .border(BorderStroke(1.sdp, Color.Black), RoundedCornerShape(4.sdp))
                                    .padding(4.sdp)
                            ) {
                                Text(
                                    text = date,
                                    modifier = Modifier
                                        .align(
                                            Alignment.Center
                                        ),
                                    fontSize = 9.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 13.ssp
                                )
                            }
                            // Fixed 20 x 18 sdp badge so the icon stays centred whatever the font
                            // scale. It has no click handler.
                            Box(
                                modifier = Modifier
                                    .advancedShadow(
                                        Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(
                                        Color.Transparent,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(
                                            0.8.dp,
                                            color = Color.White
                                        ),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                            ) {
                                Image(
                                    painter = (painterResource(R.drawable.ic_tv)),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(
                                            Alignment.Center
                                        ),
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                            }
                            Spacer(modifier = Modifier.size(6.sdp))
                            // Favourite toggle, the same size and style as the TV badge.
                            Box(
                                modifier = Modifier
                                    .advancedShadow(
                                        Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(
                                        Color.Transparent,
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .border(
                                        BorderStroke(
                                            0.8.dp,
                                            color = Color.White
                                        ),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                                    .clickable {
                                        // The local isFav flag is flipped before the view-model
                                        // call, so the heart recolours on the next frame.
                                        // GalrelorApp.instance?.appViewModel!! throws if either the
                                        // instance or its view model is null, and by then the flag
                                        // has already changed.
                                        if (match.isFav.value) {
                                            match.isFav.value = false
                                            GalrelorApp.instance?.appViewModel!!.removeFavMatch(match.appMatchID)
                                        } else {
                                            match.isFav.value = true
                                            GalrelorApp.instance?.appViewModel!!.addFavMatch(match.appMatchID)
                                        }
                                    }
                            ) {
                                // The tint reads isFav.value during composition, so any change to
                                // that state, from here or elsewhere, recolours the heart.
                                Image(
                                    painter = (painterResource(R.drawable.ic_heart_fill)),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(
                                            Alignment.Center
                                        ),
                                    colorFilter = ColorFilter.tint(if (match.isFav.value) colorAccent else Color.White)
                                )
                            }
                            Spacer(modifier = Modifier.size(4.sdp))
                        }
                        // Has no start padding, so the sport icon's box below sits flush with the
                        // card's left edge. Its rounded right corners make it look like a tab.
                        Column(
                            modifier = Modifier
                                .padding( top = 6.sdp, end = 6.sdp, bottom = 6.sdp)
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                if (!isRaceSep) {
                                    Box(
                                        modifier = Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary, RoundedCornerShape(
                                                    topStart = 0.dp,
                                                    topEnd = 10.sdp,
                                                    bottomEnd = 10.sdp,
                                                    bottomStart = 0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        // Passes true for the first team's icon and false for the
                                        // second team's icon in the row below. The placeholder
                                        // shows until the image loads.
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!, true
                                                ),
                                                imageLoader = LocalImageLoader.current,
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .align(
                                                    Alignment.CenterEnd
                                                )
                                        )
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                }
                                if (isRaceSep) {
                                    Spacer(modifier = Modifier.size(8.sdp))
                                }
                                // The only weighted child in the row, so the name takes the width
                                // left after the 30 sdp icon box and the spacers. The marquee
                                // scrolls names that do not fit on one line.
                                Text(
                                    text = match.team1Name(),
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(2f)
                                        .basicMarquee(iterations = Int.MAX_VALUE),
                                    color = colorAccent2,
                                    fontSize = 11.ssp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 13.ssp,
                                    maxLines = 1
                                )
                                Spacer(modifier = Modifier.size(6.sdp))
                            }
                            Spacer(modifier = Modifier.size(6.sdp))
                            // The second team row appears only when team2Name() is non-empty, so
                            // cards with a single name are one row shorter. animateContentSize
                            // above animates that height change.
                            if (match.team2Name().isNotEmpty()) {
                                Row(
                                    modifier = Modifier,
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary, RoundedCornerShape(
                                                    topStart = 0.dp,
                                                    topEnd = 10.sdp,
                                                    bottomEnd = 10.sdp,
                                                    bottomStart = 0.dp
                                                )
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!, false
                                                ),
                                                imageLoader = LocalImageLoader.current,
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .rotate(360f)
                                                .align(
                                                    Alignment.CenterEnd
                                                )
                                        )
                                    }
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Text(
                                        text = match.team2Name(),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .weight(2f)
                                            .basicMarquee(iterations = Int.MAX_VALUE),
                                        color = colorAccent,
                                        fontSize = 11.ssp,
                                        fontWeight = FontWeight.SemiBold,
                                        lineHeight = 13.ssp,
                                        maxLines = 1
                                    )
                                    Spacer(modifier = Modifier.size(6.sdp))
                                }
                            }

                        }
                        if (!isRaceSep){
                            // Rate row with three back/lay pairs shown in the order 1, 3, 2:
                            // backRate1/layRate1, backRate3/layRate3, then backRate2/layRate2.
                            // Each of the six boxes has weight 1f, so they share the row width
                            // equally, and the 2 sdp spacers mark off the pairs. Reordering the
                            // Boxes changes which rate appears in which column.
                            Row(
                                modifier = Modifier
                                    .padding(start = 6.sdp,end=6.sdp,bottom = 8.sdp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A rate that is exactly 0.0 counts as "no price": shadow and
                                // background become transparent and the text shows "-". Any
                                // non-zero value, however small, is drawn in the back colour and
                                // formatted.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.backRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.backRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else backColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // "-" stands in for a zero rate, so Utility.formatRate
                                        // only ever receives non-zero values.
                                        Text(
                                            text = if (match.backRate1.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.backRate1.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                // Lay box for the first pair. It uses the same zero rule as the
                                // back box but with the lay colour.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.layRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.layRate1.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else layColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.layRate1.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.layRate1.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(2.sdp))
                                // Back box of the middle pair, fed by backRate3.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.backRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.backRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else backColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.backRate3.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.backRate3.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                // Lay box of the middle pair, fed by layRate3.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.layRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.layRate3.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else layColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.layRate3.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.layRate3.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.size(2.sdp))
                                // Back box of the last pair, fed by backRate2.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.backRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.backRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else backColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.backRate2.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.backRate2.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontSize = 11.ssp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 13.ssp
                                        )
                                    }
                                }

                                // Lay box of the last pair, fed by layRate2.
                                Box(
                                    modifier = Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            offsetX = 2.sdp,
                                            alpha = 1.4f,
                                            color = if (match.layRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else Color.White
                                        )
                                        .background(
                                            if (match.layRate2.value
                                                    .toDouble() == 0.0
                                            ) Color.Transparent else layColorDb.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(0.5.dp, Color.White, RoundedCornerShape(4.sdp))
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Text(
                                            text = if (match.layRate2.value
                                                    .toDouble() == 0.0
                                            ) "-" else Utility.formatRate(
                                                match.layRate2.value
                                                    .toDouble()
                                            ),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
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
