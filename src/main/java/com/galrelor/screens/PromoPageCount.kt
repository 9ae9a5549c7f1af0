/*
 * Lambda returning the current size of promoList, evaluated on each call.
 */
package com.galrelor.screens

val PromoPageCount = {
    promoList.size
}
