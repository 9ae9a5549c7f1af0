package com.galrelor.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galrelor.R
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object Utility {

    // Odds text without trailing zeros, e.g. 1.50 gives "1.5" and 2.0 gives "2".
    fun formatRate(rate: Double): String = trimTrailingZeros(rate.toString())

    /**
     * Drops the trailing zeros of the number at the start of s and keeps any suffix after it, e.g.
     * "2.0L" gives "2L", "4.50k" gives "4.5k" and "500.0" gives "500".
     */
    fun trimTrailingZeros(s: String): String {
        val number = s.takeWhile { it.isDigit() || it == '.' || it == '-' }
        return BigDecimal(number).stripTrailingZeros().toPlainString() + s.substring(number.length)
    }

    // 0 is the no-internet message, anything else the generic error.
    fun showToastError(context: Context?, type: Int) {
        context?.let {
            showError(it, it.getString(if (type == 0) R.string.error_no_internet_connection else R.string.toast_something_went_wrong))
        }
    }

    fun showError(context: Context?, msgStr: String?) {
        ToastManager.error(context, msgStr)
    }

    fun showSuccess(context: Context?, msg: String?) {
        ToastManager.success(context, msg)
    }

    // An amount in rupees with US digit grouping, e.g. "1500" gives "₹1,500".
    fun getRsValue(context: Context, value: String): String {
        return context.getString(R.string.ruppee_symbol) + NumberFormat.getNumberInstance(Locale.US).format(value.toDouble())
    }

    // An amount in rupees with two decimals, e.g. "-1234.5" gives "₹-1,234.50".
    fun getRsValueDouble(context: Context, value: String): String {
        return context.getString(R.string.ruppee_symbol) + Formatter.getTwoDigitRoundFormatter(value.toDouble())
    }

    // Limits in thousands (k) and lakhs (L), as the market volume is shown, e.g. 5000 gives "5k".
    fun formatAlphabetNumber(value: Int): String? {
        val df = DecimalFormat("0.##")
        return when {
            abs(value) >= 100000 -> df.format(value / 100000.0) + "L"
            abs(value) >= 1000 -> df.format(value / 1000.0) + "k"
            else -> value.toString()
        }
    }

    fun getStringFromStringDate(date: String?, from: String, to: String): String? =
        DateUtils.getStringFromStringDate(date, from, to)

    // The wager dates come as "MM/dd/yyyy HH:mm:ss", like their expiry dates.
    fun convertStringToDate(date: String): Date? = DateUtils.getDateFromStringDate(date, "MM/dd/yyyy HH:mm:ss")

    fun getFormattedDate(date: Date): String = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date)

    fun getDeviceInformation(context: Context?): String {
        return "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"
    }

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getAppVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    fun encodeTobase64(image: Bitmap): String? {
        val stream = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    // Points the parent of a Twitch embed URL at the given domain, which Twitch requires.
    fun replaceString(url: String, domain: String?): String = url.replace(Regex("parent=[^&]*"), "parent=$domain")

    fun getDomainName(url: String?): String? = Uri.parse(url).host

    fun betweenExclusive(value: Int, min: Int, max: Int): Boolean = value > min && value < max

    fun printError(api: String, e: Exception, context: Context?) {
        Log.e(api, e.message, e)
    }

    // The broadcast BaseActivity listens for.
    fun Context.broadCastNetworkChanged(isConnected: Boolean) {
        val service = NetworkSchedulerService()
        val intent = Intent(service.RECEIVER_NETWORK_CHANGED)
        intent.putExtra(service.NETWORK_AVAILABLE, isConnected)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
