/*
 * Holds the home screen's composable content as lambda fields of one object, each bound to the
 * receiver scope of the container that invokes it: AnimatedContentScope, LazyItemScope,
 * PagerScope, AnimatedVisibilityScope or RowScope. The largest, lambda_3, reads package-level
 * state (homeViewModel, popularGameList, promotionBannerData) and the view-all callbacks on every
 * composition. It draws only the sections whose data is non-empty. lambda_4 and lambda_5 do not
 * build content here; they forward to HomePageLambda4 and HomePageLambda5.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.google.accompanist.pager.PagerScope
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

public object ComposableSingletonsHomePage {
  /**
   * Receives the AnimatedContent target state: true shows the agent placeholder image, false a red
   * TV-show icon, both sized 25.sdp.
   */
  internal val lambda_1: @Composable AnimatedContentScope.(Boolean) -> Unit = { isGame ->
    if (isGame) {
      Image(agentImageLoadingPlaceHolder(),
          modifier = Modifier.size(25.sdp),contentDescription ="")
    } else {
      Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_tv_show), modifier = Modifier.size(25.sdp),tint= Color.Red,contentDescription ="")
    }
  }

  internal val lambda_2: @Composable () -> Unit = {
      Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_search_bar),tint=Color.Black,contentDescription = "")
  }

  /**
   * Stacks the home feed sections top to bottom inside one lazy item: providers, most played
   * games, the promotion carousel, then quick deposit and app features. HomePageLambda4 draws the
   * same layout.
   */
  internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
      Column(
          modifier = Modifier.background(MaterialTheme.colorScheme.inverseSurface),
      ) {
        // The !! throws NullPointerException if homeViewModel is null, so this item must not
        // compose before it is set. An empty provider list hides both the row and its 6.sdp gap.
        if (homeViewModel!!.providerList.value.isNotEmpty()) {
          TopProvidersUi(true)
          Spacer(modifier = Modifier.size(6.sdp))
        }
        // The header and the game row are skipped together when the list is empty, so no title
        // appears without items.
        if (popularGameList.isNotEmpty()) {
          Box(
              modifier = Modifier
                  .fillMaxWidth()
                  .background(MaterialTheme.colorScheme.inverseSurface)
                  .padding(
                      top = 2.sdp,
                      start = 8.sdp,
                      end = 8.sdp,),
              contentAlignment = Alignment.TopStart,
          ) {
            HighLightedHeaderTitle(
                modifier = Modifier.align(Alignment.CenterStart),
                title = "Most Played Games",
            )
            // Tapping passes true to homePageViewAllClick; the promotion header below passes Unit
            // to its own callback instead.
            Text(
                text = "View All",
                color = Color.Red,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .align(
                        Alignment.CenterEnd,)
                    .clickable { homePageViewAllClick.invoke(true) },
                fontSize = 10.ssp,
            )
          }
          LazyRow(
              modifier = Modifier
                  .fillMaxWidth()
                  .padding(top = 8.sdp)
                  .background(MaterialTheme.colorScheme.inverseSurface),
          ) {
            // Each game is drawn by HomeGameItem with true as its second argument.
            itemsIndexed(popularGameList) { index,data->
              HomeGameItem(data, true)
            }
          }
        }
        // The promotion header and Carousel show only when promotionBannerData has entries;
        // lambda_6 indexes the same list per page.
        if (promotionBannerData.isNotEmpty()) {
          Box(
              modifier = Modifier
                  .fillMaxWidth()
                  .background(MaterialTheme.colorScheme.inverseSurface)
                  .padding(
                      top = 10.sdp,
                      start = 8.sdp,
                      end = 8.sdp,),
              contentAlignment = Alignment.TopStart,
          ) {
            HighLightedHeaderTitle(
                modifier = Modifier.align(Alignment.CenterStart),
                title = "Promotion",
            )
            Text(
                text = "View All",
                color = Color.Red,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .align(
                        Alignment.CenterEnd,)
                    .clickable { homePagePromotionViewAllClick.invoke(Unit) },
                fontSize = 10.ssp,
            )
          }
          Carousel()
        }
        // These two always render, even when every list above is empty, with a fixed 4.sdp gap
        // between them.
        QuickDepositUi()
        Spacer(modifier = Modifier.size(4.sdp))
        AppFeatureUi()
      }
  }

  /**
   * Delegates to HomePageLambda4, which builds the same sections in the same order as lambda_3.
   */
  internal val lambda_4: @Composable LazyItemScope.() -> Unit = HomePageLambda4

  /**
   * Delegates to HomePageLambda5, a 10.sdp black heart icon.
   */
  internal val lambda_5: @Composable () -> Unit = HomePageLambda5

  /**
   * it is a page index and must fall within promotionBannerData. If banner_logos is null, the ?.
   * chain yields null. If banner_logos or its web_banner_logo is null, the model is null and
   * no image is loaded.
   */
  internal val lambda_6: @Composable PagerScope.(Int) -> Unit = {
      AsyncImage(model= promotionBannerData[it].banner_logos?.web_banner_logo?.web_banner_logo,
          contentScale = ContentScale.FillWidth,
          modifier = Modifier.fillMaxWidth(),
          contentDescription = "")
  }

  /**
   * True picks ic_heart and false picks ic_heart_bold. Size and tint stay fixed, so only the
   * drawable changes between states.
   */
  internal val lambda_7: @Composable AnimatedContentScope.(Boolean) -> Unit = { isClick ->
    Icon(imageVector = if (isClick) ImageVector.vectorResource(R.drawable.ic_heart) else ImageVector.vectorResource(R.drawable.ic_heart_bold), modifier = Modifier.size(10.sdp),tint= Color.Black,contentDescription ="")
  }

  /**
   * Red version of the lambda_2 search icon, for content shown through AnimatedVisibility.
   */
  internal val lambda_8: @Composable AnimatedVisibilityScope.() -> Unit = {
      Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_search_bar),tint=Color.Red,contentDescription ="")
  }

  /**
   * Identical to lambda_11: a 20.sdp black TV-show icon.
   */
  internal val lambda_9: @Composable LazyItemScope.() -> Unit = {
      Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_tv_show), modifier = Modifier.size(20.sdp),tint=Color.Black,contentDescription ="")
  }

  /**
   * The \n splits the label over two lines, and TextAlign.Center centres each line. The arrow sits
   * to its left with 2.sdp padding, and both are vertically centred in the full-width row.
   */
  internal val lambda_10: @Composable AnimatedVisibilityScope.() -> Unit = {
      Row(
          verticalAlignment = Alignment.CenterVertically,
          modifier = Modifier.fillMaxWidth(),
      ) {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_down), modifier = Modifier
            .padding(end = 2.sdp)
            .size(8.sdp),
            tint=Color.Black,contentDescription ="")
        Text("View\nLess", fontFamily = textFontFamily, fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            color = Color.Black,
            fontSize = 15.ssp)
      }
  }

  internal val lambda_11: @Composable LazyItemScope.() -> Unit = {
      Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_tv_show), modifier = Modifier.size(20.sdp),tint=Color.Black,contentDescription ="")
  }

  /**
   * Unlike the other images here, this one gets its content description from
   * R.string.restore_galrelor.
   */
  internal val lambda_12: @Composable RowScope.() -> Unit = {
      Image(agentImageLoadingPlaceHolder(),contentDescription = stringResource(id = R.string.restore_galrelor),
        modifier = Modifier.size(45.sdp),
      )
  }

  /**
   * Box stacks its children and aligns each to BottomCenter, so the 45.sdp image and the column
   * overlap. requiredHeight fixes the height at 100.sdp whatever the parent allows. The padding
   * comes after it, leaving 100 − 4 − 4 = 92.sdp of height for content.
   */
  internal val lambda_13: @Composable LazyItemScope.() -> Unit = {
      Box(
          contentAlignment = Alignment.BottomCenter,
          modifier = Modifier
              .fillMaxWidth()
              .then(Modifier
                  .requiredHeight(100.sdp)
                  .padding(start = 16.sdp, top = 4.sdp, end = 6.sdp, bottom = 4.sdp)),
      ) {
        Image(agentImageLoadingPlaceHolder(),
            contentDescription ="",
            modifier = Modifier.padding(start = 4.sdp).size(45.sdp))

        Column(
            verticalArrangement = Arrangement.Bottom,
        ) {
          // Has no size modifier, so this image takes its painter's intrinsic size, unlike the
          // 45.sdp one above.
          Image(agentImageLoadingPlaceHolder(),
              modifier = Modifier,contentDescription ="")
          Text(modifier = Modifier,
              color= Color.Black,
              fontSize = 18.ssp,
              fontWeight = FontWeight.Bold,
              text = "Agent",
              fontFamily = textFontFamily,
          )
        }
      }
  }
}
