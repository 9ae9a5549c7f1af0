/*
 * Builds the home feed's main lazy-list item as a top-level composable lambda, which lambda_4 in
 * ComposableSingletonsHomePage forwards to. On each composition it reads package-level state
 * (homeViewModel, popularGameList, promotionBannerData) and shows each section only when its list
 * is non-empty. The two View All labels are wired to separate callbacks, and quick deposit and app
 * features follow unconditionally at the end.
 */
package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The LazyItemScope receiver means it must be passed as item content of a lazy list. The layout
 * matches lambda_3 step for step.
 */
internal val HomePageLambda4: @Composable LazyItemScope.() -> Unit = {
      Column(modifier =
      Modifier.background(MaterialTheme.colorScheme.inverseSurface)
      ) {
      // homeViewModel!! throws NullPointerException if the view model is still null when this item
      // composes. An empty provider list drops both TopProvidersUi and the 6.sdp spacer.
      if(homeViewModel!!.providerList.value.isNotEmpty()){
          TopProvidersUi(true)
          Spacer(modifier = Modifier.size(6.sdp))
      }
      if(popularGameList.isNotEmpty()){
          Box(modifier = Modifier
              .fillMaxWidth()
              .background(MaterialTheme.colorScheme.inverseSurface)
              .padding(top = 2.sdp, start = 8.sdp, end = 8.sdp),
             contentAlignment = Alignment.TopStart
         ) {
              HighLightedHeaderTitle(modifier = Modifier.align(Alignment.CenterStart),title = "Most Played Games")
              // Sits at CenterEnd of the same Box as the title, opposite it; tapping calls
              // homePageViewAllClick with true.
              Text(
                  modifier = Modifier
                      .align(Alignment.CenterEnd)
                      .clickable { homePageViewAllClick.invoke(true) },
                  text = "View All",
                  color = Color.Red,
                  fontWeight = FontWeight.SemiBold,
                  fontSize = 10.ssp
              )
          }
          LazyRow(
              modifier = Modifier
                  .fillMaxWidth()
                  .padding(top = 8.sdp)
                  .background(MaterialTheme.colorScheme.inverseSurface)
          ) {
              // One HomeGameItem per entry, each passed true, laid out horizontally and composed
              // lazily as entries scroll into view.
              itemsIndexed(popularGameList) { index, data ->
                  HomeGameItem(data, true)
              }
          }
      }
      if(promotionBannerData.isNotEmpty()){
          Box(modifier = Modifier
              .fillMaxWidth()
              .background(MaterialTheme.colorScheme.inverseSurface)
              .padding(top = 10.sdp, start = 8.sdp, end = 8.sdp),
              contentAlignment = Alignment.TopStart
          ) {
              HighLightedHeaderTitle(modifier = Modifier.align(Alignment.CenterStart),title = "Promotion")
              // The promotion View All passes Unit, not a Boolean, to its own callback.
              Text(
                  modifier = Modifier
                      .align(Alignment.CenterEnd)
                      .clickable { homePagePromotionViewAllClick.invoke(Unit) },
                  text = "View All",
                  color = Color.Red,
                  fontWeight = FontWeight.SemiBold,
                  fontSize = 10.ssp
              )
          }
          Carousel()
      }

      // These always render, so the column is never empty even when every list above is empty.
      QuickDepositUi()
      Spacer(modifier = Modifier.size(4.sdp))
      AppFeatureUi()
      }
  }
