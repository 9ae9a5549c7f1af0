/*
 * Forwards a wallet and balance response unchanged to the activity's handleClientWalletAndBalance.
 */
package com.galrelor.screens

import com.galrelor.data.response.ClientWalletBalanceResponse

fun deliverClientWalletAndBalance(activity: HomeActivity2, data: ClientWalletBalanceResponse) {
    activity.handleClientWalletAndBalance(data)
}
