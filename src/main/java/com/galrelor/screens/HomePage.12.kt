package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.galrelor.ExchGames
import com.galrelor.data.model.CasinoGameResponse
import com.galrelor.data.response.Banner
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.viewmodel.HomeViewModel
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private var activity: HomeActivity2? = null

private var homeViewModel: HomeViewModel? = null

private var promotionBannerData= mutableStateListOf<Banner>()
private var popularGameList= mutableStateListOf<ExchGames>()

@Composable
private fun isScrollingUp(state: LazyListState): Boolean {
	var previousIndex by remember(state) { mutableStateOf(state.firstVisibleItemIndex) }
	var previousScrollOffset by remember(state) { mutableStateOf(state.firstVisibleItemScrollOffset) }
	return remember(state) {
		derivedStateOf {
			when {
				// A changed first index decides the direction on its own; the offset is compared
				// only within the same item. An unchanged offset counts as scrolling up, so the
				// first read returns true.
				previousIndex != state.firstVisibleItemIndex -> previousIndex > state.firstVisibleItemIndex
				else -> previousScrollOffset >= state.firstVisibleItemScrollOffset
			}.also {
				// Saving the values inside the derived block makes each result compare against the
				// previous evaluation, not the first one.
				previousIndex = state.firstVisibleItemIndex
				previousScrollOffset = state.firstVisibleItemScrollOffset
			}
		}
	}.value
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun Carousel() {
	val scope: CoroutineScope = rememberCoroutineScope()
	// Starts on the third banner when there are more than two, otherwise on the first.
	val pagerState = rememberPagerState(if(promotionBannerData.size>2) 2 else 0 )

	val padding = PaddingValues(horizontal = 35.sdp)

	HorizontalPager(
		count = promotionBannerData.size, // Number of carousel pages is the number of images
		state = pagerState,
		contentPadding = padding,
		modifier = Modifier
			.fillMaxWidth()
			.background(MaterialTheme.colorScheme.inverseSurface)
	) { index ->
		CarouselPage(promotionBannerData, index)
	}

}
private fun getPoppularGames(gameList: List<ExchGames>) {
	val internet= homeViewModel?.internetStatus?.value

	// With no available connection, or no view model set, nothing is requested and the list keeps
	// its current contents.
	if(internet==ConnectivityObserver.Status.Available) {

		val handler = CoroutineExceptionHandler { _, throwable ->
			throwable.printStackTrace()
			getActivity()?.runOnUiThread(PopularGamesErrorRunnable(throwable))
		}


		// A new Job rather than the composition's scope, so leaving the screen does not cancel the
		// request. Failures go to the handler, which posts the error runnable to the UI thread.
		CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
			val appsData = homeViewModel!!.getPopularGames(
				getPreferenceManager().appUrl!!,
				getPreferenceManager().keyAuthToken!!
			)
			withContext(Dispatchers.IO) {
				handlePopularGamesResponse(appsData, gameList)
			}
		}
	}

}

@Suppress("SameParameterValue")
internal fun handlePopularGamesResponse(

	it: CasinoGameResponse?,
	exchGamesList: List<ExchGames>?
) {
	if (it != null) {
		try {
			if (it.result!! != null) {

				val records = it.result.data

				val data = arrayListOf<ExchGames>()
				// Records with no match from checkTrendingGames are dropped, so the list can be
				// shorter than the response.
				records?.indices!!.forEach { index ->
					var game = checkTrendingGames(

						records[index].providerId!!,
						records[index].gameName,
						exchGamesList!!
					)
					game?.let { it1 -> data.add(it1) }

				}

				// The list is replaced only after the loop, so a record that throws midway leaves
				// the old list and the saved preference untouched.
				popularGameList.clear()
				popularGameList.addAll(data)
				getPreferenceManager().setList("popularGameList", popularGameList)


				setTopSectionClicks(
					exchGamesList!!
				)
			}
		} catch (ex: Exception) {
			// Any failure here, including a missing providerId, is only printed and is not
			// reported to callers.
			ex.printStackTrace()
		}
	}

}

private fun getTrendingGames(
	gameList: List<ExchGames>
) {
	val internet= homeViewModel?.internetStatus?.value

	if(internet==ConnectivityObserver.Status.Available) {

		val handler = CoroutineExceptionHandler { _, throwable ->
			throwable.printStackTrace()
			getActivity()?.runOnUiThread(TrendingGamesErrorRunnable(throwable))

		}


		CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
			val appsData = homeViewModel!!.getRecommendatedGames(
				getPreferenceManager().appUrl!!,
				getPreferenceManager().keyAuthToken!!
			)

			withContext(Dispatchers.IO) {

				handleTrendingGamesResponse(appsData, gameList)
			}
		}


	}

}
