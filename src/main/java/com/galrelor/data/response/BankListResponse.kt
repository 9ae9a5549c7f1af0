/*
 * Wraps one value, bn, and prints as that value, throwing when bn is null.
 */
package com.galrelor.data.response

data class BankListResponse(
    var bn: String? = null,) {
    override fun toString(): String {
        return bn!!
    }
}
