package com.galrelor.screens

// Maps an item index to the value the wrapped function returns for the item at that index
internal class ItemKeyLambda(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * The index must be within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
