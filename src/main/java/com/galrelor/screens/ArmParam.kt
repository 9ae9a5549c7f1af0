package com.galrelor.screens

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * The body HomeActivity2 posts to the voucher server's signup/save_fcm.php with the FCM token.
 * sign is "<fieldVersion>-<SHA-512 of getSignString()>", set last.
 */
class ArmParam(
    var userID: String?,
    var devierid: String,
    var lang: String,
    var appVersion: String,
    var fcmToken: String
) {
    var fieldVersion = 1
    var sign = ""

    // The fields in declaration order, joined with "|"; a null userID is an empty field.
    fun getSignString() = listOf(userID ?: "", devierid, lang, appVersion, fcmToken).joinToString("|")
}

// Lowercase hex SHA-512 of the UTF-8 text.
fun SHA512(text: String): String =
    MessageDigest.getInstance("SHA-512").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

// The device id: Android's per-app ANDROID_ID, or "" where the device gives none.
@SuppressLint("HardwareIds")
fun getUdid(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
