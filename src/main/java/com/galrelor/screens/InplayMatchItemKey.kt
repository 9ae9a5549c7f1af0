/*
 * Applies the key function to the market at an index, giving an index-based key lookup.
 */
package com.galrelor.screens

import com.galrelor.data.response.ActiveMarket

internal class InplayMatchItemKey(
    private val key: Function1<ActiveMarket, Any>,
    private val items: List<ActiveMarket>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])

}
