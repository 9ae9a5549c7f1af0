/*
 * Maps a list index to the content type of items[index].
 */
package com.galrelor.screens

class UpcomingMatchContentType(private val contentType:(item: Any) -> Any?,private val items:List<Any>):(Int)->Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
