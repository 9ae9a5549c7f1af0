/*
 * Makes a row key by passing an index and the item at that index to key.
 */
package com.galrelor.screens

private class TrendingGamesKeyLambda(
    private val items: List<Any?>,
    private val key: (Int, Any?) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
