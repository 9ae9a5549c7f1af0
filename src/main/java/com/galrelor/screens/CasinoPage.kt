package com.galrelor.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.galrelor.ExchGames
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.launch

/**
 * These globals are assigned inside InitCasinoPage, so reading one before its first composition
 * throws UninitializedPropertyAccessException.
 */
lateinit var selectedMainTabIndex : MutableState<Int>
lateinit var selectedProvider : MutableState<String>
lateinit var selectedGame : MutableState<String>
/**
 * Unlike the lateinit states, this list is created once and InitCasinoPage never resets it, so its
 * contents outlive a visit to this screen.
 */
var allList = mutableStateListOf<ExchGames>()
lateinit var allgameList : MutableState<List<ExchGames>>
lateinit var casinoloaderVisible : MutableState<Boolean>




@Composable
fun InitCasinoPage(navController: NavController) {

    // remember keeps one state per composition, so each new entry to this screen rebinds the
    // globals to fresh values; the loader starts visible.
    casinoloaderVisible = remember {mutableStateOf(true)}

    allgameList = remember {mutableStateOf(ArrayList<ExchGames>())}
    selectedProvider = remember { mutableStateOf("ALl PROVIDER") }
    selectedGame = remember { mutableStateOf("ALL GAME") }
    selectedMainTabIndex = remember { mutableStateOf(1) }
    val scope = rememberCoroutineScope()

    // The Unit key runs this once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        scope.launch {
            InitCasinoPage6_1()
        }
    }

    // Consumes system back while this screen is composed, so default back navigation is skipped.
    BackHandler {
        InitCasinoPage7()
    }

    Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart){
        // Shown once loading is done and no game has a provider
        AnimatedVisibility(
            visible = !casinoloaderVisible.value && allgameList.value.filter { it.providerName != null }.isEmpty(),
            modifier = Modifier
                .fillMaxHeight()
                .padding(top = 60.sdp)
                .background(MaterialTheme.colorScheme.background),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Box stacks the dialog popup above the default content.
            Box {
                CasinoGameDefault(navController)
                CasinoPlayDialogPopup(navController)
            }

        }
        AnimatedVisibility(
            visible = !casinoloaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
        }
        AnimatedVisibility(
            visible = casinoloaderVisible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Loader(1300)
        }
    }

}
