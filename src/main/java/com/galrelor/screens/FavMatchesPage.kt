/*
 * Builds a Compose favourites screen that lists favourite sports matches and favourite casino
 * games, filtered by an All/Sports/Casino menu. InitFavMatchesPage refills the top-level
 * tempFavMatchList on each composition and runs initFavData once. It switches between a loader and
 * the list through casinoloaderVisible, which it points at its own remembered state.
 * favMatchesLazyContent reads tempFavMatchList and homeViewModel's game list to fill the
 * LazyColumn and draws each game with FavGameItem. An empty-state overlay appears when the
 * selected category has no favourites.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.ExchGames
import com.galrelor.GalrelorApp
import com.galrelor.R
import com.galrelor.data.response.ActiveMatch
import com.galrelor.utils.DataUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.MutableState

/**
 * Shared at file level so favMatchesLazyContent can read it; its contents are replaced, not
 * appended, each time InitFavMatchesPage composes.
 */
var tempFavMatchList:SnapshotStateList<ActiveMatch> = mutableStateListOf()
@Composable
fun InitFavMatchesPage() {

    // Rebuilt on every recomposition, so the three adds below always produce exactly three entries
    // and never accumulate duplicates.
    var menuList:ArrayList<String> = ArrayList()
    // Starts at "All", so both matches and games show until the user picks another entry.
    val selectedMenu = remember {
        mutableStateOf("All")
    }

    val menuVisible = remember {
        mutableStateOf(false)
    }
    menuList.add("All")
    menuList.add("Sports")
    menuList.add("Casino")

    val casinoLoaderState = remember {
        mutableStateOf(true)
    }
    // Points the shared casinoloaderVisible at this remembered state, so code that sets
    // casinoloaderVisible drives the loader and content switch below.
    casinoloaderVisible = casinoLoaderState

    // Clearing first keeps the list equal to the current favourites, because the addAll result
    // replaces the old contents.
    tempFavMatchList.clear()
    // Every !! here requires homeViewModel, the app instance, its appViewModel and favMatchList to
    // be set before this screen composes, or composition throws NullPointerException.
    tempFavMatchList.addAll(DataUtils.getFavMatches(homeViewModel!!.observableMatchList, GalrelorApp.getInstance()!!.appViewModel!!.favMatchList!!)!!)

    // Keyed on Unit, so initFavData runs once each time this page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        initFavData()
    }

    // The content and the loader share this Box and use opposite visibility flags, so one fades
    // out as the other fades in.
    Box(modifier= Modifier, Alignment.TopStart){

        AnimatedVisibility(
            visible = !casinoloaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box (modifier= Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.inverseSurface), Alignment.TopStart){
                LazyColumn(
                    modifier= Modifier
                        .animateContentSize(),
                    content = favMatchesLazyContent(selectedMenu,menuVisible,menuList)
                )

                // Overlays the list with the empty message when the selected category has no
                // favourites. For example, "Sports" with no favourite matches but three favourite
                // games shows the message, since the games row is hidden in that category.
                AnimatedVisibility(
                    visible = if (selectedMenu.value.equals("All",true)) {
                        homeViewModel!!.observableMatchList.none { it.isFav().value==true } && homeViewModel!!.allgameList.none { it.isFav().value }
                    } else if (selectedMenu.value.equals("sports",true)){
                        homeViewModel!!.observableMatchList.none { it.isFav().value==true }
                    } else if (selectedMenu.value.equals("casino",true)){
                        homeViewModel!!.allgameList.none { it.isFav().value }
                    } else{
                        false
                    },
                    modifier=Modifier.fillMaxSize(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = noFavouritesContent()
                )
            }
        }
        AnimatedVisibility(
            visible = casinoloaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content = casinoLoaderContent()
        )
    }
}

/**
 * Turns the loader on first. It turns the loader off here only when the game list is already
 * filled; when the list is empty, it starts callAPIFavouriteCasinoMenus and leaves the loader
 * showing.
 */
fun initFavData(){
    showCasinoLoader(true)
    if(homeViewModel!!.allgameList.isEmpty()){
        callAPIFavouriteCasinoMenus()
    }else{
        showCasinoLoader(false)
    }


}
@Composable
fun FavGameItem(item: ExchGames) {
    // Guards against repeated star taps: it is set to true before the add or remove call and
    // passed into that call, and taps are ignored while it stays true.
    val isClick= remember { mutableStateOf(false) }
    val state =
        remember {
            mutableStateOf(item.isFav().value)
        }
    Box(modifier= Modifier
        .padding(8.sdp)
        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.sdp))
        .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(8.sdp)),
        Alignment.TopStart){

        // Tapping anywhere on the card except the star asks the activity for a casino token for
        // this game.
        Column(modifier= Modifier
            .width(130.sdp)
            .padding(4.sdp)
            .clickable {
                activity!!.callAPICasinoToken(item)
            }, Arrangement.Top, Alignment.CenterHorizontally) {
            Box(modifier= Modifier, Alignment.TopStart){
                Image(
                    painter = rememberImagePainter(
                        data = item.icon,
                        imageLoader = LocalImageLoader.current
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .width(130.sdp)
                        .height(80.sdp)
                        .clip(
                            RoundedCornerShape(8.sdp)
                        ),
                    contentScale = ContentScale.Crop
                )
                Box(modifier= Modifier
                    .padding(4.sdp)
                    .align(Alignment.TopEnd), Alignment.TopStart){
                    Image(
                        painter = painterResource(if (item.isFav().value) R.drawable.ic_star_fill else R.drawable.ic_star_unfill),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.sdp)
                            .clickable {
                                if (!isClick.value) {
                                    isClick.value = true
                                    // The action depends on the current flag: a non-favourite is
                                    // added and a favourite is removed, with the item's own state
                                    // and the guard passed along.
                                    if (!item.isFav().value) addFavouriteGame(item,item.isFav(),isClick) else removeFavouriteGame(item,item.isFav(),isClick)
                                }
                            },
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                }
            }
            Spacer(modifier = Modifier.size(6.sdp))
            // Requires name to be non-null. Uppercase text longer than one line scrolls
            // continuously, because the marquee repeats Int.MAX_VALUE times.
            Text(
                text = item.name!!.uppercase(),maxLines = 1,modifier= Modifier.basicMarquee(iterations = Int.MAX_VALUE),fontSize = 10.ssp,lineHeight = 13.ssp,color = MaterialTheme.colorScheme.onBackground,fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.size(2.sdp))
            // Requires providerName to be non-null, like name above.
            Text(
                text = item.providerName!!,maxLines = 1,modifier= Modifier.basicMarquee(iterations = Int.MAX_VALUE),fontSize = 10.ssp,lineHeight = 13.ssp,color = Color.Gray)
        }
    }

}

// The menu (All, Sports, Casino), then the favourite matches and the favourite games it selects.
fun favMatchesLazyContent(selectedMenu: MutableState<String>, menuVisible: MutableState<Boolean>, menuList: ArrayList<String>): LazyListScope.() -> Unit = {
    item {
        // Header row: the current selection is drawn as text, and tapping it opens the dropdown.
        Box(modifier = Modifier.padding(8.sdp), Alignment.TopStart) {
            Text(text = selectedMenu.value, modifier = Modifier.clickable { menuVisible.value = true }, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
            DropdownMenu(expanded = menuVisible.value, onDismissRequest = { menuVisible.value = false }) {
                // Picking an entry stores it as the selection and closes the menu, which
                // recomposes the list with the new filter.
                menuList.forEach { DropdownMenuItem(text = { Text(it) }, onClick = { selectedMenu.value = it; menuVisible.value = false }) }
            }
        }
    }
    if (!selectedMenu.value.equals("casino", true)) items(tempFavMatchList) { InplayMatchItem2(it) }
    if (!selectedMenu.value.equals("sports", true)) item {
        // All favourite games sit in one horizontal row inside a single list item. The filter is
        // rerun on each composition, so games that stop being favourites drop out.
        LazyRow { items(homeViewModel!!.allgameList.filter { it.isFav().value }) { FavGameItem(it) } }
    }
}

/**
 * Full-size centred message used as the content of the empty-state AnimatedVisibility.
 */
fun noFavouritesContent(): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
        Text(text = "No Favourites Found", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
    }
}

/**
 * Full-size centred spinner, shown while casinoloaderVisible is true.
 */
fun casinoLoaderContent(): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primaryContainer)
    }
}
