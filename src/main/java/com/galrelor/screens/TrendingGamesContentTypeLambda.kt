package com.galrelor.screens

internal class TrendingGamesContentTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Reads the item (bounds check) but every trending item shares the same content type.
    override fun invoke(index: Int): Any? {
        // The read makes an out-of-range index throw here instead of quietly returning null.
        items[index]
        return null
    }
}
