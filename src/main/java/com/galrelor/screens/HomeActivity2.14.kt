package com.galrelor.screens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.databinding.ObservableField
import com.galrelor.BaseActivity
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.DashboardScoreData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class HomeActivity2 : BaseActivity() {
    private val lastSavedScore = HashMap<Int, DashboardScoreData>()

    lateinit var scope: CoroutineScope
    private var disposable: CompositeDisposable? = null
    private var scoreDisposable: CompositeDisposable? = null

    fun setScoreBaseOnData(
        data: ActiveMatch,
        scoreList: List<DashboardScoreData>
    ) {
        Log.d("SCORE SIGNAR :", "inside function")
        // Only the first item whose eid matches is applied; the return below skips any later
        // duplicates for the same event.
        scoreList.forEachIndexed { _, item ->
            if (data.eventId == item.eid) {
                Log.d("SCORE SIGNAR :", "" + data.eventId)
                // Null score fields become empty strings, so the bound fields never hold null.
                data.score1.value = item.team1Score ?: ""
                data.score2.value = item.team2Score ?: ""
                data.t1set.value = item.t1set ?: ""
                data.t2set.value = item.t2set ?: ""
                data.t1point.value = item.t1p ?: ""
                data.t2point.value = item.t2p ?: ""
                // eventId must be non-null here. The first item seen for an event is stored by
                // reference, and later updates overwrite that same object's fields in place.
                if (lastSavedScore.containsKey(data.eventId!!.toInt())) {
                    val lastMatchData = lastSavedScore[data.eventId!!.toInt()]!!
                    lastMatchData.team1Score = item.team1Score ?: ""
                    lastMatchData.team2Score = item.team2Score ?: ""
                    lastMatchData.t1set = item.t1set ?: ""
                    lastMatchData.t2set = item.t2set ?: ""
                    lastMatchData.t1p = item.t1p ?: ""
                    lastMatchData.t2p = item.t2p ?: ""
                } else {
                    lastSavedScore[data.eventId!!.toInt()] = item
                }
                Log.d("Last Score :", "" + lastSavedScore.size)
                return
            }
        }
    }
    fun startScoreDataSignalR() {
        if (homeViewModel.observableMatchList.isNotEmpty()) {
            if (homeViewModel.scoreSignalR != null) {
                val booleanObservableField = ObservableField(false)

                // The callback is attached before the connection check, so it still fires when the
                // hub is already connected and the field is set at once.
                booleanObservableField
                    .addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                        override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                            Log.e("SCORE SIGNAR : ", "CONNECTED")
                            homeViewModel.subscribeScoreEvents()
                            homeViewModel.scoreSignalR?.onShortScoreReceiveEvent()
                            homeViewModel.scoreSignalR?.onSubscribeScoreReceiveEvent()
                        }
                    })
                onScoreCheckConnection(booleanObservableField)
            }
            Single.create<Any> { }
                .subscribeOn(Schedulers.single())
                .subscribe()
        }
    }
    /**
     * Does nothing unless scoreDisposable has been created and is still live. Once a connection is
     * seen during polling it is disposed, so later calls return immediately until it is replaced.
     */
    fun onScoreCheckConnection(booleanObservableField : ObservableField<Boolean>){
        if (scoreDisposable == null || scoreDisposable!!.isDisposed){
            return
        }
        if (homeViewModel.scoreSignalR?.signalRCoreConnector!!.isHubConnected){
            Log.e("SCORE SIGNAR : ","CONNECTED")
            // ObservableField notifies only when the value changes, so the subscribe callback runs
            // once, on the false to true change.
            booleanObservableField.set(true)
        }else{
            // Poll every 100 ms until the score hub reports a connection.
            scoreDisposable!!.add(Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribeOn( Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A tick already queued on the main thread can arrive after disposal; this
                    // check drops it.
                    if (!scoreDisposable!!.isDisposed){
                        if (homeViewModel.scoreSignalR?.signalRCoreConnector!!.isHubConnected){
                            booleanObservableField.set(true)
                            Log.e("SCORE SIGNAR : ","CONNECTED")
                            // Disposing stops this poll and also every other subscription held in
                            // scoreDisposable.
                            scoreDisposable!!.dispose()
                        }else{
                            Log.e("SCORE SIGNAR : ","CONNECTING....")
                        }
                    }
                })
        }
    }
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun QuickBetView() {
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // Keyed on targetValue, so the keyboard is hidden as soon as the sheet starts moving to
        // Hidden, not after the animation ends.
        LaunchedEffect(quickBetSheetVisible.targetValue) {
            if (quickBetSheetVisible.targetValue == ModalBottomSheetValue.Hidden) {
                softwareKeyboardController?.hide()
            }
        }

        val coroutineScope = rememberCoroutineScope()
        val roundedCornerShape =
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        val scrimColor = Color.Black.copy(alpha = 0.5f)

        ModalBottomSheetLayout(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.TopStart
                ) {
                    InitQuickBet()
                }
            },
            content = {
            },
            scrimColor = scrimColor,
            sheetState = quickBetSheetVisible,
            sheetShape = roundedCornerShape
        )
    }
}
