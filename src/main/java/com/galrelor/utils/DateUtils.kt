package com.galrelor.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    // The pattern of the dates the server sends (R.string.from_match_date and from_pattern_liability).
    private const val SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * Reparses date from fromPattern into toPattern; null when it does not parse.
     */
    fun getStringFromStringDate(date: String?, fromPattern: String?, toPattern: String?): String? {
        val parsed = getDateFromStringDate(date, fromPattern) ?: return null
        return SimpleDateFormat(toPattern, Locale.US).format(parsed)
    }

    fun getDateFromStringDate(date: String?, pattern: String?): Date? {
        return try {
            SimpleDateFormat(pattern, Locale.US).parse(date!!)
        } catch (e: Exception) {
            null
        }
    }

    fun convertStringToOnlyDateTime(date: String?): Date? = getDateFromStringDate(date, SERVER_PATTERN)

    /**
     * Whether a server date falls on tomorrow's calendar day; null when it does not parse.
     */
    fun isToMorrowsDate(date: String?): Boolean? {
        val tomorrow = Calendar.getInstance()
        tomorrow.add(Calendar.DAY_OF_YEAR, 1)
        val day = SimpleDateFormat("yyyyMMdd", Locale.US)
        return convertStringToOnlyDateTime(date)?.let { day.format(it) == day.format(tomorrow.time) }
    }

    // The end date of a campaign, e.g. "25 Jun 2025, 06:30 PM".
    fun setPromotionDateFormatText(ced: String?): String {
        return getStringFromStringDate(ced, SERVER_PATTERN, "dd MMM yyyy, hh:mm a") ?: ""
    }

    // The label shown before the end date: whether the campaign has ended or is still running.
    fun setPromotionDateFormatTextExpired(ced: String?): String {
        val end = convertStringToOnlyDateTime(ced) ?: return ""
        return if (end.before(Date())) "Expired on" else "Expires on"
    }
}
