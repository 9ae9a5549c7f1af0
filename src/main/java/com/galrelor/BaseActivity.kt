/*
 * Gives each subclassed screen shared setup: on create it applies the saved language, registers a
 * local broadcast receiver for network changes, and binds a HomeViewModel to a lazily built
 * RepositoryWrapper. Connectivity lives in isNetAvailable, seeded from ConnectionReceiver at
 * startup and overwritten by each matching broadcast, after which subclasses get onNetworkChange.
 * The isNetConnected helpers read that flag and may show an error toast.
 */
package com.galrelor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galrelor.remote.RepositoryWrapper
import com.galrelor.utils.ConnectionReceiver
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.NetworkConnectivityObserver
import com.galrelor.utils.NetworkSchedulerService
import com.galrelor.utils.PreferanceManager
import com.galrelor.utils.SettingPrefManager
import com.galrelor.utils.Utility
import com.galrelor.viewmodel.AppViewModel
import com.galrelor.viewmodel.HomeViewModel
import java.util.Locale

abstract class BaseActivity : ComponentActivity() {
    @JvmField
    protected var repositoryWrapper: RepositoryWrapper? = null
    @get:JvmName("appViewModel")
    val appViewModel: AppViewModel get() = GalrelorApp.instance!!.appViewModel!!
    fun getAppViewModel() = appViewModel
    @get:JvmName("preferenceManager")
    val preferenceManager: PreferanceManager get() = GalrelorApp.instance!!.preferenceManager!!
    fun getPreferenceManager() = preferenceManager
    val settingPrefManager: SettingPrefManager get() = GalrelorApp.instance!!.settingPrefManager!!
    /**
     * Built on first call and reused after, so onCreate and subclasses share one instance.
     */
    fun getRepositoryWrapper(): RepositoryWrapper? {
        if (repositoryWrapper == null) {
            repositoryWrapper = RepositoryWrapper(this)
        }
        return repositoryWrapper
    }

    var isNetAvailable = true
        private set

    private fun changeLang(lang: String?) {
        val dm = resources.displayMetrics
        val conf = resources.configuration
        // Requires a non-null code, which is lowercased with the device default locale; the live
        // configuration is changed in place and then pushed back.
        conf.setLocale(Locale(lang!!.lowercase(Locale.getDefault())))
        resources.updateConfiguration(conf, dm)
    }

    @get:JvmName("connectivityObserver")
    lateinit var connectivityObserver: ConnectivityObserver
    fun getConnectivityObserver() = connectivityObserver
    @get:JvmName("homeViewModel")
    lateinit var homeViewModel: HomeViewModel
    fun getHomeViewModel() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectivityObserver = NetworkConnectivityObserver(applicationContext)
        changeLang(preferenceManager.getLanguage())
        // Seeds isNetAvailable and starts listening; until this runs the flag keeps its default of
        // true.
        initConnectionReceiver()

        homeViewModel =  ViewModelProvider(this)[HomeViewModel::class.java]
        homeViewModel.setRepositoryWrapper(getRepositoryWrapper())
    }

    open fun getContext(): ComponentActivity {
        return this
    }
    protected abstract fun onNetworkChange()

    fun isNetConnected(): Boolean {
        if (!isNetAvailable) {
            Utility.showToastError(getContext(), 0)
        }
        return isNetAvailable
    }

    /**
     * With isShowToast false this only returns the flag, without the toast the no-argument version
     * shows.
     */
    protected fun isNetConnected(isShowToast: Boolean): Boolean {
        if (isShowToast) {
            isNetConnected()
        }
        return isNetAvailable
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == NetworkSchedulerService().RECEIVER_NETWORK_CHANGED) {
                    isNetAvailable =
                        intent.getBooleanExtra(NetworkSchedulerService().NETWORK_AVAILABLE, false)
                    onNetworkChange()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initConnectionReceiver() {
        val intentFilter = IntentFilter(NetworkSchedulerService().RECEIVER_NETWORK_CHANGED)
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
        isNetAvailable = ConnectionReceiver.isConnected(this)
    }
}
