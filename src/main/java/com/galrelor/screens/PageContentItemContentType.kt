package com.galrelor.screens

/**
 * Typed List<*> so one class serves a list of any element type.
 */
internal class PageContentItemContentType(
    private val items: List<*>
) : Function1<Int, Any?> {
    // Items carry no content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
