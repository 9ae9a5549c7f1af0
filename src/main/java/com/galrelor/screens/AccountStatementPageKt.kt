/*
 * Shows the account statement as a list of cards and, for a single bet, a list of its profit and
 * loss rows. InitStatmentPage fills the file-level state holders with remembered values, then its
 * LaunchedEffect calls getStatement. getStatement cancels any earlier fetch, clears statementData
 * and requests rows through homeViewModel. handleStatmentResponse computes a running balance,
 * reverses the rows and appends them, and the list and placeholder redraw from that snapshot
 * state. Tapping a card that has a bet id and a market opens the inner_statement route, whose page
 * fetches that bet's rows into its own remembered list.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.AccountStatementResponse
import com.galrelor.data.response.ProfitLossDetail
import com.galrelor.data.response.Statement
import com.galrelor.ui.theme.buttonCancel
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.greyExtraLight
import com.galrelor.ui.theme.greyLight
import com.galrelor.ui.theme.successGreen
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.DateUtils
import com.galrelor.utils.Formatter
import com.galrelor.utils.Utility
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * True hides the statement list and shows the spinner. getStatement, its error handler and
 * handleStatmentResponse write it; InitStatmentPage must assign it before any of them run.
 */
lateinit var loader: MutableState<Boolean>

/**
 * Text drawn over the centre of the list, where an empty string shows nothing. Only
 * showPlaceHolder writes it.
 */
lateinit var placeHolderText: MutableState<String>
/**
 * These three are written by a card tap just before navigating, and the route carries the same
 * values.
 */
lateinit var selectedMarketName: MutableState<String>
lateinit var isPlClicked: MutableState<Boolean>
lateinit var selectedResult: MutableState<String>
/**
 * Top-level snapshot list, so the LazyColumn recomposes on every clear made by getStatement and
 * every add made by handleStatmentResponse.
 */
var statementData: SnapshotStateList<Statement> = mutableStateListOf()
lateinit var selectedBetId: MutableState<Int>
/**
 * Parent job of the latest statement fetch, kept so that the next getStatement call can cancel it.
 */
private var statementJob: Job? = null

@Composable
fun InitStatmentPage() {
    // remember keeps each holder across recompositions, but the assignment runs again on each one,
    // so the top-level vars always point at this composition's instances. A fresh entry into the
    // page starts with the spinner shown.
    loader = remember { mutableStateOf(true) }
    isPlClicked = remember { mutableStateOf(false) }
    selectedBetId = remember { mutableStateOf(0) }
    selectedMarketName = remember { mutableStateOf("") }
    placeHolderText = remember { mutableStateOf("") }
    selectedResult = remember { mutableStateOf("") }


    // Keyed on Unit, so the fetch runs once each time the page enters composition. It runs after
    // the holders above have been assigned, which getStatement needs.
    LaunchedEffect(Unit) {
        getStatement()
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.inverseSurface)
    ) {

        // The spinner and the content are shown on opposite values of loader, and both fade in and
        // out.
        AnimatedVisibility(visible = loader.value, enter = fadeIn(), exit = fadeOut()) {
            CircularProgressIndicator(
                Modifier
                    .size(35.sdp)
                    .align(Alignment.Center),
                color = colorAccent
            )
        }


        AnimatedVisibility(visible = !loader.value, enter = fadeIn(), exit = fadeOut()) {

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = PaddingValues(4.dp)
            ) {
                items(statementData) { statement ->
                    ItemStatement(statement)
                }
            }


            // Drawn after the list in the same Box, so a non-empty placeholder sits on top of the
            // list's centre.
            Text(
                text = placeHolderText.value,
                modifier = Modifier.align(Alignment.Center),
                color = Color.Gray,
                fontWeight = FontWeight.Bold,
                fontSize = 16.ssp
            )

        }

    }


}

/**
 * Fetches account statement data from the server.
 *
 * This function performs the following steps:
 * 1. Sets the loading state to true (`loader.value`).
 * 2. Checks if the application has internet connectivity.
 * 3. If connected, it launches a coroutine within a `Job` to handle asynchronous network calls.
 * 4. Inside the coroutine, it calls the `homeViewModel.getStatement` method to fetch statement data.
 * 5. The result of the network call is passed to `handleStatmentResponse()` to process the data and update the UI.
 */
private fun getStatement() {
    // The spinner is turned on before the old rows are cleared, so the page never shows an empty
    // list without a loading sign.
    loader.value = true
    // The list outlives the page: each visit shows the rows of its own fetch.
    statementJob?.cancel()
    // The cancel above comes first, so an earlier request that is still suspended is cancelled and
    // does not append its rows to the list this call empties.
    statementData.clear()
    // When the status is not Available, no request is made and the loader is turned off with an error toast.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // Each fetch gets a fresh parent job. Launching on it with the Main dispatcher lets the
        // coroutine write snapshot state directly.
        val compositeJob = Job()
        statementJob = compositeJob
        // Receives any exception the launched block throws, including a NullPointerException from
        // the !! on homeViewModel or on the preference values. It turns the spinner off and toasts
        // the message, or the exception text when the message is null. Cancellation by the next
        // getStatement call is not delivered here.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            // When activity is null, the block does not run, so no toast appears and loader is not
            // reset.
            activity?.runOnUiThread {
                loader.value = false
                Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
            }
        }

        CoroutineScope(compositeJob + Dispatchers.Main).launch(errorHandler) {
            // Suspends until the view model returns. The result, which may be null, goes on
            // unchanged to handleStatmentResponse.
            val response = homeViewModel!!.getStatement(
                preferanceManager!!.appUrl!!,
                preferanceManager!!.keyAuthToken!!
            )
            withContext(Dispatchers.Main) {
                handleStatmentResponse(response)
            }
        }
    } else {
        loader.value = false
        Utility.showToastError(context, 1)
    }
}

/**
 * Turns the server reply into list rows and decides the placeholder. A null reply toasts an error.
 * A non-OK result code shows the placeholder. An OK reply with rows fills statementData, and an OK
 * reply with no rows leaves the list empty and the placeholder blank. An exception during
 * processing toasts an error and still clears the placeholder.
 */
private fun handleStatmentResponse(mCurrentPassword: AccountStatementResponse?) {
    try {
        loader.value = false
        if (mCurrentPassword == null) {
            Utility.showToastError(context, 1)
        } else {
            // Destructuring takes the first component as the result code and the third as the row
            // list; the second is ignored.
            val (appResult, _, appData) = mCurrentPassword

            when (appResult) {
                HttpURLConnection.HTTP_OK -> {
                    if (appData != null && appData.isNotEmpty()) {
                        // The cast list is only read. The changes below are made to the row
                        // objects themselves, which are then copied into finalList.
                        val statementList = appData as ArrayList
                        val finalList = arrayListOf<Statement>()
                        // Accumulates in server order. Amounts 100, -30 and 50 give balances 100,
                        // 70 and 120, each stored on its row through the two-digit formatter.
                        var totalBal = 0.0

                        for (data in statementList) {
                            // Positive amounts fill appCR, and zero or negative amounts fill
                            // appDR. The other field keeps whatever the row already held, and
                            // ItemStatement tests that field against "-".
                            if (data.appAmount > 0) {
                                totalBal += data.appAmount
                                data.appCR = Formatter.getTwoDigitRoundFormatter(data.appAmount)!!
                            } else {
                                totalBal += data.appAmount
                                data.appDR = Formatter.getTwoDigitRoundFormatter(data.appAmount)!!
                            }

                            data.totalBal = Formatter.getTwoDigitRoundFormatter(totalBal)
                            finalList.add(data)
                        }

                        // The reverse comes after accumulation, so the example shows the 120 row
                        // first and the 100 row last. Each row still carries the balance reached
                        // at that row.
                        finalList.reverse()
                        // Appends rather than replaces, so it relies on the clear in getStatement
                        // to keep one fetch's rows.
                        statementData.addAll(finalList)
                    }
                }
                else -> {
                    // Returning here skips the showPlaceHolder(false) at the end, so the message
                    // stays on screen.
                    showPlaceHolder(true)
                    return
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        Utility.showToastError(context, 1)
    }
    showPlaceHolder(false)
}

/**
 * true shows the fixed no-statement message, and false hides it by setting an empty string.
 */
fun showPlaceHolder(status: Boolean) {
    placeHolderText.value = if (status) "No Account Statement Available" else ""
}

@Composable
fun ItemStatement(statement: Statement) {
    // Measured size of the details column in dp, starting at zero. The date strip on the left
    // copies its height from here.
    val size = remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current
    var appType = ""
    // Transaction type codes pick a label for the chip. Any code not listed leaves the chip empty.
    if (statement.appTransactionType == 5 || statement.appTransactionType == 30 || statement.appTransactionType == 6) {
        appType = context!!.getString(R.string.pl_market)
    } else if (statement.appTransactionType == 29 || statement.appTransactionType == 4) {
        appType = context!!.getString(R.string.pl_point)
    } else if (statement.appTransactionType == 13) {
        appType = context!!.getString(R.string.pl_cash)
    }

    Card(
        modifier = Modifier
            .padding(4.sdp)
            .clickable {
                // Rows with a zero bet id or a null market do nothing when tapped.
                if (statement.appBetID != 0 && statement.appMarket != null) {
                    selectedBetId.value = statement.appBetID
                    selectedMarketName.value = statement.appMarket ?: "NA"
                    selectedResult.value = statement.result ?: "NA"
                    // Slashes in the market and result become *** so each stays a single route
                    // segment; market A/B is sent as A***B. The bet id goes first, as a number.
                    activity!!.navController.navigate(
                        "inner_statement/" + selectedBetId.value + "/" +
                                selectedMarketName.value.replace("/", "***") + "/" +
                                selectedResult.value.replace("/", "***")
                    )
                }
            },
        elevation = CardDefaults.cardElevation(defaultElevation = 2.sdp),
        shape = RoundedCornerShape(8.sdp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceBright),
        border = BorderStroke(width = 1.dp, color = greyLight)
    ) {

        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Its height comes from the measured details column. In the first frame the strip has
            // zero height, and after onSizeChanged it matches the column. The weights split the
            // row 20 to 80.
            Box(
                Modifier
                    .weight(0.2f)
                    .height(size.value.height)
                    .background(
                        MaterialTheme.colorScheme.primary,
                        shape = RoundedCornerShape(size = 8.sdp)
                    )
                    .padding(4.sdp)
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // All three texts parse the same appDate with the from_pattern_liability
                    // pattern and print the day, the month and year, and the 12-hour time. The !!
                    // requires DateUtils to return a value for this date.
                    Text(
                        text = DateUtils.getStringFromStringDate(
                            statement.appDate,
                            context!!.getString(R.string.from_pattern_liability),
                            "dd"
                        )!!,
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 20.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 24.ssp
                    )

                    Text(
                        text = DateUtils.getStringFromStringDate(
                            statement.appDate,
                            context!!.getString(R.string.from_pattern_liability),
                            "MMM yyyy"
                        )!!,
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 9.ssp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 12.ssp
                    )

                    Text(
                        text = DateUtils.getStringFromStringDate(
                            statement.appDate,
                            context!!.getString(R.string.from_pattern_liability),
                            "hh:mm a"
                        )!!,
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 8.ssp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 10.ssp
                    )
                }

            }

            // onSizeChanged comes before padding, so the measured size includes the 8.sdp padding.
            // It converts pixels to dp with the current density and writes the state, which makes
            // the date strip recompose.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.8f)
                    .onSizeChanged { pixelSize ->
                        size.value = DpSize(
                            density.run { pixelSize.width.toDp() },
                            density.run { pixelSize.height.toDp() }
                        )
                    }
                    .padding(8.sdp),
                horizontalAlignment = Alignment.Start
            ) {

                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            Color.Transparent,
                            shape = RoundedCornerShape(size = 8.sdp)
                        )
                        .border(
                            BorderStroke(width = 1.dp, color = greyExtraLight),
                            RoundedCornerShape(8.sdp)
                        )
                        .padding(6.sdp)

                ) {
                    // description must be non-null, or the !! throws during composition.
                    Text(
                        text = statement.description!!,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 9.ssp,
                        lineHeight = 11.ssp
                    )
                }

                Spacer(Modifier.size(8.sdp))


                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(0.4f),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // An appCR equal to "-" marks a debit row. The label, the amount source
                        // and the colour all switch on this one test.
                        Text(
                            text = if (statement.appCR == "-") "DEBIT" else "CREDIT",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 9.ssp,
                            lineHeight = 10.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // Commas are stripped, so the stored amount string reaches
                        // Utility.getRsValueDouble without separators.
                        Text(
                            text = Utility.getRsValueDouble(
                                activity!!.context!!,
                                if (statement.appCR == "-") statement.appDR.replace(
                                    ",",
                                    ""
                                ) else statement.appCR.replace(",", "")
                            ),
                            color = if (statement.appCR == "-") buttonCancel else successGreen,
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 11.ssp
                        )
                    }


                    Spacer(Modifier.size(8.sdp))

                    Box(
                        modifier = Modifier
                            .background(color = greyExtraLight, shape = CircleShape)
                            .padding(4.sdp)
                    ) {
                        Text(
                            text = appType,
                            color = Color.Black,
                            fontSize = 8.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 9.ssp
                        )
                    }

                    Spacer(Modifier.size(8.sdp))

                    Column(
                        modifier = Modifier.weight(0.4f),
                        horizontalAlignment = Alignment.End
                    ) {
                        Text(
                            text = "BALANCE",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 9.ssp,
                            lineHeight = 10.ssp
                        )
                        Spacer(Modifier.size(4.sdp))
                        // Shows the running balance computed in handleStatmentResponse, with
                        // commas removed the same way as the amount.
                        Text(
                            text = Utility.getRsValueDouble(
                                activity!!.context!!,
                                statement.totalBal.toString().replace(",", "")
                            ),
                            color = colorAccent,
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 11.ssp
                        )
                    }
                }
            }
        }

    }

}

/**
 * The rows of one bet from the statement: the market and result come with the route, the rows from
 * the server.
 */
@Composable
fun InitInnerStatementPage(betId: String, marketName: String, result: String) {
    // Both states belong to this page instance, unlike the top-level holders of the statement
    // page.
    val detailLoader = remember { mutableStateOf(true) }
    val details = remember { mutableStateListOf<ProfitLossDetail>() }

    // Keyed on betId, so a new bet id fetches again, and the clear in getProfitLossDetails
    // replaces the old rows.
    LaunchedEffect(betId) {
        getProfitLossDetails(betId, detailLoader, details)
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.inverseSurface)
            .padding(8.sdp)
    ) {
        Text(text = marketName, color = MaterialTheme.colorScheme.onBackground, fontSize = 13.ssp, fontWeight = FontWeight.Bold)
        Text(text = "Result : $result", color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp)
        // The spinner stays above the list until the fetch finishes or the error handler runs.
        if (detailLoader.value) {
            CircularProgressIndicator(Modifier.size(35.sdp).align(Alignment.CenterHorizontally), color = colorAccent)
        }
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(4.dp)) {
            items(details) { detail ->
                ItemProfitLossDetail(detail)
            }
        }
    }
}

/**
 * Each call makes a new scope that nothing keeps or cancels. A betId that is not a whole number
 * makes toInt throw inside the coroutine, so the handler turns the spinner off and toasts.
 */
private fun getProfitLossDetails(betId: String, detailLoader: MutableState<Boolean>, details: SnapshotStateList<ProfitLossDetail>) {
    CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        detailLoader.value = false
        Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }) {
        // The request body is a JSON object with one integer betId property.
        val jsonObject = JsonObject()
        jsonObject.addProperty("betId", betId.toInt())
        val response = homeViewModel!!.getProfitLossDetails(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, jsonObject)
        // The clear and the add happen only after the response arrives, so old rows stay visible
        // until then.
        details.clear()
        details.addAll(response)
        detailLoader.value = false
    }
}

@Composable
fun ItemProfitLossDetail(detail: ProfitLossDetail) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(4.sdp),
        shape = RoundedCornerShape(8.sdp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceBright),
        border = BorderStroke(width = 1.dp, color = greyLight)
    ) {
        Column(Modifier.padding(8.sdp)) {
            // Null fields are shown as empty text or 0.0, so every row still renders.
            Text(text = detail.appRunner ?: "", color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
            Row(Modifier.fillMaxWidth()) {
                // Only a true appIsBack shows BACK; false and null both show LAY.
                Text(text = if (detail.appIsBack == true) "BACK" else "LAY", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 9.ssp)
                Text(text = "Odds ${detail.appRate ?: 0.0}", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 9.ssp)
                Text(text = "Stake ${detail.appStake ?: 0.0}", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 9.ssp)
                // A P/L below zero uses the buttonCancel colour. Zero, positive and missing
                // values, which count as 0.0, use successGreen.
                Text(
                    text = "P/L ${detail.appPL ?: 0.0}",
                    modifier = Modifier.weight(1f),
                    color = if ((detail.appPL ?: 0.0) < 0) buttonCancel else successGreen,
                    fontSize = 9.ssp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
