/*
 * Function object that ignores its argument and returns null as every item's key.
 */
package com.galrelor.screens

object DefaultItemKey : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = null
}
