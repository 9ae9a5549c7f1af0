/*
 * Property-change callback that asks the home view model to subscribe to events whenever the
 * watched flag reads true.
 */
package com.galrelor.screens

import androidx.databinding.Observable
import androidx.databinding.ObservableField

class RateSubscriptionCallback(
    private val booleanObservableField: ObservableField<Boolean>,
    private val activity: HomeActivity2,
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {

        // A null value counts as false.
        if (booleanObservableField.get() == true) {
            activity.homeViewModel.subscribeEvents()
        }
    }

}
