package com.galrelor.screens

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.ActiveSport

@Composable
fun SportsPageInitialization() {
    // Keyed on Unit, so matches are fetched once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        getMatches()
    }

    Box(modifier = Modifier
        .fillMaxHeight()
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.inverseSurface), contentAlignment = Alignment.TopStart) {
        // While loaderVisible is true only the spinner shows; SportsPageContent is composed only
        // after it turns false.
        AnimatedContent(
            targetState = loaderVisible.value,
            content = {
                if(it){
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.primaryContainer)
                }
                else{
                    SportsPageContent()
                }
            })
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope", "UnrememberedMutableState")
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SportsPageContent() {
    // The argument is never read, and both tabs call this, so any tab click flips isESports,
    // including a click on the tab already selected.
    var tabOnClick: (ActiveSport?) -> Unit = {
        isESports.value = !isESports.value
    }


    // derivedStateOf recomputes only when the velocity state it reads changes, not on every
    // recomposition.
    val normalizedVelocity by remember {
        derivedStateOf {
            // Positive velocity always gives 0. Negative velocity is bounded below by
            // -maxOffsetEffect in pixels. For example, with maxOffsetEffect at 100.dp and density
            // 2, a velocity of -350 gives -200, and -50 stays -50.
            if (velocityTrackerState.value > 0f) {
                0f
            } else {
                val maxOffset = with(density) { -maxOffsetEffect.toPx() }
                velocityTrackerState.value.coerceIn(maxOffset, 1f)
            }
        }
    }

    val listState = rememberLazyListState()


    // Runs once. It throws if preferanceManager is null or nothing is stored under "games_banner".
    LaunchedEffect(Unit) {
        bannerList.value = preferanceManager!!.getGameBannerList("games_banner")!! }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Only shows when both lists are empty. The LazyColumn is drawn over it, so the banner and
        // tabs stay visible.
        AnimatedVisibility(
            visible = upmatchList.isEmpty() && matchList.isEmpty(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
           Text(text = "No Match Found", color = MaterialTheme.colorScheme.onTertiary, modifier = Modifier
               .align(Alignment.Center)
               .fillMaxWidth()
               .padding(10.dp),
               overflow = TextOverflow.Ellipsis,
               maxLines = 1,
               style = MaterialTheme.typography.bodyLarge,
               textAlign = TextAlign.Center
           )
        }
        LazyColumn(state = listState, flingBehavior = velocityTrackingFlingBehavior) {
            item {
                BannerComponent(bannerList.value)
            }
            item {
                // e-Sports is tab 0, so index 0 maps to isESports true and index 1 to false.
                TabRow(
                    selectedTabIndex = if (isESports.value) 0 else 1,
                    containerColor = MaterialTheme.colorScheme.background, // Background color of the TabRow
                    contentColor = MaterialTheme.colorScheme.onBackground // Content color
                ) {
                    Tab(
                        selected = isESports.value,
                        onClick = { tabOnClick(null) },
                        text = {
                            Text(text = "e-Sports".uppercase(),
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier.padding(8.dp))
                        },
                        modifier = Modifier
                            .background(
                                if (isESports.value)
                                    MaterialTheme.colorScheme.onSecondary
                                else MaterialTheme.colorScheme.onTertiary
                            ),
                        selectedContentColor = MaterialTheme.colorScheme.background,
                        unselectedContentColor = MaterialTheme.colorScheme.secondary
                    )
                    Tab(
                        selected = !isESports.value,
                        onClick = { tabOnClick(null) },
                        text = {
                            Text(text = "Sports".uppercase(),
                                style = MaterialTheme.typography.bodyLarge, modifier = Modifier.padding(8.dp))
                        },
                        modifier = Modifier
                            .background(
                                if (isESports.value)
                                    MaterialTheme.colorScheme.onTertiary
                                else MaterialTheme.colorScheme.onSecondary
                            ),
                        selectedContentColor = MaterialTheme.colorScheme.background,
                        unselectedContentColor = MaterialTheme.colorScheme.secondary,
                    )
                }
            }
            Log.d("TAG COMPOSE : ", " matchList " + matchList.size)
            if(matchList.isNotEmpty()){
                // The In-Play header sits above every inPlay event, so it repeats once per live
                // item.
                items(matchList) { eventItem ->
                if(eventItem.inPlay) {
                    Text(text = "In-Play".replace(" ", "").uppercase(),
                        style=MaterialTheme.typography.titleLarge,
                        modifier = Modifier
                            .padding(5.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Start
                    )
                }
                EventListView(
                        eventItem,
                        modifier = Modifier
                    )
                }
            }

            // The Upcoming section exists only in Sports mode. Its header shows even when
            // upmatchList is empty.
            if (!isESports.value) {
                item {
                    Text(text = "Upcoming".replace(" ", "").uppercase(),
                        style=MaterialTheme.typography.titleLarge,
                        modifier = Modifier
                            .padding(5.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Start
                    )
                }

                items(upmatchList) { eventItem ->
                EventListView(
                        eventItem,
                        modifier = Modifier
                    )
                }
            }
        }
    }
}
