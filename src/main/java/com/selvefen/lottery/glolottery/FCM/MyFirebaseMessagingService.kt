/*
 * Receives Firebase Cloud Messaging callbacks. Every incoming message enqueues a one-time MyWorker
 * job through WorkManager. Messages that carry a notification payload also become a system
 * notification, and tapping it opens MainActivity with the message's data map as intent extras.
 * Token refreshes are logged and handed to sendRegistrationToServer.
 */
package com.selvefen.lottery.glolottery.FCM

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        Log.d(TAG, "Message data payload: " + remoteMessage.data)
        // Work is enqueued before the notification check, so data-only messages still trigger it.
        scheduleWork()

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // Title and body come from the notification payload, while the extras come from the
            // separate data map, which may be empty.
            handleMessage(it.title, it.body, remoteMessage.data)
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    fun handleMessage(title: String?, body: String?, data: Map<String, String>) {
        Log.d(TAG, "Short lived task is done.")
        sendNotification(title, body, data)
    }

    fun scheduleWork() {
        val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        val operation = WorkManager.getInstance(this).enqueue(work)
        operation.result
    }

    fun sendNotification(title: String?, body: String?, data: Map<String, String>) {
        val intentApp = Intent(this, MainActivity::class.java)
        intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val intent = Intent(this, MainActivity::class.java)

        // Every data entry is copied as a string extra, and the same Bundle is later attached to
        // the notification; an empty map leaves both without extras.
        val extras = Bundle()
        for (key in data.keys) {
            extras.putString(key, data[key])
        }
        intent.putExtras(extras)

        // Creates the PendingIntent
        val stackBuilder = TaskStackBuilder.create(this)

        // Only this one intent is added, so no parent activities are placed beneath MainActivity
        // in the built stack.
        stackBuilder.addNextIntent(intent)

        // From Android 12 (API 31, S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE
        // is added there; FLAG_UPDATE_CURRENT makes the reused request code 0 replace the previous
        // intent's extras.
        val flag = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT
            else -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        }

        val pendingIntent = stackBuilder.getPendingIntent(0, flag)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        notificationBuilder.setExtras(extras)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel name reuses the channel-id string; creating a channel whose id already
            // exists does not add a second one, so this can run for every message.
            val channel = NotificationChannel(
                channelId,
                getString(R.string.default_notification_channel_id),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Fixed id 0 means each new notification replaces the one shown before.
        notificationManager.notify(0, notificationBuilder.build())
    }

    fun sendRegistrationToServer(token: String?) {
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
