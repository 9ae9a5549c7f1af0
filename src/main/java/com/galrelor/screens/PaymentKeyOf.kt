/*
 * Turns a key function over items into a lookup of the key by index.
 */
package com.galrelor.screens

class PaymentKeyOf(private val key: (Any?) -> Any?,private val items: List<Any?>) :(Int)->Any?{
  override fun invoke(p1: Int): Any? {
      val item= items[p1]
      return key(item)
  }
}
