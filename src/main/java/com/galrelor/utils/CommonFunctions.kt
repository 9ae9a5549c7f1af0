package com.galrelor.utils

object CommonFunctions {

    // The day of a liability report card, e.g. "25 Jun 2025"; "" when the date does not parse.
    fun formatStringDate(date: String?): String {
        return DateUtils.getStringFromStringDate(date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy") ?: ""
    }
}
