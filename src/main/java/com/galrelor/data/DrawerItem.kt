package com.galrelor.data

/**
 * One entry of the side drawer: its id, label and drawable id.
 */
data class DrawerItem(
    var id: Int = 0,
    var name: String? = null,
    var icon: Int = 0
)
