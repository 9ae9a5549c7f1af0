/*
 * Adapts a per-market content-type function into an index lookup that applies it to the market at
 * that index.
 */
package com.galrelor.screens

import com.galrelor.data.response.ActiveMarket

internal class InplayMatchItemContentType(
    private val contentType: Function1<ActiveMarket, Void?>,
    private val items: List<ActiveMarket>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
