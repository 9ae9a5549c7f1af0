/*
 * Each time a property change is reported and the held Boolean field reads true, this registers
 * the activity's notificationSignalR event handlers in a fixed order, starting with the add-client
 * one. Any other value does nothing.
 */
package com.galrelor.screens

import androidx.databinding.Observable
import androidx.databinding.ObservableField

import com.galrelor.utils.PreferanceManager

class ConnectionCallback(
    private val observableField: ObservableField<Boolean>,
    private val activity:HomeActivity2,
    private val preferanceManager:PreferanceManager
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        try {
            // Reads the held field rather than the sender or propertyId, so null and false both
            // skip every registration.
            val notifyEnabler = observableField.get()
                if (notifyEnabler == true) {
                    // A null or non-numeric client id skips only the client registration; the
                    // registrations below still run.
                    preferanceManager.keyClientId?.toIntOrNull()?.let { clientId ->
                        activity.notificationSignalR?.onLoginAddClientEvent(clientId)
                    }

                    activity.notificationSignalR?.onLogoutEvent()

                    activity.notificationSignalR?.onIsLoginEvent()

                    activity.notificationSignalR?.onTestEvent()

                    activity.notificationSignalR?.onIsLoginMultiUserEvent()

                    activity.notificationSignalR?.onHomeBalanceChangesEvent()

                    activity.notificationSignalR?.onHomeLiabilityChangesEvent()

                    activity.notificationSignalR?.onHomeWalletChangesEvent()

                    // If notificationSignalR is null, this line throws NullPointerException, and
                    // the earlier safe calls have already done nothing; the catch below prints
                    // that exception.
                    activity.notificationSignalR!!.onHomeDepositStatusChangesEvent()

                    activity.notificationSignalR!!.onOnSiteNotificationEvent()

                }

        } catch (e: Exception) {
            // Any exception here ends the remaining registrations for this change and is not
            // passed to the caller.
            e.printStackTrace()
        }
    }
}
