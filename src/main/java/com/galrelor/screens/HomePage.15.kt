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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
 * Shared across all cards. The click handler on non-racing cards dereferences it, so it must be
 * assigned before the first tap.
 */
var activity: HomeActivity2? = null

/**
 * Read by the date badge on every composition of a non-racing card and passed to the toast call.
 * It has to be set before any such card is shown.
 */
var context: Context? = null

/**
 * Renders one match card. Horse and greyhound racing get a non-clickable card with the event name
 * and a sideways list of markets and their runners. Every other sport gets a tappable card that
 * opens the market screen, showing the tournament, date, favourite toggle, one or two team rows
 * and six rate boxes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UpcommingSportsItem(match: ActiveMatch) {

    // Plain case-sensitive comparison against two exact names. Anything else, including a
    // different spelling or case, gets the team layout. A null appSport gives false here, but the
    // background lookup below still needs it non-null. This value is recomputed on every
    // recomposition.
    var isHorseRacing =
        match.appSport.equals("Horse Racing") || match.appSport.equals("Greyhound Racing")

    // Remembered so the same colour holder survives recomposition. Its current value paints every
    // back-rate box that has a nonzero price.
    val backColorAnimation = remember { Animatable(backColor) }

    // Filled by onSizeChanged on the inner card. It stays Zero until that card has been measured
    // once.
    var sizeInDp by remember {
        mutableStateOf(DpSize.Zero)
    }

    // Captured here because onSizeChanged runs outside composition and cannot read LocalDensity
    // itself.
    val density = LocalDensity.current

    // Same as the back colour holder, but for the lay-rate boxes.
    val layColorAnimation = remember { Animatable(layColor) }

    val backgroundImage = remember {
        // This is remembered without a key, so the background is chosen once for this item's slot
        // in composition. A later change to match.appSport does not pick a new image. appSport
        // must be non-null here, or composing the card throws.
        mutableStateOf(DataUtils.getSportsBackgroundImage(match.appSport!!))
    }

    Box(
        Modifier
            .background(MaterialTheme.colorScheme.inverseSurface)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        // Racing cards have no click handler. Taps on them are not turned into navigation.
        if (isHorseRacing) {

            Box(
                Modifier
                    .padding(start = 8.sdp, top = 4.sdp, end = 8.sdp, bottom = 4.sdp)
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surfaceDim,
                        RoundedCornerShape(8.sdp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(8.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Event name is the part before the "|" separator
                    val name: String =
                        if (match.team1Name().contains("|")) match.team1Name().substring(
                            0,
                            match.team1Name().indexOf("|")
                        ) else ""

                    // The event name is cut at the first "|" only. For example, "Ascot 14:30|Race
                    // 1" shows "Ascot 14:30". When there is no "|", the name is empty and this
                    // line renders blank, but it still takes up its line height.
                    Text(
                        name,
                        modifier = Modifier.padding(start = 2.sdp),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 11.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 13.ssp,
                        maxLines = 1,
                    )

                    Spacer(modifier = Modifier.size(6.sdp))

                    LazyRow(
                        Modifier
                            .fillMaxWidth()
                    ) {

                        // One 200.sdp column per market. When markets is empty, only the event
                        // name is shown.
                        items(match.markets) { item ->

                            Column(
                                Modifier
                                    .width(200.sdp)
                                    .padding(start = 0.sdp, end = 0.sdp, top = 0.sdp, bottom = 0.sdp)
                                    .border(
                                        BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                                        RoundedCornerShape(4.sdp)
                                    )
                            ) {

                                // Only the top corners are rounded, so this header fits inside the
                                // column's 4.sdp border, with the runner list below it.
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 1.sdp)
                                        .background(
                                            MaterialTheme.colorScheme.primary,
                                            RoundedCornerShape(
                                                bottomStart = 0.sdp,
                                                bottomEnd = 0.sdp,
                                                topStart = 4.sdp,
                                                topEnd = 4.sdp
                                            )
                                        )
                                        .padding(4.sdp)
                                ) {

                                    // Weight 1f stretches this row across the header, which lets
                                    // the market name sit centred.
                                    Row(
                                        Modifier.weight(1f),
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        Text(
                                            text = item.appMarketName,
                                            modifier = Modifier
                                                .padding(
                                                    start = 10.sdp,
                                                    end = 10.sdp,
                                                    top = 0.sdp,
                                                    bottom = 0.dp
                                                ),
                                            color = Color.White,
                                            fontSize = 10.ssp,
                                            fontWeight = FontWeight.Bold,
                                            lineHeight = 12.ssp,
                                        )
                                    }
                                }


                                Surface(
                                    Modifier.padding(start = 4.sdp, end = 4.sdp),
                                    color = Color.LightGray,
                                    shape = RoundedCornerShape(4.sdp)
                                ) {
                                    Column(
                                        Modifier.fillMaxWidth()
                                    ) {
                                        Column(
                                            Modifier
                                                .fillMaxWidth()
                                                .padding(horizontal = 4.sdp)
                                                .background(
                                                    MaterialTheme.colorScheme.surfaceVariant,
                                                    RoundedCornerShape(4.sdp)
                                                )
                                                .border(
                                                    BorderStroke(
                                                        0.5.dp,
                                                        MaterialTheme.colorScheme.onSurfaceVariant
                                                    ),
                                                    RoundedCornerShape(4.sdp)
                                                ),
                                        ) {

                                            // position is used only to decide whether a separator
                                            // follows this runner.
                                            item.runners.forEachIndexed { position, it ->

                                                Row(
                                                    Modifier.height(30.sdp),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {

                                                    // A runner with an empty name still gets its 30.sdp
                                                    // row, only left blank. This keeps every market's
                                                    // list height tied to its runner count. For example,
                                                    // with 3 runners and an empty middle name, there are
                                                    // 3 rows, the middle one is blank, and 2 separators
                                                    // remain.
                                                    if (it.runnerName().isNotEmpty()) {

                                                        Box(
                                                            Modifier
                                                                .weight(1f)
                                                                .padding(horizontal = 4.sdp)
                                                                .fillMaxHeight()
                                                                .background(
                                                                    MaterialTheme.colorScheme.surfaceVariant,
                                                                    RoundedCornerShape(4.sdp),
                                                                ),
                                                            contentAlignment = Alignment.CenterStart
                                                        ) {
                                                            Row(
                                                                Modifier,
                                                                verticalAlignment = Alignment.CenterVertically
                                                            ) {
                                                                Text(
                                                                    text = it.runnerName(),
                                                                    modifier = Modifier
                                                                        .padding(
                                                                            start = 5.sdp,
                                                                            end = 5.sdp,
                                                                            top = 2.sdp,
                                                                            bottom = 0.sdp
                                                                        ),
                                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                                    fontSize = 10.ssp,
                                                                    fontWeight = FontWeight.Bold,
                                                                    lineHeight = 10.ssp,
                                                                )
                                                            }
                                                        }
                                                    }
                                                }

                                                // Separators go only between runner rows, so n
                                                // runners give n − 1 lines. For example, 4 runners
                                                // take 4 × 30.sdp + 3 × 1.sdp = 123.sdp of height.
                                                if (position < (item.runners.size - 1)) {
                                                    Spacer(
                                                        modifier = Modifier
                                                            .height(1.sdp)
                                                            .fillMaxWidth()
                                                            .background(
                                                                MaterialTheme.colorScheme.surfaceDim
                                                            )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A 4.sdp gap follows every market column, the last one included, so
                            // the final column never touches the row's edge.
                            Box(modifier = Modifier.width(4.sdp))
                        }
                    }
                }
            }
        } else {

            // The card animates its size changes over 300 ms. This covers cases such as the second
            // team row appearing or going away.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.inverseSurface)
                    .animateContentSize(
                        animationSpec = tween(
                            300,
                            easing = LinearOutSlowInEasing
                        )
                    )
                    .clickable {

                        if (isHorseRacing) {

                            ToastManager.success(context, "Please click specific event")
                        } else {
                            // These steps run in order. Both flags, the cleared marketId and
                            // initSet() come first. matchId and tournamentName are assigned after
                            // initSet(), so anything it leaves in them is replaced with this
                            // match's values. Navigation to "market" comes last, so that screen
                            // starts with every field already set. activity must be assigned
                            // before any card is tapped.
                            activity!!.appViewModel.setSuperOver(match.isSuperOver)
                            // The virtual flag is true only when appFancyType equals 10. Every
                            // other value, including null, sets it to false.
                            activity!!.appViewModel.setVirtual(match.appFancyType == 10)
                            activity!!.appViewModel?.marketId = null
                            activity!!.appViewModel?.initSet()
                            activity!!.appViewModel?.matchId = match.appMatchID.toString()
                            activity!!.appViewModel?.tournamentName = match.appTournament
                            activity!!.navController.navigate("market")
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // onSizeChanged comes after padding in the chain, so it reports the card's own
                // size without the 8.sdp/4.sdp outer padding. That is the area the background
                // image has to cover. Moving it before padding would make the image larger than
                // the rounded card.
                Box(
                    Modifier
                        .padding(start = 8.sdp, top = 4.sdp, end = 8.sdp, bottom = 4.sdp)
                        .fillMaxWidth()
                        .advancedShadow(
                            color = MaterialTheme.colorScheme.primary,
                            cornersRadius = 8.sdp,
                            shadowBlurRadius = 3.sdp,
                            offsetY = 3.sdp,
                            alpha = 1.7f
                        )
                        .background(
                            shape = RoundedCornerShape(8.sdp),
                            color = MaterialTheme.colorScheme.inverseSurface
                        )
                        .border(
                            BorderStroke(1.sdp, MaterialTheme.colorScheme.primary),
                            RoundedCornerShape(8.sdp)
                        )
                        .onSizeChanged {
                            // Converts pixels to dp with the density captured during composition.
                            // For example, a 900 px wide card at density 3.0 becomes 300.dp.
                            val width = density.run { it.width.toDp() }
                            val height = density.run { it.height.toDp() }
                            sizeInDp = DpSize(width, height)
                        },
                    contentAlignment = Alignment.TopStart
                ) {

                    // The painter is keyed by its data, so a new image address makes it load
                    // again. The address itself stays fixed by the remember above.
                    val painter =
                        rememberImagePainter(data = backgroundImage.value)

                    // This image is sized from the card's measured size rather than by its own
                    // content, so it fills the card behind the text. On the first frame that size
                    // is DpSize.Zero, so the image only appears after the first layout pass.
                    // Clipping to the same 8.sdp corners keeps it inside the card's rounded
                    // border, and alpha 0.5 keeps the text readable over it.
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .width(sizeInDp.width)
                            .height(sizeInDp.height)
                            .background(Color.Black, RoundedCornerShape(8.sdp))
                            .clip(RoundedCornerShape(8.sdp)),
                        contentScale = ContentScale.Crop,
                        alpha = 0.5f
                    )

                    Column(
                        Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 6.sdp,
                                    top = 6.sdp,
                                    end = 6.sdp
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // Every other item in this row has a fixed size. The tournament name
                            // gets whatever width is left.
                            Box(
                                Modifier.weight(0.6f),
                                contentAlignment = Alignment.TopStart
                            ) {

                                Box(
                                    Modifier
                                        .background(
                                            Color.Transparent,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .padding(4.sdp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Row(
                                        Modifier,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // With Int.MAX_VALUE iterations, the marquee keeps
                                        // scrolling for as long as the name is wider than its box.
                                        // appTournament must be non-null.
                                        Text(
                                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                            text = match.appTournament!!,
                                            color = Color.White,
                                            fontSize = 9.ssp,
                                            fontWeight = FontWeight.Medium,
                                            lineHeight = 13.ssp,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }

                            Box(
                                Modifier
                                    .padding(end = 6.sdp)
                                    .advancedShadow(
                                        cornersRadius = 4.sdp,
                                        shadowBlurRadius = 2.sdp,
                                        offsetY = 2.sdp,
                                        alpha = 1.1f
                                    )
                                    .background(colorSecondary, RoundedCornerShape(4.sdp))
                                    .border(
                                        BorderStroke(1.sdp, Color.Black),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .padding(4.sdp)
                            ) {
                                // appDate must be non-null, or this log call throws before the
                                // badge is drawn.
                                Log.d("date format : ", match.appDate!!)
                                // Both the day part and the time part parse appDate with the same
                                // pattern from R.string.from_match_date. The text comes out as
                                // "<day>, <time>". context must be set before this branch
                                // composes, since it is read with !! four times.
                                Text(
                                    text = DataUtils.getTodayTomorrowDate(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    ) + ", " + DataUtils.getTime(
                                        context!!,
                                        match.appDate,
                                        context!!.getString(R.string.from_match_date)
                                    ),
                                    modifier = Modifier.align(Alignment.Center),
                                    fontSize = 9.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 13.ssp
                                )
                            }

                            // The TV badge has no click handler.
                            Box(
                                Modifier
                                    .advancedShadow(
                                        color = Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                    .border(
                                        BorderStroke(0.8.dp, Color.White),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_tv),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(Alignment.Center),
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                            }

                            Spacer(modifier = Modifier.size(6.sdp))

                            Box(
                                Modifier
                                    .advancedShadow(
                                        color = Color.Black,
                                        cornersRadius = 4.sdp,
                                        alpha = 2.0f
                                    )
                                    .background(Color.Transparent, RoundedCornerShape(4.sdp))
                                    .border(
                                        BorderStroke(0.8.dp, Color.White),
                                        RoundedCornerShape(4.sdp)
                                    )
                                    .height(18.sdp)
                                    .width(20.sdp)
                                    .clickable {
                                        // isFav is state, so flipping it recomposes the heart tint
                                        // straight away. The view model is then told to add or
                                        // remove the favourite. GalrelorApp.instance and its
                                        // appViewModel must both exist at tap time; if either is
                                        // null, the !! throws.
                                        if (match.isFav.value) {
                                            match.isFav.value = false
                                            GalrelorApp.instance?.appViewModel!!.removeFavMatch(match.appMatchID)
                                        } else {
                                            match.isFav.value = true
                                            GalrelorApp.instance?.appViewModel!!.addFavMatch(match.appMatchID)
                                        }
                                    }
                            ) {
                                // The heart is tinted with the accent colour while favourited and
                                // white otherwise. It follows isFav on every recomposition.
                                Image(
                                    painter = painterResource(R.drawable.ic_heart_fill),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(10.sdp)
                                        .align(Alignment.Center),
                                    colorFilter = ColorFilter.tint(
                                        if (match.isFav.value) colorAccent else Color.White
                                    )
                                )
                            }

                            Spacer(modifier = Modifier.size(4.sdp))
                        }

                        Column(
                            Modifier.padding(top = 6.sdp, end = 6.sdp, bottom = 6.sdp)
                        ) {

                            Row {

                                if (!isHorseRacing) {
                                    Box(
                                        Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary,
                                                RoundedCornerShape(topEnd = 10.sdp, bottomEnd = 10.sdp)
                                            )
                                            .padding(4.sdp)
                                    ) {
                                        // The team 1 row passes true and the team 2 row passes
                                        // false. The placeholder shows until the image loads.
                                        Image(
                                            painter = rememberImagePainter(
                                                data = DataUtils.getSportsIconsBackgroundImage(
                                                    match.appSport!!,
                                                    true
                                                ),
                                                builder = {
                                                    placeholder(R.drawable.bg_image_placeholder)
                                                }
                                            ),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .align(Alignment.CenterEnd)
                                        )
                                    }

                                    Spacer(modifier = Modifier.size(4.sdp))
                                }

                                if (isHorseRacing) {
                                    Spacer(modifier = Modifier.size(8.sdp))
                                }

                                // This is the only weighted child in the row, so it takes all the
                                // remaining width whatever its weight value is.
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

                            // The second row is left out when team2Name is empty, so
                            // single-entrant events show one row.
                            if (match.team2Name().isNotEmpty()) {
                                Row {
                                    Box(
                                        Modifier
                                            .width(30.sdp)
                                            .background(
                                                colorPrimary,
                                                RoundedCornerShape(topEnd = 10.sdp, bottomEnd = 10.sdp)
                                            )
                                            .padding(4.sdp)
                                    ) {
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
                                                .size(16.sdp)
                                                .rotate(360f)
                                                .align(Alignment.CenterEnd)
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

                        if (!isHorseRacing) {
                            // Six equal-width boxes laid out as back/lay pairs, with 2.sdp spacers
                            // between the pairs. The pairs use rate sets 1, 3 and 2 in that order,
                            // so the middle column reads backRate3/layRate3. Keep this mapping if
                            // columns are added or reordered.
                            Row(
                                Modifier.padding(start = 6.sdp, bottom = 8.sdp, end = 6.sdp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // A rate of exactly 0.0 means there is no price. The background
                                // and shadow turn transparent and the text shows "-", while the
                                // white border stays so the empty slot still keeps its place. Any
                                // nonzero value, however small, is formatted and painted in back
                                // colour.
                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.backRate1.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.backRate1.value == 0.0) Color.Transparent else backColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        // formatRate is only called for nonzero rates. Zero never
                                        // reaches it.
                                        Text(
                                            text = if (match.backRate1.value == 0.0) "-" else Utility.formatRate(match.backRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                // Lay boxes share one colour holder, the same way the back boxes
                                // do.
                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.layRate1.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.layRate1.value == 0.0) Color.Transparent else layColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.layRate1.value == 0.0) "-" else Utility.formatRate(match.layRate1.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                // This spacer and the one further along separate the three pairs.
                                // They are not placed between back and lay within a pair.
                                Spacer(modifier = Modifier.size(2.sdp))

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.backRate3.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.backRate3.value == 0.0) Color.Transparent else backColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.backRate3.value == 0.0) "-" else Utility.formatRate(match.backRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.layRate3.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.layRate3.value == 0.0) Color.Transparent else layColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.layRate3.value == 0.0) "-" else Utility.formatRate(match.layRate3.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.size(2.sdp))

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.backRate2.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.backRate2.value == 0.0) Color.Transparent else backColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.backRate2.value == 0.0) "-" else Utility.formatRate(match.backRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                Box(
                                    Modifier
                                        .padding(2.sdp)
                                        .advancedShadow(
                                            color = if (match.layRate2.value == 0.0) Color.Transparent else Color.White,
                                            cornersRadius = 4.sdp,
                                            offsetY = 2.sdp,
                                            shadowBlurRadius = 2.sdp,
                                            alpha = 1.4f
                                        )
                                        .background(
                                            if (match.layRate2.value == 0.0) Color.Transparent else layColorAnimation.value,
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .border(
                                            BorderStroke(0.5.dp, Color.White),
                                            RoundedCornerShape(4.sdp)
                                        )
                                        .height(30.sdp)
                                        .weight(1f)
                                        .padding(4.sdp)
                                ) {
                                    Column(Modifier.align(Alignment.Center)) {
                                        Text(
                                            text = if (match.layRate2.value == 0.0) "-" else Utility.formatRate(match.layRate2.value),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color.White,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.ssp,
                                            lineHeight = 13.ssp,
                                            textAlign = TextAlign.Center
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
