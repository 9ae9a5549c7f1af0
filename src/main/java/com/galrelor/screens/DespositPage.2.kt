package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.galrelor.R
import com.galrelor.data.response.CampaignResult
import com.galrelor.data.response.FreeSpinResult
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.navIconColor
import com.galrelor.ui.theme.tabBackgroundColor
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.flow.Flow

@Composable
fun ItemPromoCode(item: CampaignResult, clickEvent: (Int, String) -> Unit, isSelected: Boolean) {
    // A selected item gets the nav colour with its shadow alpha set to 0, so it looks pressed
    // flat.
    Box(
        modifier = Modifier
            .padding(8.sdp)
            .advancedShadow(
                cornerRadius = 10.sdp,
                offsetY = 3.sdp,
                offsetX = 3.sdp,
                alpha = if (isSelected) 0f else 2f
            )
            .background(
                if (isSelected) navIconColor else greyExtraLight, RoundedCornerShape(
                    10.sdp
                )
            )
            .border(BorderStroke(1.sdp, Color.Black), RoundedCornerShape(10.sdp))
            .clickable {
                // Clicking needs both cid and pc to be non-null, or the `!!` throws a
                // NullPointerException on tap instead of on render.
                clickEvent(item.cid!!, item.pc!!)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(8.sdp)
                .defaultMinSize(minHeight = 80.sdp)
                .width(120.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // cn and tnc must be non-null, or composing this item throws.
            Text(
                text = item.cn!!,
                color = Color.Black,
                fontSize = 12.ssp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 14.ssp
            )
            Spacer(modifier = Modifier.size(4.sdp))
            Text(
                text = item.tnc!!,
                color = Color.Gray,
                fontWeight = FontWeight.Normal,
                fontSize = 11.ssp,
                maxLines = 3,
                lineHeight = 12.ssp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FreeSpin(result: Flow<PagingData<FreeSpinResult>>, onClick: (String, (() -> Unit)?) -> Unit) {
    val items = result.collectAsLazyPagingItems()

    // derivedStateOf recomputes only when the refresh state changes between Loading and not
    // Loading. items.refresh() sets it to Loading, which drives isRefreshing.
    val isRefreshing = remember {
        derivedStateOf {
            (items.loadState.refresh is LoadState.Loading)
        }
    }.value

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tabBackgroundColor)
    ) {
        // The empty message also shows during the first load, because itemCount is still 0. It
        // shows after an error in any load state too, even when items are already listed. The
        // pull-to-refresh box is a later child of this Box, so it draws over the message.
        if (items.loadState.isError || items.itemCount <= 0) {
            Text(
                text = stringResource(R.string.no_bonus_found),
                color = Color.Black,
                fontWeight = FontWeight.Medium,
                fontSize = 14.ssp,
                modifier = Modifier.fillMaxSize(),
                textAlign = TextAlign.Center
            )
        }
        PullToRefreshBox(
            modifier = Modifier.fillMaxSize(),
            isRefreshing = isRefreshing,
            onRefresh = { items.refresh() }) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.sdp),
                verticalArrangement = Arrangement.spacedBy(8.sdp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Null entries, such as placeholders, render nothing and take no space.
                itemsIndexed(items) { index, item ->
                    item?.let {
                        OnboardFreeItem(result = it, index = index, onClick = onClick)
                    }
                }
            }
        }

        // The spinner is drawn last so it sits on top of the list. It covers prepend and append
        // loads as well as refresh, so during a pull refresh both indicators can show.
        if (items.loadState.prepend is LoadState.Loading ||
            items.loadState.append is LoadState.Loading ||
            items.loadState.refresh is LoadState.Loading
        ) {
            CircularProgressIndicator(
                color = navIconColor,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
