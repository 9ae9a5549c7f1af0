/*
 * Runs a spin-the-wheel page: on entry it fetches spin data into spinList, builds wheel segments
 * from the first spin's options, and on a tap uses up one remaining spin and posts a result
 * request. The returned optionId is matched to a wheel index, the wheel is animated to a stop, and
 * a result dialog opens with sounds. The composables and the network callbacks share top-level
 * state and MediaPlayer references. InitSpinWinPage assigns them, so it must compose before
 * SpinPageContent, handleSpinResult or any play function touches them.
 */
package com.galrelor.screens

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.google.gson.JsonObject
import com.galrelor.R
import com.galrelor.data.response.AfterSpinResultResponse
import com.galrelor.data.response.SpinResponse
import com.galrelor.data.response.SpinResult
import com.galrelor.data.response.SpinWinOption
import com.galrelor.spinwin.SpinWheelComponent
import com.galrelor.spinwin.SpinWheelItem
import com.galrelor.spinwin.SpinWheelState
import com.galrelor.spinwin.rememberSpinWheelState
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.toColor
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ln

/**
 * Entry composable for the page: it assigns the shared state and players, sets the stream volume
 * from the mute flag, starts the data load once, and picks between loader and content.
 */
@Composable
fun InitSpinWinPage(navController: NavController) {

    // Runs once each time the page enters composition, so a click flag left by an earlier visit
    // does not carry over.
    LaunchedEffect(Unit) {
        isSpinCLicked = false
    }


    // Coroutines launched later through scope (the sound functions and the wheel stop sequence)
    // are cancelled when this composition leaves.
    scope = rememberCoroutineScope()
    // remember returns the same State objects on each recomposition, so reassigning the globals
    // here keeps them pointing at the instances the UI already observes.
    resultDialogVisible = remember { mutableStateOf(false) }
    resultedSpinId = remember { mutableIntStateOf(0) }
    selectedSpinResult = remember { mutableStateOf("") }


    // The four players are created once while the page is in composition and assigned to the shared
    // references that the play functions and BackHandler use.
    crackerPlayer = remember { MediaPlayer.create(context, R.raw.cracker) }
    successPlayer = remember { MediaPlayer.create(context, R.raw.success_result) }
    fastSpinMediaPlayer = remember { MediaPlayer.create(context, R.raw.spin_sound) }
    collectSpinMediaPlayer = remember { MediaPlayer.create(context, R.raw.spin_collect) }
    // The list is captured when the effect starts, so onDispose releases exactly the players
    // created for this composition.
    DisposableEffect(Unit) {
        val players = listOf(crackerPlayer, successPlayer, fastSpinMediaPlayer, collectSpinMediaPlayer)
        onDispose {
            players.forEach { it.release() }
        }
    }

    val context = LocalContext.current
    val audioManager = context.getSystemService(AudioManager::class.java)
    // Integer division rounds down, for example a max of 15 gives 7.
    val maxVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    val halfVolume = maxVolume / 2
    val currentVolume = remember { mutableIntStateOf(halfVolume) }
    // This runs on every recomposition that reads isVolumeMuted, so tapping the volume icon
    // applies the new stream volume right away; flag 0 shows no system volume UI.
    if (!isVolumeMuted.value) {
        currentVolume.intValue = halfVolume
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume, 0)
    } else {
        currentVolume.intValue = 0
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    // The loader is shown before the request; getSpinData runs on its own scope, so leaving the
    // page does not cancel the fetch.
    LaunchedEffect(key1 = Unit, block = {
        loaderVisible.value = true
        getSpinData()
    })

    // Each player is stopped, reset and released before navigating up.
    BackHandler(onBack = {
        crackerPlayer.stop()
        crackerPlayer.reset()
        crackerPlayer.release()

        successPlayer.stop()
        successPlayer.reset()
        successPlayer.release()

        fastSpinMediaPlayer.stop()
        fastSpinMediaPlayer.reset()
        fastSpinMediaPlayer.release()

        collectSpinMediaPlayer.stop()
        collectSpinMediaPlayer.reset()
        collectSpinMediaPlayer.release()

        navController.navigateUp()
    })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF26244F)),
        contentAlignment = Alignment.TopStart
    ) {
        // The loader shows while loaderVisible is true, SpinPageContent otherwise.
        AnimatedContent(targetState = loaderVisible.value, label = "", content = ComposableSingletonsSpinwinPageKt.`lambda-1`)
    }
}


/**
 * Drives both the AnimatedVisibility around the dialog and the sound effect inside it.
 */
lateinit var resultDialogVisible: MutableState<Boolean>
/**
 * Holds the position of the winning option in currentSpinOptionList, or -1 when no option matches.
 */
lateinit var resultedSpinId: MutableState<Int>
lateinit var selectedSpinResult: MutableState<String>
lateinit var crackerPlayer: MediaPlayer
lateinit var fastSpinMediaPlayer: MediaPlayer
lateinit var collectSpinMediaPlayer: MediaPlayer
lateinit var successPlayer: MediaPlayer
private lateinit var audioManager: AudioManager
lateinit var isVolumeOn: MutableState<Boolean>
/**
 * Set to true after the cracker sound first starts; playSuccessSound starts it only while this is
 * false.
 */
var isCrackerPlayed: Boolean = false

/**
 * Filled by handleSpinResponse; only element 0 is read to build the wheel.
 */
var spinList: SnapshotStateList<SpinResult?> = mutableStateListOf()
/**
 * Rebuilt from spinList[0] on each composition of SpinPageContent; handleSpinResult searches it to
 * find the winning index.
 */
var currentSpinOptionList: SnapshotStateList<SpinWinOption> = mutableStateListOf()

/**
 * Draws the wheel, the top bar and the result dialog from the shared lists. A tap on the wheel
 * goes through spinClick into getSpinResult.
 */
@Composable
fun SpinPageContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF26244F)),
        contentAlignment = Alignment.TopStart
    ) {
        val darkColors = remember {
            listOf("ccff00", "ccff00", "ccff00", "ccff00", "ccff00").map { it.toColor() }
        }
        val lightColors = remember {
            listOf("FFFFFF", "FFFFFF", "FFFFFF", "FFFFFF", "FFFFFF").map { it.toColor() }
        }
        // The option list is cleared and refilled on every recomposition while data exists, so it
        // always mirrors the first spin.
        if (spinList.isNotEmpty()) {
            currentSpinOptionList.clear()
            currentSpinOptionList.addAll(spinList[0]?.spinWinOptions as MutableList<SpinWinOption>)
        }

        if (currentSpinOptionList.isNotEmpty()) {
            // remember has no key, so segments are built once, from the options present at the
            // first composition where the list is non-empty. Even positions get the first palette
            // and odd ones the second; four options give dark, light, dark, light.
            val items = remember {
                currentSpinOptionList.indices.map {
                    val isDarkColor = it % 2 == 0
                    val colors = if (isDarkColor) darkColors else lightColors
                    // Each label is rotated 90 degrees and right-aligned in a fixed width.
                    SpinWheelItem(colors.toPersistentList()) {
                        Text(
                            currentSpinOptionList[it]?.optionName ?: "",
                            modifier = Modifier
                                .padding(top = 27.sdp)
                                .width(95.sdp)
                                .graphicsLayer(rotationZ = 90f),
                            textAlign = TextAlign.End,
                            style = TextStyle(
                                color = Color(0xFF143666),
                                fontSize = 12.ssp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )
                    }
                }.toPersistentList()
            }
            val state = rememberSpinWheelState(
                wheelItems = items,
                backgroundRes = R.drawable.spin_wheel_background,
                centerRes = R.drawable.spin_wheel_center,
                tickRes = R.drawable.spin_wheel_tick,
                onTickChange = {
                },
                initialPercentage = 0.6f,
            )

            // Moves the wheel to position 1 once, when the state is first created.
            LaunchedEffect(Unit) {
                state.goto(1)
            }

            // The argument comes from SpinWheelComponent and is sent as spinWinId. The spin is
            // counted and persisted before the request; restoreSpin adds it back on failure or
            // when offline, so 3 becomes 2 at the tap and returns to 3 if the request cannot run.
            val spinClick: (index: Int) -> Unit = {
                scope.launch {
                    state.goto(1)
                }
                remainingSpins.value = remainingSpins.value - 1
                preferanceManager?.setRemainingSpins(remainingSpins.value)
                getSpinResult(it, state)
            }

            // The wheel shows only with data, options, at least one remaining spin and no loader.
            // Otherwise the message below shows, including when options exist but no spins remain.
            if (spinList.isNotEmpty() &&
                currentSpinOptionList.isNotEmpty() && remainingSpins.value > 0
                && !loaderVisible.value
            ) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Its onClick is empty, so tapping it does nothing here.
                        Button(
                            onClick = {

                            },
                            modifier = Modifier
                                .padding(10.sdp),
                            shape = RoundedCornerShape(12.sdp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3D57D9))
                            , content = ComposableSingletonsSpinwinPageKt.`lambda-2`
                        )


                        Spacer(modifier = Modifier.weight(1f))


                        // Toggling the flag recomposes InitSpinWinPage, which sets the stream
                        // volume to 0 or back to half of the maximum.
                        Image(
                            painterResource(
                                id = if (!isVolumeMuted.value)
                                    R.drawable.ic_volume_up
                                else
                                    R.drawable.ic_volume_off
                            ),
                            "",
                            modifier = Modifier
                                .padding(20.sdp)
                                .size(20.sdp)
                                .clickable { isVolumeMuted.value = !isVolumeMuted.value },
                            colorFilter = ColorFilter.tint(color = Color.White)
                        )

                    }

                    Box(modifier = Modifier.fillMaxSize()) {
                        // The third argument is the first spin's spinWinId, or 0 when that spin is
                        // null.
                        SpinWheelComponent(
                            state,
                            spinClick,
                            spinList[0]?.spinWinId ?: 0
                        )
                    }
                }
            } else {
                Text(
                    "No Spin Available", modifier = Modifier.align(Alignment.Center), color = Color.White
                )
            }

            AnimatedVisibility(
                visible = resultDialogVisible.value,
                modifier = Modifier.fillMaxSize()
            ) {
                ShowWinResultDialog()
            }

        }
    }
}


/**
 * Shows the result dialog while resultDialogVisible is true. The effect is keyed on that value, so
 * the success sound starts each time the flag turns true and the volume is not muted. Back press
 * and outside taps cannot close the dialog, and onDismissRequest is empty, so closing depends on
 * the dialog content.
 */
@Composable
fun ShowWinResultDialog() {
    if (resultDialogVisible.value) {
        LaunchedEffect(key1 = resultDialogVisible.value, block = {
            if (!isVolumeMuted.value) {
                playSuccessSound()
            }
        })
        Dialog(
            onDismissRequest = {
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
            content = ComposableSingletonsSpinwinPageKt.`lambda-6`
        )
    }
}

/**
 * Reset to false each time InitSpinWinPage enters composition.
 */
var isSpinCLicked: Boolean = false

/**
 * Loads spin data on a new IO scope that is not tied to any composition. When offline, it only
 * hides the loader. Uncaught errors are printed and shown on the UI thread through showError.
 */
fun getSpinData() {
    showLoader(true)
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity!!.runOnUiThread {
                showError(throwable)
            }
        }) {
            try {
                // Returns without a request when the view model, the preferences, or their URL or
                // token are missing.
                if (homeViewModel == null || preferanceManager == null || preferanceManager?.appUrl == null || preferanceManager?.keyAuthToken == null) return@launch

                val getAppDataResponse = homeViewModel?.getSpinData(
                    preferanceManager!!.appUrl!!,
                    preferanceManager!!.keyAuthToken!!
                )

                withContext(Dispatchers.IO) {
                    handleSpinResponse(getAppDataResponse)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                showLoader(false)
            }
        }
    } else {
        showLoader(false)
    }
}

/**
 * Hides the loader first, then replaces spinList only on status 200 with a non-empty result. Any
 * other response keeps the previous list.
 */
fun handleSpinResponse(response: SpinResponse?) {
    showLoader(false)
    if (response == null) return
    try {
        if (response.statusCode == 200) {
            if (response.result.isNullOrEmpty())
                return
            spinList.clear()
            spinList.addAll(response.result.toMutableList())
        }
    } catch (e: Exception) {
        e.printStackTrace()
        showLoader(false)
    }
}

/**
 * Posts {"spinWinId": spinId} and passes the response and wheel state to handleSpinResult.
 */
fun getSpinResult(spinId: Int, spinState: SpinWheelState) {

    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        CoroutineScope(Job() + Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            activity!!.runOnUiThread {
                showError(throwable)
            }
        }) {
            try {
                if (homeViewModel == null || preferanceManager == null || preferanceManager?.appUrl == null || preferanceManager?.keyAuthToken == null) return@launch


                val jsonObject = JsonObject()
                jsonObject.addProperty("spinWinId", spinId)


                val getAppDataResponse = homeViewModel?.getSpinResult(
                    preferanceManager!!.appUrl!!,
                    preferanceManager!!.keyAuthToken!!,
                    jsonObject
                )

                withContext(Dispatchers.IO) {
                    handleSpinResult(getAppDataResponse, spinState)
                }

            } catch (e: Exception) {
                // A failed request gives back the consumed spin and shows the error, both on the
                // UI thread.
                e.printStackTrace()
                showLoader(false)
                activity?.runOnUiThread {
                    restoreSpin()
                    showError(e)
                }
            }
        }
    } else {
        // Offline: the spin is returned silently, with no error shown.
        showLoader(false)
        restoreSpin()
    }
}

/**
 * Undoes the decrement made in spinClick and persists the new count.
 */
private fun restoreSpin() {
    remainingSpins.value = remainingSpins.value + 1
    preferanceManager?.setRemainingSpins(remainingSpins.value)
}

/**
 * Maps the returned optionId to a wheel index. With option ids [11, 12, 13] and a result of 13,
 * the index is 2 and selectedSpinResult becomes that option's name. An unknown id gives -1 and
 * leaves the name unchanged. The stop sequence is launched in either case.
 */
fun handleSpinResult(response: AfterSpinResultResponse?, spinState: SpinWheelState) {
    showLoader(false)
    if (response == null) return
    try {
        if (response.statusCode == 200 && response.result != null) {
            val optionId = response.result.optionId
            val index =
                currentSpinOptionList.indexOfFirst { it?.optionId == optionId }
            resultedSpinId.value = index
            if (index >= 0)
                selectedSpinResult.value = currentSpinOptionList[index]?.optionName ?: ""
            // The wheel, spinning since the tap, stops on this index and the result shows.
            scope.launch { spinClickSequence(spinState) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        showLoader(false)
    }
}


/**
 * Passes the throwable to SpinResultErrorHandler and runs it.
 */
fun showError(throwable: Throwable) = SpinResultErrorHandler(throwable).run()

/**
 * true sets the music stream to 0. false sets it to half the maximum, for example 7 when the
 * maximum is 15.
 */
fun muteSound(state: Boolean) {
    audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    if (state) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    } else {
        val defaultVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, 0)
    }
}

/**
 * Chains the two sounds: the success player starts from the cracker's completion listener. Once
 * isCrackerPlayed is true, the cracker is not started again, so the listener does not fire and
 * neither sound plays.
 */
fun playSuccessSound() {
    try {
        scope.launch {
            crackerPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            crackerPlayer.isLooping = false
            crackerPlayer.setOnCompletionListener {
                successPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                successPlayer.isLooping = false
                successPlayer.start()
            }
            if (!isCrackerPlayed) {
                crackerPlayer.start()
                isCrackerPlayed = true
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/**
 * Launched on scope, so the player is configured and started on that composition's dispatcher.
 */
fun playFastSpinSound() {
    try {
        scope.launch {
            fastSpinMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            fastSpinMediaPlayer.isLooping = false
            fastSpinMediaPlayer.start()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/**
 * Same pattern as playFastSpinSound, for the collect sound.
 */
fun playCollectSound() {
    try {
        scope.launch {
            collectSpinMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            collectSpinMediaPlayer.isLooping = false
            collectSpinMediaPlayer.start()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/**
 * Both ends are inclusive, so (3, 5) returns 3, 4 or 5; start greater than end gives an empty
 * range, and random() throws.
 */
fun getRandomNumberBetween(start: Long, end: Long): Long {
    return (start..end).random()
}

/**
 * Takes the maximum as 15 and computes ln(15 - current/15) / ln(15). A current volume of 0 gives
 * 1.0 and 15 gives ln(14)/ln(15), about 0.97, so results stay in that narrow band.
 */
fun getVolume(): Float {
    val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val maxVolume = 15.0f
    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
    val volume = 15 - (currentVolume / maxVolume)

    return (ln(volume) / ln(15.0)).toFloat()
}
