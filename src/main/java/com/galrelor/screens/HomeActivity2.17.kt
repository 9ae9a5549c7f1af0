package com.galrelor.screens

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.response.SignUpResponse
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.KeyboardUtils
import com.galrelor.utils.NotificationSignalR
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity2 : BaseActivity() {

    private var disposable: CompositeDisposable? = null
    private var notificationDisposable: Disposable? = null
    private var notificationSignalR: NotificationSignalR? = null

    fun callAPIUpdateUserProfile(number: String,email: String) {
        getUpdateDataLoaderVisible().value = true
        // A null view model or status counts as offline, so the loader shown above is hidden again
        // and no request is sent.
        if (com.galrelor.screens.homeViewModel?.getInternetStatus()?.value == ConnectivityObserver.Status.Available) {
            // Any failure in the request hides the loader here, so it never stays on screen after
            // an error.
            val callAPIUpdateUserProfileCoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
                getUpdateDataLoaderVisible().value = false
            }
            CoroutineScope(Job() + Dispatchers.IO).launch(callAPIUpdateUserProfileCoroutineExceptionHandler) {
                val response = getHomeViewModel().updateUserProfile(number, email)
                // The response is handled on Main because it shows a Toast and updates the dialog
                // and loader state.
                withContext(Dispatchers.Main) {
                    handleUpdateUserProfileResponse(response)
                }
            }
        } else {
            getUpdateDataLoaderVisible().value = false
        }
    }

    /**
     * The loader is cleared on success, on a failed response and on an exception. The dialog
     * closes and the profile reloads only on success.
     */
    private fun handleUpdateUserProfileResponse(response: SignUpResponse) {
        try {
            if (response.success) {
                getUserProfile()
                getEmailMobileDailogVisible().value = false
            }
            // The server message is shown for both outcomes and may be null.
            Toast.makeText(this, response.result?.message, Toast.LENGTH_SHORT).show()
            getUpdateDataLoaderVisible().value = false

        } catch (e: Exception) {
            e.printStackTrace()
            getUpdateDataLoaderVisible().value = false

        }
    }

    @Composable
    fun NoInternetPage() {
        val text: String = "No Internet Available, Please Try Again Later!"
        val composition =
            rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.no_internet))
        Box(modifier = Modifier
            .fillMaxSize(),
                contentAlignment = Alignment.TopStart
        ) {
            // The column is centred inside the box, so the box's TopStart alignment does not place
            // it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    composition = composition.value,
                    modifier = Modifier.size(200.sdp),
                    iterations = LottieConstants.IterateForever
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(8.sdp),
                    fontSize= 12.ssp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    fun playNotificationSound(notificationType: String) {
        // "fail" is matched regardless of case
        val soundRes = when (notificationType) {
            "success", "add_market", "close_market","place_bet_success" -> R.raw.save_and_checkout
            "place_bet_error" ->  R.raw.fail
            else -> if (notificationType.equals("fail", true)) R.raw.fail else R.raw.notification
        }
        // Both setting-gated branches below need a stored setting, and the !! throws if there is
        // none; the else branch never reads it.
        val setting = activity!!.getSettingPrefManager().getSetting()
        // Only bet and market types honour the ring and vibration settings. Every other type,
        // including "success" and "fail", always plays its sound and vibrates.
        when(notificationType){
            "place_bet_success","place_bet_error"->{
                if (setting!!.getPlace_bet_ring()) {
                    try {
                        // MediaPlayer.create returns null when it cannot prepare the resource; the
                        // next call then throws and the catch swallows it, so no sound plays.
                        val mp = MediaPlayer.create(getContext(), soundRes)
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mp.isLooping = false
                        mp.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (setting.getPlace_bet_vibration()) {
                    val vibrator =
                        getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // VibrationEffect needs API 26; older devices use the long-only vibrate
                    // overload for the same 500 ms pulse.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                500,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(500)
                    }
                }
            }
            "add_market","close_market"->{
                if (setting!!.getNew_market_ring()) {
                    try {
                        val mp = MediaPlayer.create(getContext(), soundRes)
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mp.isLooping = false
                        mp.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (setting.getNew_market_vibration()) {
                    val vibrator =
                        getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                500,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(500)
                    }
                }
            }else->{
                try {
                    val mp = MediaPlayer.create(getContext(), soundRes)
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mp.isLooping = false
                    mp.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val vibrator =
                    getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(500)
                }
            }
        }
    }

    fun hideKeyboard() {
        // This throws if the activity, its window or its decor view is null.
        val view = activity?.window?.decorView!!
        KeyboardUtils.hideSoftInput(view)
    }

    /**
     * The SignalR stop runs synchronously. The remaining teardown runs later on
     * Schedulers.single(), after this method has returned.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationSignalR?.stopConnection()
        notificationSignalR = null
        // Tear down connections and subscriptions off the main thread
        Single.create<Any?> {
            getHomeViewModel().disconnect()
            if (notificationDisposable != null) notificationDisposable!!.dispose()
            if (disposable != null && !disposable!!.isDisposed) disposable!!.dispose()
            getHomeViewModel().unSubscribeEvents()
            getHomeViewModel().rateSignalR?.stopConnection()
        }.subscribeOn(Schedulers.single()).subscribe()
        // The match list is cleared on the calling thread at once, which may be before the queued
        // disconnect and unsubscribe have run.
        getHomeViewModel().observableMatchList!!.clear()
    }
}
