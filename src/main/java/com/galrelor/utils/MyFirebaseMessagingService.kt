/*
 * Turns each push message that carries a notification payload into a system notification that
 * opens the splash screen when tapped. onMessageReceived pulls out the title, body and image URL
 * and passes them to sendNotification. sendNotification builds the notification, tries to download
 * and attach the image as a big picture, creates the channel on Oreo and later, and posts only if
 * notification permission is granted. Every post uses the same id, so a new message replaces the
 * one already shown.
 */
package com.galrelor.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galrelor.R
import com.galrelor.SplashScreen
import java.io.IOException
import java.io.InputStream
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        PreferanceManager(this)

        val notification = remoteMessage.notification

        if (notification != null) {
            sendNotification(notification.title, notification.body, notification.imageUrl.toString())
        }
    }

    private fun sendNotification(title: String?, message: String?, image: String?) {
        // Open the splash screen on clicking the notification.
        val intent = Intent(this, SplashScreen::class.java)
        // CLEAR_TOP removes any activities above an existing splash screen in the task, so the tap
        // lands on it instead of stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on. With request code 0,
        // every notification shares one PendingIntent identity.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // The same id must be used for the builder and for the channel created below, or the
        // notification has no channel to post to.
        val channelId = getString(R.string.default_notification_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        if (image != null) {
            // A malformed address or a failed download throws IOException (MalformedURLException
            // is a subclass). The error is printed and the notification is posted without a
            // picture.
            try {
                val url = URL(image)
                val inputStream: InputStream = url.openConnection().getInputStream()
                val bigPicture = inputStream.use { BitmapFactory.decodeStream(it) }
                notificationBuilder.setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(bigPicture)
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing beyond its name, so
            // repeating this for every message is allowed.
            val channel =
                NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // Without POST_NOTIFICATIONS the method returns and the notification is silently dropped.
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        notificationManagerCompat.notify(0, notificationBuilder.build())
    }
}
