/*
 * A shared, stateless Runnable object whose run method does no work.
 */
package com.galrelor.screens

object ClientWalletErrorHandler : Runnable {

    override fun run() {
    }
}
