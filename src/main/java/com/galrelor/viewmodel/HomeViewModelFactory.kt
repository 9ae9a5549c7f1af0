package com.galrelor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galrelor.GalrelorApp
import com.galrelor.remote.RepositoryWrapper

/**
 * Builds HomeViewModel on the application and hands it the caller's RepositoryWrapper.
 */
class HomeViewModelFactory(private val repositoryWrapper: RepositoryWrapper?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeViewModel(GalrelorApp.instance!!).apply { setRepositoryWrapper(repositoryWrapper) } as T
}
