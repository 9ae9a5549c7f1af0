/*
 * A shared, stateless Runnable object whose run method does no work.
 */
package com.galrelor.screens

object UserProfileErrorHandler : Runnable {

    override fun run() {
    }
}
