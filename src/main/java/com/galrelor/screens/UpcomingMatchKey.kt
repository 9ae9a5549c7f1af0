/*
 * Maps a list index to the key computed for items[index].
 */
package com.galrelor.screens

class UpcomingMatchKey(
    private val key:(item: Any) -> Any?,
    private val items:List<Any> ):(Int)->Any? {
    override fun invoke(index:Int): Any? {
        return key(items[index])
    }
}
