/*
 * Click callback object whose invocation performs no action.
 */
package com.galrelor.screens

object TrendingItemClick:()->Unit {
    override fun invoke() {

    }
}
