/*
 * Adapts a two-argument key function into a lookup by index over items.
 */
package com.galrelor.screens

class TopSectionIndexedKey(private val key:(index: Int, item: Any) -> Any,private val items:List<Any>):(Int)->Any {
    override fun invoke(index:Int): Any {
        return key(index, items[index])
    }
}
