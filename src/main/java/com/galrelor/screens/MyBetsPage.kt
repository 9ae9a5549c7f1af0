/*
 * Lists the user's open bets from the server and offers a date-picking dialog. On first
 * composition a LaunchedEffect calls getMyBetList, which fetches on the main dispatcher, replaces
 * the shared myBetList and turns the loader off. The column then shows a spinner, an empty
 * message, or one ItemMyBet card per bet. The dialog is driven by the top-level
 * myBetsDateCardVisible state, which the page assigns and the click objects below reset, so those
 * objects must only run after InitMyBetsPage has composed.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.galrelor.data.response.BetListData
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.greyLight
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Top-level, so it outlives the page: on returning, the previous bets stay in the list until the
 * next response clears and refills it.
 */
var myBetList = mutableStateListOf<BetListData>()

/**
 * Assigned by InitMyBetsPage; while true the date card shows.
 */
lateinit var myBetsDateCardVisible: MutableState<Boolean>

@Composable
fun InitMyBetsPage() {
    // Reassigned on each recomposition, but remember hands back the same state object, so the
    // global always points at this page's live flag.
    myBetsDateCardVisible = remember { mutableStateOf(false) }
    val betLoader = remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        // Unit key: the fetch runs once per entry into composition, not on recomposition.
        getMyBetList(betLoader)
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.inverseSurface).padding(4.sdp)) {
        Row(Modifier.fillMaxWidth().padding(4.sdp), verticalAlignment = Alignment.CenterVertically) {
            Text("Open Bets", Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 13.ssp, fontWeight = FontWeight.Bold)
            Text("Select Dates", Modifier.clickable { myBetsDateCardVisible.value = true }, color = colorAccent, fontSize = 11.ssp)
        }
        Box(Modifier.fillMaxSize()) {
            if (betLoader.value) {
                CircularProgressIndicator(Modifier.size(35.sdp).align(Alignment.Center), color = colorAccent)
            } else if (myBetList.isEmpty()) {
                Text("No Bets Available", Modifier.align(Alignment.Center), color = Color.Gray, fontWeight = FontWeight.Bold, fontSize = 16.ssp)
            }
            // Composed in every state, so rows already in myBetList draw behind the spinner while
            // a reload runs.
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(4.dp)) {
                items(myBetList) { bet ->
                    ItemMyBet(bet)
                }
            }
        }
    }

    if (myBetsDateCardVisible.value) {
        // Back or a tap outside sets the flag false through MyBetsPageCancelClick.
        Dialog(onDismissRequest = MyBetsPageCancelClick) {
            Card(colors = CardDefaults.cardColors(Color.White), content = MyBetsPageCardContent)
        }
    }
}

/**
 * Real-balance users get their bets, the others their wager bets.
 */
private fun getMyBetList(betLoader: MutableState<Boolean>) {
    // A fresh scope per call, not bound to the composition, so leaving the page does not cancel
    // the request; Main keeps the state writes and the Toast on the UI thread. On failure the
    // spinner stops and the error message shows, while the list keeps its old rows.
    CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        betLoader.value = false
        Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }) {
        val response = homeViewModel!!.getBetList(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!,
            !preferanceManager!!.isRealBalanceUse
        )
        // Clear then addAll replaces the whole list, so a repeated fetch never duplicates rows.
        myBetList.clear()
        myBetList.addAll(response.result)
        betLoader.value = false
    }
}

@Composable
fun ItemMyBet(bet: BetListData) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(4.sdp),
        shape = RoundedCornerShape(8.sdp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceBright),
        border = BorderStroke(width = 1.dp, color = greyLight)
    ) {
        Column(Modifier.padding(8.sdp)) {
            Text(text = bet.appMatch ?: "", color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
            Text(text = bet.appRunner ?: "", color = MaterialTheme.colorScheme.onBackground, fontSize = 10.ssp)
            Row(Modifier.fillMaxWidth()) {
                // Only true gives BACK; false and null both show LAY.
                Text(text = if (bet.appIsBack == true) "BACK" else "LAY", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 9.ssp)
                // A missing rate or stake prints as 0.0, e.g. "Odds 0.0".
                Text(text = "Odds ${bet.appRate ?: 0.0}", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 9.ssp)
                Text(text = "Stake ${bet.appStake ?: 0.0}", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 9.ssp)
            }
            Text(text = bet.appMarketDate ?: "", color = Color.Gray, fontSize = 8.ssp)
        }
    }
}

/**
 * Close icon and Cancel button of the date card: both hide it.
 */
object MyBetsPageCardClick : () -> Unit {
    override fun invoke() {
        myBetsDateCardVisible.value = false
    }
}

/**
 * The Dialog's dismiss handler; it does the same as MyBetsPageCardClick.
 */
object MyBetsPageCancelClick : () -> Unit {
    override fun invoke() {
        myBetsDateCardVisible.value = false
    }
}

val MyBetsPageCardContentButtonContent: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = Color.Black, fontWeight = FontWeight.Bold)
}

val MyBetsPageCardContentButtonContent2: @Composable RowScope.() -> Unit = {
    Text("Confirm", color = Color.Black, fontWeight = FontWeight.Bold)
}
