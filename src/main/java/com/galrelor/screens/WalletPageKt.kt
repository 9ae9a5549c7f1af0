@file:JvmName("WalletPageKt")

package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrelor.R
import com.galrelor.data.model.WagerBetListDetails
import com.galrelor.data.model.WagerListData
import com.galrelor.data.response.BetListData
import ir.kaaveh.sdpcompose.sdp

// Sets up the shared wallet state holders, loads the wager lists and lays out the wallet screen.
@Composable
fun InitWalletPage() {
    // Each entry into composition makes fresh state holders and overwrites these file-level vars,
    // so code elsewhere always sees the holders of the latest composition. Both loaders start
    // true, so content stays hidden until something sets them false.
    walletloader = remember { mutableStateOf(true) }
    dailogWalletloader = remember { mutableStateOf(true) }
    lableText = remember { mutableStateOf("") }
    dailogHeaderText = remember { mutableStateOf("") }
    selectedWalletIds = remember { mutableStateOf(0) }
    isWager = remember { mutableStateOf(false) }
    isLiability = remember { mutableStateOf(false) }
    dailogVisible = remember { mutableStateOf(false) }
    openBetDailogVisible = remember { mutableStateOf(false) }
    fullScreenDailogVisible = remember { mutableStateOf(false) }

    // The Unit key runs this once per entry into composition, not on every recomposition. Leaving
    // the page and coming back starts it again.
    LaunchedEffect(Unit) {
        getWagerList()
    }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colorScheme.background,
                ),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(8.sdp),
            content = {
                item {
                    // The whole wallet column waits on walletloader, so no section or placeholder
                    // shows while it is true.
                    AnimatedVisibility(
                        visible = !walletloader.value,
                        exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                        enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                    ) {
                        Column {
                            // Each section comes as a pair with opposite size checks, so exactly
                            // one of them shows. An empty list gives the placeholder instead of an
                            // empty header.
                            AnimatedVisibility(
                                visible = GlobalKeys.walletResponseList.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) {
                                ListItems(
                                    "real_money",
                                    stringResource(R.string.main_wallet),
                                    GlobalKeys.walletResponseList,
                                )
                            }
                            AnimatedVisibility(
                                visible = GlobalKeys.walletResponseList.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Real Money (No Data Found)") }
                            // These sizes come from snapshot state lists, so adding or removing
                            // items swaps list and placeholder without any other signal.
                            AnimatedVisibility(
                                visible = activeWagerlist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { ListItems("Active Wager", stringResource(R.string.active_wager), activeWagerlist) }
                            AnimatedVisibility(
                                visible = activeWagerlist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Active Wager") }
                            AnimatedVisibility(
                                visible = inActivewagerlist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) {
                                ListItems("Inactive Wager", stringResource(R.string.inactive_wager), inActivewagerlist)
                            }
                            AnimatedVisibility(
                                visible = inActivewagerlist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Inactive Wager") }
                            AnimatedVisibility(
                                visible = bonuslist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { ListItems("Bonus", stringResource(R.string.bonus), bonuslist) }
                            AnimatedVisibility(
                                visible = bonuslist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Bonus") }
                            AnimatedVisibility(
                                visible = demoBonuslist.size != 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) {
                                ListItems(
                                    "Demo Bonus",
                                    stringResource(R.string.demo_bonus),
                                    demoBonuslist,
                                )
                            }
                            AnimatedVisibility(
                                visible = demoBonuslist.size == 0,
                                exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }),
                                enter = fadeIn() + slideInVertically(initialOffsetY = { -it }),
                            ) { EmptyListItems("Demo Bonus") }
                        }
                    }
                }
            },
        )
        // These are drawn after the LazyColumn inside the Box, so they stack above the list.
        BetListDailogUI()
        OpenBetListDailogUI()

        AnimatedVisibility(
            visible = fullScreenDailogVisible.value,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
        }
    }
}

/**
 * Reading any of these lateinit holders before InitWalletPage has composed throws
 * UninitializedPropertyAccessException.
 */
lateinit var walletloader: MutableState<Boolean>
lateinit var dailogWalletloader: MutableState<Boolean>
lateinit var lableText: MutableState<String>
lateinit var dailogHeaderText: MutableState<String>

lateinit var isWager: MutableState<Boolean>
lateinit var isLiability: MutableState<Boolean>

lateinit var dailogVisible: MutableState<Boolean>
lateinit var openBetDailogVisible: MutableState<Boolean>
lateinit var fullScreenDailogVisible: MutableState<Boolean>
lateinit var selectedWalletIds: MutableState<Int>
/**
 * These lists are plain file-level state, not remembered, so their items outlive the page. Data
 * loaded on one visit is still there on the next visit until something clears it.
 */
var bonuslist = mutableStateListOf<WagerListData>()
var activeWagerlist = mutableStateListOf<WagerListData>()
var inActivewagerlist = mutableStateListOf<WagerListData>()
var demoBonuslist = mutableStateListOf<WagerListData>()
var wagerBetListDetailsList = mutableStateListOf<WagerBetListDetails>()
var betListDetails = mutableStateListOf<BetListData>()
