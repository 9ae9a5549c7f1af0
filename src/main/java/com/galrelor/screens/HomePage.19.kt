package com.galrelor.screens

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galrelor.ExchGames
import com.galrelor.R
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
var homeViewModel: HomeViewModel? = null

var preferanceManager: PreferanceManager? = null

@SuppressLint("StaticFieldLeak")
private var context: Context? = null

fun addFavouriteGame(
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    // Nothing is sent unless the view model reports the network as Available, and isClick is then
    // left as it was.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // Any exception in the request or its handling lands here and releases isClick so the
        // control can be pressed again.
        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            isClick.value = false
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
            val jsonObject = JsonObject().apply {
                addProperty("appProviderID", exchgame.appProviderID)
                addProperty("appAngularCasinoGameID", exchgame.AngularCasinoGameId)
            }

            // Without a stored auth token the request is skipped.
            val authToken = preferanceManager!!.keyAuthToken ?: return@launch

            val result = homeViewModel!!.addFavouriteGame(preferanceManager!!.appUrl!!, authToken, jsonObject)
            withContext(Dispatchers.IO) {
                handleAddFavouriteGame(result, exchgame, isFav, isClick)
            }
        }
    }
}

fun handleAddFavouriteGame(
    response: Any?,
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    try {
        val gson = Gson()
        // The response is turned back into JSON text with Gson so org.json can read it whatever
        // type the view model returns.
        val body = gson.toJson(response)
        val jsonObject = JSONObject(body)
        // getBoolean throws when "isSuccess" is missing; the catch below still resets isClick.
        if (jsonObject.getBoolean("isSuccess")) {
            exchgame.isFav.value = true
            addFavData(exchgame)
            Toast.makeText(
                context,
                jsonObject.getJSONObject("result").getString("message"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val ctx = context!!
            Toast.makeText(
                ctx,
                ctx.getString(R.string.msg_cannot_add_game_to_favourite), Toast.LENGTH_SHORT
            ).show()
        }

        // Reset on both the success and failure branches so the next toggle can start.
        isClick.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        isClick.value = false
    }
}

fun removeFavouriteGame(
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // Same as for adding: failures release isClick.
        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            isClick.value = false
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
            val jsonObject = JsonObject().apply {
                addProperty("appProviderID", exchgame.appProviderID)
                addProperty("appAngularCasinoGameID", exchgame.AngularCasinoGameId)
            }

            val authToken = preferanceManager!!.keyAuthToken ?: return@launch

            val result = homeViewModel!!.removeFavouriteGame(preferanceManager!!.appUrl!!, authToken, jsonObject)
            withContext(Dispatchers.IO) {
                handleRemoveFavouriteGame(result, exchgame, isFav, isClick)
            }
        }
    }
}

fun handleRemoveFavouriteGame(
    response: Any?,
    exchgame: ExchGames,
    isFav: MutableState<Boolean>,
    isClick: MutableState<Boolean>
) {
    try {
        val gson = Gson()
        // The response is round-tripped through Gson so org.json can parse it regardless of its
        // runtime type.
        val body = gson.toJson(response)
        val jsonObject = JSONObject(body)
        if (jsonObject.getBoolean("isSuccess")) {
            exchgame.isFav.value = false
            removeFavData(exchgame)
            Toast.makeText(
                context,
                jsonObject.getJSONObject("result").getString("message"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val ctx = context!!
            Toast.makeText(
                ctx,
                ctx.getString(R.string.msg_cannot_remove_game_from_favourite), Toast.LENGTH_SHORT
            ).show()
        }

        // Reset on both branches so the next toggle can start.
        isClick.value = false
    } catch (e: Exception) {
        e.printStackTrace()
        isClick.value = false
    }
}
