package com.galrelor.screens

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.google.gson.JsonObject
import com.galrelor.data.model.WagerBetListDetails
import com.galrelor.data.model.WagerBetListResponse
import com.galrelor.ui.theme.BackColor
import com.galrelor.ui.theme.ButtonCancel
import com.galrelor.ui.theme.SuccessGreen
import com.galrelor.utils.ConnectivityObserver
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Row colouring and text read this global, not the isWager argument of getWagerBetList. It must be
 * initialised before any ItemBetList is composed.
 */
lateinit var isWager: MutableState<Boolean>
private var wagerBetListDetailsList: SnapshotStateList<WagerBetListDetails> = mutableStateListOf()

@Composable
fun ItemBetList(details: WagerBetListDetails) {
    val cardElevation = CardDefaults.elevatedCardElevation(
        defaultElevation = 4.sdp
    )

    Card(
        modifier = Modifier
            .padding(start = 8.sdp, end = 8.sdp, top = 4.sdp, bottom = 4.sdp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceBright
        ),
        elevation = cardElevation
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.sdp, end = 8.sdp, top = 8.sdp, bottom = 4.sdp),
            horizontalArrangement = Arrangement.Start
        ) {
            // The dt and rm fields are force-unwrapped, so a null in either throws during
            // composition.
            Text(
                modifier = Modifier.weight(.3f),
                text = details.dt!!,
                fontSize = 10.ssp,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Normal,
                lineHeight = 13.ssp
            )
            Spacer(Modifier.size(4.sdp))
            var color = Color.Black
            var text = ""
            // Wallet rows show a positive amt in green and zero or negative in red. Wager rows
            // always use BackColor.
            if (!isWager.value) {
                if (details.amt!! > 0) {
                    color = SuccessGreen
                } else {
                    color = ButtonCancel
                }
            } else {
                color = BackColor
            }

            // Wager rows show profit/loss when wao is 1, otherwise the stake
            text = if (!isWager.value) details.amt.toString() else {
                if (details.wao != null && details.wao!! == 1) {
                    details.pl.toString()
                } else {
                    details.st.toString()
                }
            }

            Text(
                modifier = Modifier.weight(.2f),
                text = text,
                fontSize = 11.ssp,
                color = color,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 13.ssp
            )
            Spacer(Modifier.size(4.sdp))
            Text(
                modifier = Modifier.weight(.5f),
                text = details.rm!!,
                fontSize = 11.ssp,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.End,
                lineHeight = 13.ssp
            )
        }
        Spacer(Modifier.size(8.sdp))
    }
}

fun getWagerBetList(walletId: Int, isWager: Boolean) {
    // The loader is shown before the connectivity check, so every path must clear it: the offline
    // branch, the exception handler, and both exits of handleWagerBetListResponse.
    dailogWalletloader.value = true
    val value = getHomeViewModel()?.internetStatus?.value
    if (value == ConnectivityObserver.Status.Available) {
        // A failed request only logs the error and hides the loader. The list keeps its earlier
        // rows.
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            Log.d("wallet api call : ", exception.message.toString())
            getActivity()?.runOnUiThread {
                dailogWalletloader.value = false
            }
        }


        CoroutineScope(Job() + Dispatchers.Main).launch(handler) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("WalletId", walletId)
            jsonObject.addProperty("iswager", isWager)
            val result = getHomeViewModel()!!.getWagerBetList(
                getPreferanceManager()!!.getAppUrl()!!,
                getPreferanceManager()!!.getKeyAuthToken()!!, jsonObject
            )

            withContext(Dispatchers.Main) {
                handleWagerBetListResponse(result, isWager)
            }
        }
    } else {
        // When offline, no request is sent and the current list stays as it is.
        dailogWalletloader.value = false
    }

}

private fun handleWagerBetListResponse(response: WagerBetListResponse?, isWager: Boolean) {
    try {
        wagerBetListDetailsList.clear()
        // A null response or null result throws here. The catch handles it, but the list has
        // already been cleared, so the screen shows no rows.
        wagerBetListDetailsList.addAll(response?.result!!)
        if (isWager) {
            // The column label follows only the first row's wao. An empty list throws here, the
            // catch hides the loader, and the label keeps its previous text.
            val wao = wagerBetListDetailsList[0].wao
            if (wao == null || wao != 1) {
                lableText.value = "Stake"
            } else {
                lableText.value = "PL"
            }
        } else {
            lableText.value = "Amount"
        }
        dailogWalletloader.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        dailogWalletloader.value = false
    }
}
