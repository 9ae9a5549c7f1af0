/*
 * Maps a list position to the key that key computes for the item at that position.
 */
package com.galrelor.screens

class TopProvidersKeyLookup(
    private val key: Function1<Any?, Any>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(position: Int): Any? {
        return key.invoke(items[position])
    }
}
