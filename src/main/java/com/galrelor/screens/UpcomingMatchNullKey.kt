/*
 * Key function that returns null for every item it receives.
 */
package com.galrelor.screens

object UpcomingMatchNullKey:(Any)->Any? {
    override fun invoke(item: Any): Any? = null
}
