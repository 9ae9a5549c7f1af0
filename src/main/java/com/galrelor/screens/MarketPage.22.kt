package com.galrelor.screens

import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.OddsSettingRes
import com.galrelor.ui.theme.navIconColor
import com.galrelor.utils.GSONBuilder
import com.galrelor.viewmodel.MarketViewModel
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var marketViewModel: MarketViewModel

@Composable
fun RowScope.CustomSwitch() {
    val width = 14.sdp
    val height = 8.sdp
    val borderWidth = 1.dp
    val checkedColor =Color(0xFF000000)
    val uncheckedColor = Color(0xFFE0E0E0)
    val thumbPadding = 0.dp

    val isChecked = remember { mutableStateOf(false) }
    // With no padding the thumb radius is half the track height, so the thumb fills the track
    // vertically; for example, 8.sdp gives a 4.sdp radius.
    val thumbRadius = (height / 2) - thumbPadding
    val density = LocalDensity.current

    // The thumb centre moves between thumbRadius and width minus thumbRadius, so the circle stays
    // inside the track; for example, 4.sdp to 10.sdp on a 14.sdp track.
    val animatedThumbPosition = animateFloatAsState(
        targetValue = if (isChecked.value) with(density) { (width - thumbRadius - thumbPadding).toPx() } else with(density) { (thumbRadius + thumbPadding).toPx() }
    )

    Canvas(
        modifier = Modifier
            .padding(end = 10.sdp)
            .background(navIconColor)
            .size(width, height)
            .scale(2f)
            .pointerInput(Unit) {
                // The local state flips before the request, so the new value is what gets sent.
                detectTapGestures(onTap = {
                    isChecked.value = !isChecked.value
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            callAPIUpdateOddsSettings(isChecked.value, isChecked)
                        }
                    }
                })
            }
    ) {
        // Draw the track
        drawRoundRect(
            color = if (isChecked.value) navIconColor else Color.White,
            cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx())
        )


        drawRoundRect(
            color =  if (isChecked.value) checkedColor else uncheckedColor,
            cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
            style = Stroke(width = borderWidth.toPx())
        )

        // Draw the thumb
        drawCircle(
            color = Color.White,
            radius = thumbRadius.toPx(),
            center = Offset(animatedThumbPosition.value, size.height / 2)
        )

        // Draw the center dot in the thumb
        drawCircle(
            color = if (isChecked.value) Color.Black else uncheckedColor,
            radius = 3.dp.toPx(),
            center = Offset(animatedThumbPosition.value, size.height / 2)
        )

        // Draw the thumb border
        drawCircle(
            color =  if (isChecked.value) Color.Black else uncheckedColor,
            radius = thumbRadius.toPx(),
            center = Offset(animatedThumbPosition.value, size.height / 2),
            style = Stroke(width = 1.dp.toPx())
        )
    }
    Spacer(Modifier.height(18.dp))
}

fun callAPIUpdateOddsSettings(status: Boolean, switchStatus: MutableState<Boolean>) {
    showPlaceBetLoader(true)
    val supervisor = Job()
    // Any failure in the request, including a missing preference value, hides the loader and shows
    // the error text as a toast.
    val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        throwable.printStackTrace()
        showPlaceBetLoader(false)
        Toast.makeText(activity, throwable.message.toString(), Toast.LENGTH_LONG).show()

    }
    CoroutineScope(supervisor + Dispatchers.IO).launch(exceptionHandler) {
        showPlaceBetLoader(true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("isTrue", status)
        // Both preference values are force-unwrapped, so a missing one throws here and goes to the
        // exception handler.
        val responses = marketViewModel.setAcceptAnyOdds(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!, jsonObject)
        handleSetAcceptAnyOddsResponse(responses,switchStatus)
    }
}

private fun handleSetAcceptAnyOddsResponse(response: OddsSettingRes?,switchStatus: MutableState<Boolean>) {
    try {
        showPlaceBetLoader(false)
        // The result is serialized back to JSON text and parsed as a JsonObject so that its
        // "message" field can be read.
        val jsonString = GSONBuilder.getString(response?.result)
        val type = object : TypeToken<JsonObject>() {}.type
        val data = GSONBuilder.getObject(jsonString, type) as JsonObject
        // A missing "message" throws, which skips both the snackbar and the settings reload.
        showSnackbar(data["message"].asString,true)
        getOddsSettings(switchStatus)
    } catch (e: Exception) {
        showPlaceBetLoader(false)
        e.printStackTrace()
    }
}
