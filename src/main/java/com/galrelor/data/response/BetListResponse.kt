/*
 * Holds a bet list reply: its rows, a success flag and a status code.
 */
package com.galrelor.data.response

data class BetListResponse(val tag: String) {

    var result = ArrayList<BetListData>()
    var isSuccess = false
    var statusCode = 0

}
