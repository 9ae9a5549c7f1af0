/*
 * Shows the user's notifications and lets a tap mark an unread one as read. A LaunchedEffect calls
 * getNotificationList, which replaces the shared notificationList and drops the loader. Each row
 * is an ItemNotification whose tap calls markNotificationRead. That call updates the server first,
 * then swaps in a read copy of the row and recounts the activity's unReadCount from the whole
 * list, so after each mark the badge matches the list rather than being decremented.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import com.galrelor.data.response.NotificationResponse
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.greyLight
import com.google.gson.JsonObject
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared at top level; markNotificationRead looks rows up here by id after its request returns.
 */
var notificationList = mutableStateListOf<NotificationResponse.Notification>()

@Composable
fun InitNotificatonPage() {
    val notificationLoader = remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        getNotificationList(notificationLoader)
    }

    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.inverseSurface)) {
        if (notificationLoader.value) {
            CircularProgressIndicator(Modifier.size(35.sdp).align(Alignment.Center), color = colorAccent)
        } else if (notificationList.isEmpty()) {
            Text("No Notification Available", Modifier.align(Alignment.Center), color = Color.Gray, fontWeight = FontWeight.Bold, fontSize = 16.ssp)
        }
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(4.dp)) {
            itemsIndexed(notificationList) { index, notification ->
                ItemNotification(index, notification)
            }
        }
    }
}

private fun getNotificationList(notificationLoader: MutableState<Boolean>) {
    // Failures stop the loader and show the message; the list keeps whatever it held before.
    CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        notificationLoader.value = false
        Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }) {
        val response = homeViewModel!!.getNotification(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!)
        notificationList.clear()
        // A null result empties the list instead of failing.
        notificationList.addAll(response.result ?: listOf())
        notificationLoader.value = false
    }
}

/**
 * Marks one notification read on the server, then in the list and in the bell's unread count.
 */
private fun markNotificationRead(index: Int, notification: NotificationResponse.Notification) {
    // Errors are only printed: the row stays unread and can be tapped again.
    CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", notification.id)
        homeViewModel!!.updateNotification(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, jsonObject)
        // The row is found by id rather than by the tapped index, because a reload may have
        // replaced or reordered the list while the request ran; -1 means it is gone and nothing is
        // changed.
        val current = notificationList.indexOfFirst { it.id == notification.id }
        // Replacing the element with a copy is what makes the state list notify observers, so the
        // card recomposes as read.
        if (current >= 0) notificationList[current] = notificationList[current].copy(isr = true)
        // Counts only isr == false, so rows with null are not unread; e.g. three rows false,
        // false, true become one unread after one tap.
        activity!!.unReadCount.value = notificationList.count { it.isr == false }
    }
}

@Composable
fun ItemNotification(index: Int, notification: NotificationResponse.Notification) {
    // Unread notifications are bold and open to a tap, which marks them read.
    val unread = notification.isr == false
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.sdp)
            .clickable(enabled = unread) { markNotificationRead(index, notification) },
        shape = RoundedCornerShape(8.sdp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceBright),
        border = BorderStroke(width = 1.dp, color = if (unread) colorAccent else greyLight)
    ) {
        Column(Modifier.padding(8.sdp)) {
            Text(
                text = notification.title ?: "",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 11.ssp,
                fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal
            )
            Text(text = notification.message ?: "", color = MaterialTheme.colorScheme.onBackground, fontSize = 10.ssp)
            Text(text = notification.date ?: "", color = Color.Gray, fontSize = 8.ssp)
        }
    }
}
