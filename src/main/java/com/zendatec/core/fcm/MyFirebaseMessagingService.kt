/*
 * Handles Firebase Cloud Messaging events for the app. onMessageReceived logs the sender, enqueues
 * one MyWorker run through WorkManager when the message has a data payload, and shows a
 * notification through the app's NotificationManager when a notification payload is present or can
 * be built from the raw bundle. onNewToken logs the refreshed token and passes it to
 * sendRegistrationToServer, which only logs it as well. sendNotification builds a notification
 * whose tap opens MainActivity, posting it on a channel named by a string resource.
 */
package com.zendatec.core.fcm

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.zendatec.MainActivity
import com.zendatec.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.NotificationParams
import java.util.Collections

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Enqueues exactly one MyWorker request. Throws when WorkManagerImpl has no instance, so the manager must
     * be initialised before a message arrives.
     */
    private fun scheduleJob() {
        // A one-off request with no constraints or input data, enqueued without a unique name, so
        // each data message adds a new request instead of replacing a pending one.
        val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        val workManager = WorkManagerImpl.getInstance()
                ?: throw IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.")
        val requests = Collections.singletonList(work)
        if (requests.isEmpty()) {
            throw IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.")
        }
        // enqueue hands the work to WorkManager to run later in the background, so
        // onMessageReceived does not wait for MyWorker.
        WorkContinuationImpl(workManager, requests).enqueue()
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String) {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK clears any existing task for the activity, so tapping
        // the notification starts MainActivity fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("Notification_ID", "AppNotification")
        // FLAG_ONE_SHOT allows this PendingIntent to be sent only once.
        val pendingIntent = PendingIntent.getActivity(this , 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT)
        // The builder and the channel created below use the same id, and on Oreo and above a
        // notification is shown only if its channel id names an existing channel.
        val channelId = getString(R.string.quick_media_edit_channel_label)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this , channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification)
        notificationBuilder.setContentTitle(getString(R.string.fcm_message))
        notificationBuilder.setContentText(messageBody)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as android.app.NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every notification.
            val channel = NotificationChannel(channelId,
                    "Channel human readable title",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed id 0 makes each new notification replace the previous one from this method
        // instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
    private fun handleNow() {
        Log.d(TAG , "Short lived task is done.")
    }
    /**
     * Shared tag for every Log.d call in this service.
     */
    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG , "sendRegistrationTokenToServer($token)")
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG , "From: ${remoteMessage.from}")
        // Not imported, so this resolves to a NotificationManager class in this package, not the
        // android.app.NotificationManager used in sendNotification.
        val notificationManager = NotificationManager(this)
        // The payload is logged and the job scheduled only when the data is not empty.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG , "Message data payload: " + remoteMessage.data)
            scheduleJob()
        }

        // Check if message contains a notification payload.
        // The notification is built from the message bundle on first access.
        if (remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)) {
            remoteMessage.notification = RemoteMessage.Notification(NotificationParams(remoteMessage.bundle))
        }
        remoteMessage.notification?.let { message ->
            Log.d(TAG, "Message Notification Body: ${message.body}")
            // Missing titles or bodies fall back to placeholder text, so ShowFirebaseNotification
            // always receives non-null strings.
            val title = message.title ?: " Title not Found"
            val body = message.body ?: " Title not found"
            notificationManager.ShowFirebaseNotification(title, body)
        }

        // Copies every data entry into a Bundle as strings, so an empty data map leaves an empty
        // bundle.
        val dataBundle = Bundle()
        for ((key, value) in remoteMessage.data) {

            dataBundle.putString(key, value)
        }
        if (dataBundle.containsKey("message")) {
            val message = dataBundle.getString("message")
            if (!message.isNullOrBlank()) {
                dataBundle.getString("message")
            }
        }
    }
    /**
     * Called when a new registration token is generated.
     */
    override fun onNewToken(token: String) {
        // The token is logged here and then logged again by sendRegistrationToServer.
        Log.d(TAG , "Refreshed token: $token")
        sendRegistrationToServer(token)
    }
}
