package com.galrelor.data

/**
 * One entry of a menu, tab row or chip row, built by the screens: an id, a label (or an image
 * URL, or a stake amount) and a drawable id, 0 when none is drawn. The chip rows report the id
 * as value, and some tab rows read the label as title.
 */
data class BottomMenu(
    var id: Int = 0,
    var name: String? = null,
    var icon: Int = 0
) {
    val value: Int get() = id
    val title: String get() = name ?: ""
}
