package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.data.model.WagerListData
import com.galrelor.data.model.WagerListResponse
import com.galrelor.utils.ConnectivityObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

lateinit var isLiability: MutableState<Boolean>
lateinit var isWager: MutableState<Boolean>
private val bonuslist: SnapshotStateList<WagerListData> = mutableStateListOf()
private val activeWagerlist: SnapshotStateList<WagerListData> = mutableStateListOf()
private val inActivewagerlist: SnapshotStateList<WagerListData> = mutableStateListOf()
private val demoBonuslist: SnapshotStateList<WagerListData> = mutableStateListOf()

fun getWagerList() {
    // Nothing is fetched, and the loader is left as it is, unless the connection status is exactly
    // Available.
    if(homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available)
    {
        walletloader.value = true
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()

            // The loader reset is posted to the UI thread, so the state write always happens there
            // even when the request fails.
            activity?.runOnUiThread {
                walletloader.value = false
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(coroutineExceptionHandler) {
            val response = homeViewModel!!.getWagerList(preferanceManager!!.getAppUrl()!!, preferanceManager!!.getKeyAuthToken()!!)

            withContext(Dispatchers.Main) {
                handleWagerListResponse(response)
            }
        }
    }

}

// Sorts the entries by wteid: 1 bonus, 2 active or inactive wager, 3 demo bonus.
internal fun handleWagerListResponse (response:WagerListResponse?)
{
    // A null response or null result still turns the loader off, so the spinner does not stay up
    // on an empty reply.
    if(response?.getResult() != null)
    {
        try {
            val result = response.getResult()!!
            // All four lists are cleared before the loop, so each response replaces the earlier
            // contents instead of adding to them.
            bonuslist.clear()
            activeWagerlist.clear()
            inActivewagerlist.clear()
            demoBonuslist.clear()

            for (i in 0 until result.size)
            {
                // Any wteid other than 1, 2 or 3 is skipped.
                if(result[i].wteid == 1)
                    bonuslist.add(result[i])
                else if(result[i].wteid == 2)
                {
                    // A type-2 entry is active only when it is neither expired nor redeemed.
                    // Either flag moves it to the inactive list.
                    if(!result[i].isexp && !result[i].rdm)
                        activeWagerlist.add(result[i])
                    else
                        if(result[i].isexp || result[i].rdm)
                            inActivewagerlist.add(result[i])
                }
                else if(result[i].wteid == 3)
                    demoBonuslist.add(result[i])
                else
                    continue
            }



            // This runs only after every entry is sorted. If sorting throws, the catch below
            // clears the loader instead.
            walletloader.value = false
        }
        catch (e:Exception)
        {
            e.printStackTrace()
            walletloader.value = false

        }

    }
    else
        walletloader.value = false
}

@Composable
fun BetListDailogUI()
{
    // These are read during composition, so the effect below uses the id and flags as they were
    // when the dialog content appeared.
    var id = selectedWalletIds.value

    var isLiabilityData = isLiability.value
    var iswagerData = isWager.value
    mutableStateListOf<WagerListData>()

    AnimatedVisibility(
        visible = dailogVisible.value,
    )
    {
        // Keyed on Unit, this runs once each time the AnimatedVisibility content enters
        // composition, that is, when the dialog is shown.
        LaunchedEffect(Unit, block = {

            if(iswagerData)
            {
                CoroutineScope(Dispatchers.Main).launch {
                    bonusloader.value = true
                    demoloader.value = true
                    var response =
                        CoroutineScope(Dispatchers.IO).async {
                            getActiveWagerList(id)
                        }
                    // The lists are emptied before the async result is read, so old rows are gone
                    // while the new request runs.
                    bonuslistData.clear()
                    demobonuslistData.clear()
                    response.getResult({ walletloader.value = false }) { leaderBoardResponse ->
                        leaderBoardResponse?.result?.let {

                            for (i in 0 until it.size) {
                                // In the wager view only booster types 8 and 9 are kept, split
                                // into the bonus and demo lists.
                                if(it[i].booster_type == 8)
                                    bonuslistData.add(it[i])
                                else if(it[i].booster_type == 9)
                                    demobonuslistData.add(it[i])
                                else
                                    continue
                            }
                            bonusloader.value = false
                            demoloader.value = false
                        }
                    }
                }
            }
            else if(isLiabilityData)
            {
                CoroutineScope(Dispatchers.Main).launch {
                    bonusloader.value = true
                    demoloader.value = true
                    var response =
                        CoroutineScope(Dispatchers.IO).async {
                            getActiveWagerList(id)
                        }
                    bonuslistData.clear()
                    demobonuslistData.clear()
                    response.getResult({ walletloader.value = false }) { leaderBoardResponse ->
                        leaderBoardResponse?.result?.let {

                            for (i in 0 until it.size) {
                                // The liability view keeps only booster type 3.
                                if(it[i].booster_type == 3)
                                    liabilitylistData.add(it[i])
                                else
                                    continue
                            }
                            liabilityloader.value = false
                        }
                    }
                }
            }

            else
            {
                CoroutineScope(Dispatchers.Main).launch {
                    bonusloader.value = true
                    demoloader.value = true
                    var response =
                        CoroutineScope(Dispatchers.IO).async {
                            getActiveWagerList(id)
                        }
                    bonuslistData.clear()
                    demobonuslistData.clear()

                    response.getResult({ walletloader.value = false }) { leaderBoardResponse ->
                        leaderBoardResponse?.result?.let {
                            for (i in 0 until it.size) {
                                // With neither flag set, types 2, 8, 9 and 3 each go to their own
                                // list, and every other type is dropped.
                                if(it[i].booster_type == 2)
                                    beforpurchaselistData.add(it[i])
                                else if(it[i].booster_type == 8)
                                    bonuslistData.add(it[i])
                                else if(it[i].booster_type == 9)
                                    demobonuslistData.add(it[i])
                                else if(it[i].booster_type == 3)
                                    liabilitylistData.add(it[i])
                                else
                                    continue
                            }
                            beforepurchaseloader.value = false
                            bonusloader.value = false
                            demoloader.value = false
                            liabilityloader.value = false
                        }
                    }
                }
            }

        })

        // Back presses and outside taps do not dismiss this dialog. It closes only when
        // dailogVisible becomes false. Full width is allowed because the platform default width is
        // off.
        Dialog(
            onDismissRequest = {
                dailogVisible.value = false

            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),




            content = { })


    }
}

@Composable
fun OpenBetListDailogUI()
{
    var id = selectedWalletIds.value

    var iswagerData = isWager.value

    AnimatedVisibility(
        visible = openBetDailogVisible.value,
    )
    {
        // Keyed on the visibility flag, so the fetch restarts whenever that flag changes while
        // this content is composed.
        LaunchedEffect(openBetDailogVisible.value, block = {
                CoroutineScope(Dispatchers.Main).launch {
                    openbetloader.value = true
                    var response =
                        CoroutineScope(Dispatchers.IO).async {
                            getActiveWagerList(id)
                        }
                    openbetbonuslistData.clear()

                    response.getResult({ walletloader.value = false }) { leaderBoardResponse ->
                        leaderBoardResponse?.result?.let {
                            val listdata = CaseInsensitveWalletData(it)
                            for (i in 0 until listdata.size) {
                                // Type-8 entries are listed only in the wager view. Every other
                                // type is always listed.
                                if(iswagerData && listdata[i].booster_type == 8)
                                {
                                    openbetbonuslistData.add(listdata[i])
                                }

                                else if(listdata[i].booster_type != 8)
                                    openbetbonuslistData.add(listdata[i])
                            }
                            openbetloader.value = false
                        }
                    }
                }

        })

        Dialog(
            onDismissRequest = {
                openBetDailogVisible.value = false

            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
            content = {

            },
     )
    }
}
