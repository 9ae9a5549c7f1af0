@file:OptIn(ExperimentalMaterialApi::class)

package com.galrelor.screens

import android.widget.Toast
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.OddsSettingRes
import com.galrelor.viewmodel.MarketViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Must be assigned before getOddsSettings or QuickBetView runs, or reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var marketViewModel: MarketViewModel
lateinit var quickBetSheetVisible: ModalBottomSheetState

fun getOddsSettings(switchStatus: MutableState<Boolean>) {
    showPlaceBetLoader(true)
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        showPlaceBetLoader(false)
        Toast.makeText(activity, exception.message.toString(), Toast.LENGTH_LONG).show()
    }
    // Each call starts a new scope tied to no screen. A failed request, or a null URL or token,
    // goes to the handler, which hides the loader.
    CoroutineScope(Job() + Dispatchers.IO).launch(handler) {
        showPlaceBetLoader(true)
        val response = marketViewModel.getAcceptAnyOdds(
            preferanceManager!!.appUrl!!,
            preferanceManager!!.keyAuthToken!!
        )
        handleGetAcceptAnyOddsResponse(response, switchStatus)
    }
}

/**
 * A null response throws at response!!, which the catch absorbs: the loader is hidden and the
 * switch keeps its previous value.
 */
private fun handleGetAcceptAnyOddsResponse(response: OddsSettingRes?, switchStatus: MutableState<Boolean>) {
    try {
        showPlaceBetLoader(false)
        switchStatus.value = response!!.appIsAcceptAnyOdds
    } catch (e: Exception) {
        showPlaceBetLoader(false)
        e.printStackTrace()
    }
}

@Composable
fun QuickBetView() {
    rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetContent = {
            dynamicallySetWhiteScreenView()
        },
        sheetState = quickBetSheetVisible,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        scrimColor = Color.Black.copy(alpha = 0.5f),
        content = { }
    )
}
