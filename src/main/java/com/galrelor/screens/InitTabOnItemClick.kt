/*
 * Stores the clicked tab index, unchanged, into shared selectedIndex state.
 */
package com.galrelor.screens

object InitTabOnItemClick:Function1<Int, Unit>{
    override fun invoke(p1: Int) {
        selectedIndex.value = p1
    }
}
