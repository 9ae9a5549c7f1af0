/*
 * Passes an index and the list element there to the key function.
 */
package com.galrelor.screens

internal class PageContentItemKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<*>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])

}
