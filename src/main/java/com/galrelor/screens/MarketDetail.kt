package com.galrelor.screens

/**
 * The three best back and lay prices of one dashboard runner with their volumes, as text; a slot
 * with no price is "".
 */
class MarketDetail {
    var backRate1: String? = ""
    var backRate2: String? = ""
    var backRate3: String? = ""
    var layRate1: String? = ""
    var layRate2: String? = ""
    var layRate3: String? = ""
    var totalBackAmount1: String? = ""
    var totalBackAmount2: String? = ""
    var totalBackAmount3: String? = ""
    var totalLayAmount1: String? = ""
    var totalLayAmount2: String? = ""
    var totalLayAmount3: String? = ""
}
