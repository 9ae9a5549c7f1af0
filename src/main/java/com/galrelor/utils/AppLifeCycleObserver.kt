package com.galrelor.utils

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Added to the process lifecycle, so it sees the whole app move to the foreground and background.
 */
class AppLifeCycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Log.d("app lifecycle : ", event.name)
    }
}
