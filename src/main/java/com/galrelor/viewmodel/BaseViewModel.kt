package com.galrelor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.galrelor.GalrelorApp
import com.galrelor.remote.RepositoryWrapper

/**
 * Base class for screen view models. It holds the RepositoryWrapper that subclasses use for
 * requests and exposes the application's single AppViewModel.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    var repositoryWrappers :RepositoryWrapper? = null

    fun getRepositoryWrappers(): RepositoryWrapper? = repositoryWrappers

    fun setRepositoryWrapper(repositoryWrapper : RepositoryWrapper?){
        this.repositoryWrappers = repositoryWrapper
    }

    val appViewModel: AppViewModel
        get() = GalrelorApp.instance!!.appViewModel!!

}
