package com.galrelor.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrelor.ExchGames
import ir.kaaveh.sdpcompose.sdp

// Games loaded for the casino page.
private var allList: SnapshotStateList<ExchGames> = mutableStateListOf()

@Composable
fun BaccaratGameUi() {
    val baccaratList = arrayListOf<ExchGames>()
    // Matching ignores case, so "Baccarat" also counts. Reading allList here makes this row
    // recompose when that list changes.
    val bList = allList.filter { it.gameType.equals("baccarat",true) }
    // At most nine games are shown, each with a numbered icon.
    val size = if(bList.size<9) bList.size else 9
    for((index,item) in bList.withIndex()){
        // Only indexes below size pass; with 12 matches, indexes 0 to 8 are kept.
        if(index+1<=size){
            item.copy().let {
                // Icon numbers start at 1, so the first game gets baccarat1.png and the ninth
                // baccarat9.png. The icon is set on what copy() returns, not on the entry in
                // allList.
                it.icon = "https://games.example/assets/images/baccarat/baccarat"+(index+1)+".png"
                baccaratList.add(it)
            }
        }
    }
    // With no matching games nothing is composed, not even an empty row.
    if(baccaratList.size>0) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
            ){
                items(baccaratList) { item ->
                    GameUiView(model = item)
                }
            }
        }
    }

}

@Composable
fun RouletteGameUi() {
    val baccaratList = arrayListOf<ExchGames>()
    val bList = allList.filter { it.gameType.equals("roulette",true) }
    // At most nine games are shown, each with a numbered icon.
    val size = if(bList.size<9) bList.size else 9
    for((index,item) in bList.withIndex()){
        if(index+1<=size){
            item.copy().let {
                it.icon = "https://games.example/assets/images/roulette/roulette"+(index+1)+".png"
                baccaratList.add(it)
            }
        }
    }
    if(baccaratList.size>0) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the roulette row has this 4.sdp gap above it.
            Spacer(Modifier.size(4.sdp))
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
            ){
                items(baccaratList) { item ->
                    GameUiView(model = item)
                }
            }
        }
    }

}
