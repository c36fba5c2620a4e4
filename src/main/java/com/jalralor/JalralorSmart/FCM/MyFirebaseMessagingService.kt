/*
 * Handles Firebase Cloud Messaging callbacks. onMessageReceived logs the sender, calls handleNow
 * when the data map is non-empty, and turns a notification payload that has a body into a local
 * system notification. sendNotification builds a tap intent to HomePageActivity, makes sure the
 * "google" channel exists, and posts under a fixed id. onNewToken passes each refreshed token to
 * sendRegistrationToServer.
 */
package com.jalralor.JalralorSmart.FCM

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalralor.JalralorSmart.R
import com.jalralor.JalralorSmart.mainPage.HomePageActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "MyFirebaseMessagingServ"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")
            handleNow()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
            // A notification payload whose body is null posts nothing, even if it has a title; a
            // null title is passed through as is.
            it.body?.let { it1 -> sendNotification(it.title,it1) }
        }

    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        sendRegistrationToServer(token)
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer")
    }

    private fun sendNotification(title:String?,messageBody: String) {
        val intent = Intent(this, HomePageActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with the same intent means every call shares one PendingIntent;
        // FLAG_IMMUTABLE gives the mutability flag that newer Android versions require.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = "google"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo_notify_img)
            .setColor(resources.getColor(com.jalralor.common.R.color.mainRedTextColor))
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val noti_manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(channelId, "JalralorSmart",
            NotificationManager.IMPORTANCE_DEFAULT)

        // Runs on every notification; creating a channel whose id already exists with the same
        // values does nothing, so repeated calls are harmless.
        noti_manager.createNotificationChannel(channel)

        // A fixed id makes each new message replace the notification still on screen rather than
        // stacking with it.
        val notification_id = 0
        noti_manager.notify(notification_id, notificationBuilder.build())
    }
}
