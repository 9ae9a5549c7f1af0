package com.galrelor.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object Formatter {

    // Stake and profit limits with US digit grouping, e.g. 25000.0 gives "25,000".
    fun getLimitFormat(value: Double): String? = NumberFormat.getNumberInstance(Locale.US).format(value)

    // Amounts rounded to two decimals with US digit grouping, e.g. -1234.5 gives "-1,234.50".
    fun getTwoDigitRoundFormatter(value: Double): String? =
        DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(value)
}
