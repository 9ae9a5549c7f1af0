package com.galrelor.screens

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.databinding.ObservableField
import androidx.navigation.NavOptions
import com.galrelor.BaseActivity
import com.galrelor.CasinoGame
import com.galrelor.Provider
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.colorAccent
import com.galrelor.ui.theme.colorPrimary
import com.galrelor.ui.theme.greyLight
import com.galrelor.utils.AnimatedImage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.util.concurrent.TimeUnit

class HomeActivity2 : BaseActivity() {
    private  var disposable:CompositeDisposable?=CompositeDisposable()

    /**
     * Both flags must be assigned before either link-click handler runs.
     */
    lateinit var loginVisible: MutableState<Boolean>
    lateinit var registerVisible: MutableState<Boolean>

    @SuppressLint("CheckResult")
    private fun onCheckConnection(booleanObservableField: ObservableField<Boolean>) {
        // Once the composite is disposed, no check runs and the field is left as it was.
        if (disposable != null && !disposable!!.isDisposed) {
            if (homeViewModel.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
                booleanObservableField.set(true)
                Log.d("rate status", " connected")
            } else {
                Log.d("rate status", " connecting")
                // Poll the hub every 100 ms until it reports a connection
                disposable!!.add(
                    Observable.interval(100, 100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            // A tick already queued on the main thread can still arrive after
                            // dispose, so it is skipped here.
                            if (!disposable!!.isDisposed) {
                                if (homeViewModel.rateSignalR?.getmSignalRCoreConnector()!!.isHubConnected) {
                                    booleanObservableField.set(true)
                                    // Disposing the whole composite ends this interval and
                                    // anything else added to it; after that, onCheckConnection
                                    // returns without checking.
                                    disposable!!.dispose()
                                    Log.d("rate status", " connected")
                                } else {
                                    Log.d("rate status", " connecting")
                                }

                            }
                        },
                )
            }

        }


    }
    @Composable
    fun BoxScope.BottomBar() {
        // Ids 4 and 6 have no branch, so tapping Deposit or the spacer does not navigate; route 5
        // has no menu item here.
        val onClick: (Int) -> Unit = { id ->
            when (id) {
                3 -> {
                    // Pops up to and including the current home entry, so the back stack holds
                    // only one home.
                    navController.navigate("home",navOptions = NavOptions.Builder().setPopUpTo("home",true).build())
                }

                2 -> {
                    navController.navigate("sports_page")
                }

                1 -> {
                    navController.navigate("casino")
                }
                5->{
                    navController.navigate("promotion")
                }
            }
        }
        val menus = ArrayList<BottomMenu>()
        menus.add(BottomMenu(3, "Home", R.drawable.ic_home))
        menus.add(BottomMenu(2, "Sports", R.drawable.ic_sport))
        // Spacer slot with a blank label; items with id 6 draw no icon circle, keeping the middle
        // of five slots visually empty.
        menus.add(BottomMenu(6, "       ", R.drawable.ic_sport))
        menus.add(BottomMenu(1, "Casino", R.drawable.ic_casino))
        menus.add(BottomMenu(4, "Deposit", R.drawable.ic_deposit))

        // Every item is passed selected = false, so all of them use the unselected colours.
        LazyRow(
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                itemsIndexed(menus) { index, item ->
                    BottomItem(item, index, onClick, false)
                }
            })
    }
    @Composable
    fun BottomItem(item: BottomMenu,pos:Int,onClick:(Int)->Unit,selected:Boolean) {
        Column(
            modifier = Modifier.clickable {
                // Drops any current focus before the click is handled.
                focusManager.clearFocus()
                if(item.id==6){
                    onClick.invoke(6)

                }
                else{
                    onClick.invoke(item.id)
                }

            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The placeholder item (id 6) shows only its blank label
            if(item.id!=6){
                Box(modifier = Modifier.background(
                    color = if(selected)colorPrimary else colorAccent,
                    shape = CircleShape)
                    .size(32.sdp)
                    ){
                    // Deposit shows a one-shot animation instead of its static icon.
                    if (item.id==4){
                        AnimatedImage(
                            Modifier
                                .size(24.sdp)
                                .align(Alignment.Center),
                            resource = R.drawable.deposit_anim,
                            loopInfinity = false
                        )
                    }
                    else{
                        Image(painter = painterResource(id = item.icon),
                            contentDescription ="",
                            modifier = Modifier
                                .size(24.sdp)
                                .align(Alignment.Center))
                    }

                }
            }


            // Every menu item must have a non-null name.
            Text(
                color = if (selected) MaterialTheme.colorScheme.onBackground else greyLight,
                text = item.name!!,
                fontSize = 8.ssp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 13.ssp,

                )
        }

    }



     /**
      * Login is hidden one second later even if this click toggled registration off.
      */
     fun performRegistrationLinkClick(){
         activity!!.registerVisible.value = !activity!!.registerVisible.value
        Handler(Looper.getMainLooper()).postDelayed({
            activity!!.loginVisible.value = false
        }, 1000)

    }
    /**
     * Registration is hidden 500 ms later even if this click toggled login off.
     */
    fun performLoginLinkClick() {
        activity!!.loginVisible.value = !activity!!.loginVisible.value
        Handler(Looper.getMainLooper()).postDelayed({
            activity!!.registerVisible.value = false
        }, 500)
    }



    /**
     * Mutates the caller's list, then publishes it: [a, b] becomes [ALL PROVIDER, a, b]. Each call
     * adds another placeholder at index 0.
     */
    fun insertProviderDataToDatabase(providerList: MutableList<Provider>) {

        val provider = Provider()
        provider.appProviderName = "ALL PROVIDER"
        providerList.add(0, provider)
        homeViewModel.providerList.value=providerList

    }

    /**
     * Same as for providers: [g] becomes [ALL GAME, g], and repeated calls stack placeholders.
     */
    fun insertCasinoDataToDatabase(casinoGameList: MutableList<CasinoGame>) {
        val game = CasinoGame()
        game.appGameName = "ALL GAME"
        casinoGameList.add(0, game)
        homeViewModel.casinoGamesList.value=casinoGameList

    }


}
