package com.galrelor.screens

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.kevinnzou.web.LoadingState
import com.kevinnzou.web.WebView
import com.kevinnzou.web.rememberWebViewState
import com.galrelor.R
import com.galrelor.data.response.MatchModel
import com.galrelor.ui.theme.colorBorder
import com.galrelor.ui.theme.colorSecondary
import com.galrelor.ui.theme.greyDark
import com.galrelor.ui.theme.greyVeryLight
import com.galrelor.utils.DataUtils
import com.galrelor.utils.DateUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Match header composable, which lays out a match's teams, sport, video and score controls.
// Members used here and declared elsewhere in this file:
//   var sportName: MutableState<String>
//   var isMatchFav: MutableState<Boolean>
//   val videoVisible: MutableState<Boolean>
//   val videoUrl: MutableState<String>
//   val scoreVisible: MutableState<Boolean>
//   val mAppViewModel: AppViewModel
//   fun playVideo(isAppIsPlayVideoUrl: Boolean, appVideoUrl: String, appChannelNo: String, appMatchID: Int)
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MatchHeader(
      item: MatchModel
   ) {
      // Keyed on the widget URL, so the panel is re-evaluated whenever a URL arrives or is
      // cleared. The score panel starts open only for an in-play match with a non-empty URL, and
      // an emptied URL closes it.
      LaunchedEffect(item.appScoreWidgetUrl.value) {
         scoreVisible.value = item.appIsInplay && item.appScoreWidgetUrl.value.isNotEmpty()
      }
      // Keyed on Unit, so this runs once each time the header enters composition. A different item
      // shown in the same slot keeps the sport name looked up first.
      LaunchedEffect(Unit) {
         sportName.value = homeViewModel?.getSportNameById(item.appMatchID)!!
      }
      var team2Name = ""
      // Starts at zero, so the sport background image has no size until the team column below has
      // been measured once.
      val teamSize = remember { mutableStateOf(DpSize.Zero) }
      val density = LocalDensity.current
      Log.d("horse racing : ", "team1 : " + item.team1Name() + " team2 : " + item.team2Name())
      // Short label for team 1; it is computed but not shown
      val team1Name = if (item.team1Name().isNotEmpty()) {
         if (item.team1Name().contains(" ")) {
            item.team1Name().substring(0, 1) + item.team1Name()
               .substring(item.team1Name().indexOf(" ") + 1, item.team1Name().indexOf(" ") + 2)
         } else {
            item.team1Name().substring(0, 2)
         }
      } else {
         // When team 1 has no name, the match title is used instead.
         item.appMatch!!
      }
      // Same abbreviation rule as team 1. An empty team 2 leaves "" here, and that empty value
      // hides both the VS block and the team 2 column further down.
      if (item.team2Name().isNotEmpty()) {
         if (item.team2Name().contains(" ")) {
            team2Name = item.team2Name().substring(0, 1) + item.team2Name()
               .substring(item.team2Name().indexOf(" ") + 1, item.team2Name().indexOf(" ") + 2)
         } else {
            team2Name = item.team2Name().substring(0, 2)
         }
      } else {
         team2Name = ""
      }
      // This is read again on every recomposition, so the view model's favourite list decides the
      // star. The click handler must update the view model, not only this state.
      isMatchFav.value = mAppViewModel.isMatchFav(item.appMatchID)
      // Runs on every recomposition while the video toggle is on, not once per toggle. The player
      // box below shows only after videoUrl becomes non-empty.
      if (videoVisible.value) {
         Log.d("video visible : ", " " + item.isAppIsPlayVideoUrl + "  " + item.appVideoUrl + "  " + item.appChannelNo)
         playVideo(item.isAppIsPlayVideoUrl, item.appVideoUrl, item.appChannelNo, item.appMatchID)
      }
      Column(
         modifier = Modifier
            .fillMaxWidth(),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start
      ) {
         // Both conditions are needed: toggling video on with no URL yet leaves this box hidden.
         AnimatedVisibility(visible = (videoVisible.value && videoUrl.value.isNotEmpty())) {
            Box(
               modifier = Modifier
                  .fillMaxWidth()
                  .height(250.sdp)
                  .padding(start = 4.sdp, end = 4.sdp, top = 8.sdp, bottom = 4.sdp)
                  .border(BorderStroke(2.dp, colorSecondary), RoundedCornerShape(8.sdp))
                  .background(Color.Transparent, RoundedCornerShape(8.sdp))
            ) {
               // One corner drawable is reused for all four corners. The rotations of 180, 270, 90
               // and 0 degrees turn it to face each corner, and the bottom-end copy uses the
               // drawable's own orientation.
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.TopStart)
                     .rotate(180f),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.TopEnd)
                     .rotate(270f),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.BottomStart)
                     .rotate(90f),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Image(
                  painter = painterResource(id = homeViewModel?.getAppIcons(context, "ic_top_corder_pattern")!!),
                  contentDescription = "",
                  modifier = Modifier
                     .size(24.sdp)
                     .align(Alignment.BottomEnd),
                  colorFilter = ColorFilter.tint(Color.White)
               )
               Column(
                  modifier = Modifier
                     .fillMaxSize()
                     .padding(start = 4.sdp, end = 4.sdp, top = 4.sdp, bottom = 4.sdp)
                     .clip(RoundedCornerShape(8.sdp))
                     .border(BorderStroke(1.dp, colorBorder), RoundedCornerShape(8.sdp))
               ) {
                  CustomWebViewClient(video_url = if (videoUrl.value.startsWith("www.")) {
                     "https://" + videoUrl.value
                  } else {
                     videoUrl.value.replace(
                        "http:",
                        "https:"
                     )
                  })
               }
            }
         }
         // The Box stacks its children, so the image drawn first sits behind the team column.
         Box(
            modifier = Modifier
               .padding(4.sdp)
               .fillMaxWidth()
               .background(Color.Transparent, RoundedCornerShape(8.sdp)),
            contentAlignment = Alignment.TopStart,
         )
         {
            // Sized from teamSize, so the image tracks the column's measured size. It lags one
            // layout pass behind, because the size is only known after the column has been
            // measured.
            Image(
               painter = rememberImagePainter(
                  imageLoader = LocalImageLoader.current, data = DataUtils.getSportsBackgroundImage(sportName.value)
               ),
               contentDescription = "",
               modifier = Modifier
                  .width(teamSize.value.width)
                  .height(teamSize.value.height)
                  .background(Color.Black, RoundedCornerShape(8.sdp))
                  .clip(RoundedCornerShape(8.sdp)),
               contentScale = ContentScale.Crop,
               alpha = 0.7f,
            )
            Column(
               modifier = Modifier
                  .fillMaxWidth()
                  .padding(top = 8.sdp)
                  .defaultMinSize(minHeight = 70.sdp)
                  .onSizeChanged {
                     // onSizeChanged reports pixels, and these are turned into dp with the current
                     // density so they can feed width() and height().
                     teamSize.value = DpSize(
                        width = with(density) { it.width.toDp() },
                        height = with(density) { it.height.toDp() }
                     )
                  },
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
            ) {
               Row(
                  modifier = Modifier
                     .fillMaxWidth()
                     .padding(bottom = 8.sdp),
                  horizontalArrangement = Arrangement.Start,
                  verticalAlignment = Alignment.Top,
               ) {
                  Row(
                     horizontalArrangement = Arrangement.Start,
                     verticalAlignment = Alignment.CenterVertically,
                  ) {
                     Spacer(modifier = Modifier.size(4.sdp))
                     Image(
                        painter = rememberImagePainter(
                           imageLoader = LocalImageLoader.current,
                           data = DataUtils.getSportsIcons(sportName.value)
                        ),
                        contentDescription = "",
                        modifier = Modifier
                           .size(14.sdp)
                     )
                     Spacer(modifier = Modifier.size(4.sdp))
                     // With maxLines = 1, a long tournament name scrolls endlessly instead of
                     // wrapping.
                     Text(
                        text = item.tournament ?: "",
                        modifier = Modifier
                           .basicMarquee(Int.MAX_VALUE),
                        color = Color.White,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 10.ssp,
                        maxLines = 1
                     )
                  }

                  // The weighted spacer pushes the action buttons to the end of the row.
                  Spacer(
                     modifier = Modifier
                        .weight(1f)
                  )

                  Row(
                     horizontalArrangement = Arrangement.Start,
                     verticalAlignment = Alignment.CenterVertically,
                  ) {
                     Box(
                        modifier = Modifier
                           .size(15.sdp)
                           .border(BorderStroke(1.dp, greyVeryLight), RoundedCornerShape(4.sdp))
                           .clickable {
                              // Only flips the flag. Loading the video happens through the
                              // playVideo call during composition.
                              videoVisible.value = !videoVisible.value
                           },
                        contentAlignment = Alignment.TopStart
                     ) {
                        Image(
                           painter = painterResource(id = R.drawable.ic_live_tv),
                           contentDescription = "",
                           modifier = Modifier
                              .size(10.sdp)
                              .align(Alignment.Center),
                           colorFilter = ColorFilter.tint(Color.White)
                        )
                     }

                     Spacer(modifier = Modifier.size(6.sdp))
                     // The score button exists only when a widget URL is present.
                     if (item.appScoreWidgetUrl.value.isNotEmpty()) {
                        Box(
                           modifier = Modifier
                              .size(15.sdp)
                              .border(BorderStroke(1.dp, greyVeryLight), RoundedCornerShape(4.sdp))
                              .clickable {
                                 // Outside play the button is shown but does nothing, matching the
                                 // rule in the effect at the top.
                                 if (item.appIsInplay) {
                                    scoreVisible.value = !scoreVisible.value
                                 }
                              },
                           contentAlignment = Alignment.TopStart
                        ) {
                           Image(
                              painter = painterResource(id = R.drawable.ic_scoreboard),
                              contentDescription = "",
                              modifier = Modifier
                                 .size(10.sdp)
                                 .align(Alignment.Center),
                              colorFilter = ColorFilter.tint(Color.White)
                           )
                        }
                        Spacer(modifier = Modifier.size(6.sdp))
                     }

                     Box(
                        modifier = Modifier
                           .size(15.sdp)
                           .border(BorderStroke(1.dp, greyVeryLight), RoundedCornerShape(4.sdp))
                           .clickable {
                              // The view model is changed first, and the local flag then takes the
                              // matching value so the star updates at once.
                              isMatchFav.value = if (isMatchFav.value) {
                                 mAppViewModel.removeFavMatch(item.appMatchID)
                                 false
                              } else {
                                 mAppViewModel.addFavMatch(item.appMatchID)
                                 true
                              }
                           },
                        contentAlignment = Alignment.TopStart
                     ) {
                        Image(
                           painter = painterResource(id = if (isMatchFav.value) R.drawable.ic_star_fill else R.drawable.ic_fav_star),
                           contentDescription = "",
                           modifier = Modifier
                              .size(10.sdp)
                              .align(Alignment.Center),
                           colorFilter = ColorFilter.tint(Color.White)
                        )
                     }
                     Spacer(modifier = Modifier.size(6.sdp))
                  }
               }

               // The teams panel and the score panel are opposites on the same flag, so exactly
               // one of them shows.
               AnimatedVisibility(!scoreVisible.value) {
                  Column(
                     modifier = Modifier
                        .fillMaxWidth(),
                     verticalArrangement = Arrangement.Top,
                     horizontalAlignment = Alignment.Start
                  ) {
                     Box(
                        modifier = Modifier
                           .fillMaxWidth()
                           .padding(2.sdp),
                        contentAlignment = Alignment.TopStart
                     ) {
                        Column(
                           modifier = Modifier
                              .fillMaxWidth(),
                           verticalArrangement = Arrangement.Top,
                           horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                           Spacer(modifier = Modifier.size(4.sdp))
                           Row(
                              modifier = Modifier
                                 .fillMaxWidth(),
                              horizontalArrangement = Arrangement.Start,
                              verticalAlignment = Alignment.CenterVertically
                           ) {
                              // The weights are 0.4, 0.2 and 0.4. When team 2 is empty, this is
                              // the only weighted child, so it takes the whole row and team 1 ends
                              // up centred.
                              Column(
                                 modifier = Modifier
                                    .weight(0.4f),
                                 verticalArrangement = Arrangement.Top,
                                 horizontalAlignment = Alignment.CenterHorizontally
                              ) {
                                 Text(
                                    text = item.team1Name(),
                                    modifier = Modifier
                                       .basicMarquee(Int.MAX_VALUE),
                                    color = Color.White,
                                    fontSize = 12.ssp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 13.ssp,
                                    maxLines = 1
                                 )
                              }

                              if (team2Name.isNotEmpty()) {
                                 Row(
                                    modifier = Modifier
                                       .weight(0.2f),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                 ) {
                                    Image(
                                       painter = painterResource(id = R.drawable.ic_star_score),
                                       contentDescription = "",
                                       modifier = Modifier.size(12.sdp)
                                    )
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Text(
                                       text = "VS", color = Color.White, fontSize = 16.ssp, fontWeight = FontWeight.Bold
                                    )
                                    Spacer(modifier = Modifier.size(4.sdp))
                                    Image(
                                       painter = painterResource(id = R.drawable.ic_star_score),
                                       contentDescription = "",
                                       modifier = Modifier.size(12.sdp)
                                    )
                                 }


                                 Column(
                                    modifier = Modifier
                                       .weight(0.4f),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                 ) {
                                    Text(
                                       text = item.team2Name(),
                                       modifier = Modifier
                                          .basicMarquee(Int.MAX_VALUE),
                                       color = Color.White,
                                       fontSize = 12.ssp,
                                       fontWeight = FontWeight.Medium,
                                       textAlign = TextAlign.Center,
                                       lineHeight = 13.ssp,
                                       maxLines = 1
                                    )
                                 }
                              }
                           }
                        }
                     }
                     Spacer(modifier = Modifier.size(8.sdp))
                     // The date is re-parsed using the pattern from R.string.from_match_date. The
                     // output reads as month abbreviation, two-digit day and four-digit year,
                     // followed by " | " and the time.
                     val dateTime = DateUtils.getStringFromStringDate(
                        item.appDate,
                        context!!.getString(R.string.from_match_date),
                        "MMM dd, yyyy"
                     ) + " | " + DataUtils.getTime(context!!, item.appDate, context!!.getString(R.string.from_match_date))
                     Text(
                        text = dateTime,
                        modifier = Modifier
                           .align(Alignment.CenterHorizontally)
                           .padding(bottom = 8.sdp),
                        color = Color.White,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 11.ssp
                     )
                     // The spacers before and after the date give the teams panel its bottom
                     // padding.
                     Spacer(modifier = Modifier.size(8.sdp))
                  }
               }

               AnimatedVisibility(scoreVisible.value) {

                  // AnimatedVisibility disposes this content once it is hidden. Each time the
                  // score is reopened, a fresh state is built and the widget loads again.
                  val state = rememberWebViewState(
                     url = item.appScoreWidgetUrl.value
                  )
                  val loadingState = state.loadingState
                  Box(
                     modifier = Modifier
                        .padding(bottom = 10.sdp)
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(Color.Transparent),
                     contentAlignment = Alignment.TopStart
                  ) {
                     // The WebView stays composed while this shows, because it is what does the
                     // loading. Being the later child in the Box, it is drawn on top of the
                     // progress column.
                     if (loadingState is LoadingState.Loading) {
                        Column(
                           modifier = Modifier
                              .fillMaxWidth(),
                           verticalArrangement = Arrangement.Top,
                           horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                           Text(
                              text = "Loading ScoreBoard...",
                              color = Color.White,
                              fontSize = 11.ssp
                           )
                           Spacer(modifier = Modifier.size(4.sdp))
                           // Loading progress runs from 0 to 1, which is the range the indicator
                           // expects.
                           val progress = loadingState.progress
                           LinearProgressIndicator(
                              progress = progress,
                              modifier = Modifier
                                 .width(200.sdp)
                                 .clip(RoundedCornerShape(8.sdp)),
                              color = colorSecondary,
                              trackColor = greyDark
                           )
                        }
                     }
                     WebView(
                        state = state,
                        modifier = Modifier
                           .padding(start = 4.sdp, end = 4.sdp, bottom = 4.sdp)
                           .animateContentSize()
                           .defaultMinSize(minHeight = 50.sdp)
                           .fillMaxHeight(),
                        captureBackPresses = false,
                        onCreated = { webView ->
                           with(webView) {
                              // The widget page runs with JavaScript on, and the user may zoom it.
                              settings.javaScriptEnabled = true
                              settings.setSupportZoom(true)
                           }
                        }
                     )
                  }
               }
            }
         }
      }
   }
