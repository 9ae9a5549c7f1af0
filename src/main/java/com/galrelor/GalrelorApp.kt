/*
 * Sets up process-wide state when the app starts: a shared instance reference, an AppViewModel, a
 * process lifecycle observer and a background network time sync. The preference managers and the
 * NotificationSignalR connection are built lazily on first request and then reused. getInstance
 * returns null until onCreate has run, so callers depend on the Application being created first.
 */
package com.galrelor

import android.app.Application
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.instacart.library.truetime.TrueTimeRx
import com.galrelor.screens.HomeActivity2
import com.galrelor.utils.AppLifeCycleObserver
import com.galrelor.utils.NotificationSignalR
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.SettingPrefManager
import com.galrelor.viewmodel.AppViewModel
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GalrelorApp : Application() {

    var lifecycleEventObserver: AppLifeCycleObserver? = null
        private set

    /**
     * JvmName keeps the generated getter from clashing with the JVM signature of the explicit
     * getAppViewModel function below.
     */
    @get:JvmName("appViewModel")
    var appViewModel: AppViewModel? = null
        private set

    fun getAppViewModel(): AppViewModel? = appViewModel

    private var mNotificationSignalR: NotificationSignalR? = null

    // Created on first access
    var preferenceManager: PreferanceManager? = null
        get() {
            // Not synchronized, so two threads hitting the first access together could each build
            // a manager.
            if (field == null) {
                field = PreferanceManager(applicationContext)
            }
            return field
        }
        private set

    // Created on first access
    var settingPrefManager: SettingPrefManager? = null
        get() {
            if (field == null) {
                field = SettingPrefManager(applicationContext)
            }
            return field
        }
        private set

    override fun onCreate() {
        super.onCreate()

        instance = this

        // The ViewModelStore belongs to no activity and is held only here, so the model is not
        // cleared when screens finish and lives with the Application.
        val viewModelProvider =
            ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
        appViewModel = viewModelProvider.get(AppViewModel::class.java)

        lifecycleEventObserver = AppLifeCycleObserver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver!!)

        // Initialize True Time Rx - Get network time...
        TrueTimeRx.build()
            .initializeRx("time.google.com")
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                Log.v(TAG, "TrueTime was initialized and we have a time: $it")
            },
                Consumer {
                    // A failed sync is only printed, so startup continues without network time.
                    it.printStackTrace()
                })

    }


    fun getNotificationSignalR(url: String?): NotificationSignalR {

        // The url counts only on the first call; later calls return the existing connection
        // whatever url they pass, until removeNotificationSignalR clears it.
        if (mNotificationSignalR == null) {
            mNotificationSignalR = NotificationSignalR(url)
            mNotificationSignalR!!.startConnection()
        }

        return mNotificationSignalR!!
    }

    /**
     * Called while the market page's cash-out loader shows: the cash-out settles the bet, so the
     * balance and wallets are read again.
     */
    fun declareWinner(activity: HomeActivity2?, s: String) {
        // With a null activity nothing is refreshed.
        activity?.getClientWalletAndBalance()
    }

    fun removeNotificationSignalR() {
        // Only drops the cached reference, so the next getNotificationSignalR call builds and
        // starts a new connection with its url.
        mNotificationSignalR = null
    }

    companion object {

        private const val TAG = "ExampleArcadeApp"

        @JvmField
        var instance: GalrelorApp? = null

        @Synchronized
        fun getInstance(): GalrelorApp? {
            return instance
        }
    }
}
