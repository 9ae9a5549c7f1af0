/*
 * Builds the wallet page's pieces: one titled section whose row style is chosen by a type string,
 * a plain line for an empty section, a full-screen frame for the bet list dialogs, and a single
 * bet row. The rows read state from the shared activity and also write to it: tapping the exposure
 * entry raises its report flag, and the dialog frame follows the shared label and loader states.
 * The activity must be set before any of these compose, since every access goes through
 * activity!!.
 */
package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import com.galrelor.data.model.WagerListData
import com.galrelor.data.response.BetListData
import com.galrelor.data.response.WalletResult
import com.galrelor.utils.GifImage
import com.galrelor.utils.Utility
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// The sections, rows and dialog frame of the wallet page (WalletPage.kt).

object GlobalKeys {
    // The balance wallets HomeActivity2 loads (withdrawable, exposure and the server's wallets).
    val walletResponseList: List<WalletResult> get() = activity!!.walletResultList
}

/**
 * Holds the wager whose redeem details are shown, with null meaning none is selected; being
 * Compose state, any composable that reads it redraws when it changes.
 */
object WalletPageData {
    val redeemDetails = mutableStateOf<WagerListData?>(null)
}

// One titled section of the wallet page; the type names the row each item is drawn with.
@Composable
fun ListItems(type: String, title: String, list: List<Any>) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.sdp)) {
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.ssp, fontWeight = FontWeight.Bold)
        // Each item is cast to the class its section's type implies, so an item of another class
        // throws ClassCastException while composing. Any type other than the three named ones is
        // drawn as a bonus row.
        list.forEach { item ->
            when (type) {
                "real_money" -> (item as WalletResult).let {
                    // the exposure entry opens the exposure report
                    Row(Modifier.fillMaxWidth().clickable(enabled = it.walletName == activity!!.getString(R.string.exposure)) { activity!!.liabilityDailogVisible.value = true }.padding(vertical = 4.sdp)) {
                        // A null wallet name shows as an empty label.
                        Text(it.walletName ?: "", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
                        // Wallet id 0 shows walletAmountData.value instead of walletAmount; either
                        // amount is turned into text and formatted by Utility.getRsValue.
                        Text(
                            Utility.getRsValue(activity!!.context, (if (it.walletId == 0) it.walletAmountData.value else it.walletAmount).toString()),
                            color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold
                        )
                    }
                }
                "Active Wager" -> ItemActiveWager(item as WagerListData)
                "Inactive Wager" -> ItemInActiveWager(item as WagerListData)
                else -> ItemBonus(item as WagerListData)
            }
        }
    }
}

/**
 * Draws only the given text as one padded, full-width line, with no list below it.
 */
@Composable
fun EmptyListItems(title: String) {
    Text(title, modifier = Modifier.fillMaxWidth().padding(vertical = 8.sdp), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp)
}

// Full-screen content of the wallet's bet list dialogs: the column label, a close action and the rows.
@Composable
fun WalletDialogContent(visible: MutableState<Boolean>, rows: LazyListScope.() -> Unit) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(8.sdp)) {
        Row(Modifier.fillMaxWidth().padding(8.sdp)) {
            // The header text comes from the shared lableText state, so every dialog using this
            // frame shows whatever label was set last.
            Text(lableText.value, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold)
            // Close only sets the given visibility flag to false; hiding the dialog is left to
            // whoever reads that flag.
            Text("Close", modifier = Modifier.clickable { visible.value = false }, color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.Bold)
        }
        // While dailogWalletloader is true the loader gif takes the list's place, so rows is not
        // composed until loading ends.
        if (dailogWalletloader.value) {
            GifImage(Modifier.size(40.sdp).align(Alignment.CenterHorizontally), R.drawable.loader_button, false)
        } else {
            LazyColumn(content = rows)
        }
    }
}

/**
 * Draws match and runner joined by a dash, with null parts left blank, and rate over stake at the
 * right in bold.
 */
@Composable
fun OpenBetItem(bet: BetListData) {
    Row(Modifier.fillMaxWidth().padding(8.sdp)) {
        Text("${bet.appMatch ?: ""} - ${bet.appRunner ?: ""}", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp)
        Text("${bet.appRate} / ${bet.appStake}", color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
    }
}
