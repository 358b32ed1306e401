/*
 * Posts the app's local notifications and wraps the Firebase Cloud Messaging calls for the
 * registration token and a topic subscription. Constructing the class runs Main, which registers
 * the Quick_Media_Edit and New_Photo_Effects channels on API 26+, so later posts on
 * Quick_Media_Edit have a channel to use. ShowFirebaseNotification and SimpleNotification take
 * their IDs from the shared counter AppInfo.notificationIDManagerby. Every method works through
 * the Context passed to the constructor.
 */
package com.zendatec.core.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.zendatec.MainActivity
import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.core.work.WorkSystem
import com.google.firebase.messaging.FirebaseMessaging

import androidx.core.graphics.drawable.toBitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.zzu
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors

class NotificationManager(con:Context) {
    /**
     * Context behind every resource lookup, system service, intent and toast in this class.
     */
    var con = con

    init {
        this.con = con
        // the channels must exist before a notification is posted on them (API 26+)
        Main()
    }


     /**
      * Requests the current FCM registration token. Once the task completes on the main thread, it
      * logs the token and shows it in a toast. On failure it only logs a warning with the
      * exception.
      */
     fun GetLogToken() {
         // Get token
         val messaging = FirebaseMessaging.getInstance()
         val tokenTask: Task<String> = messaging.getToken()
         (tokenTask as zzu<String>).addOnCompleteListener(TaskExecutors.MAIN_THREAD, object : OnCompleteListener<String> {
             override fun onComplete(task: Task<String>) {
                 if (!task.isSuccessful) {
                     Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                     return
                 }
                 // Get new FCM registration token
                 val token = task.result
                 // Log and toast
                 Log.d(TAG, token)
                 Toast.makeText(con, token, Toast.LENGTH_SHORT).show()
             }
         })
     }

 /**
  * Posts a notification on the Quick_Media_Edit channel with the given title and text. Tapping it
  * opens MainActivity, and the notification then dismisses itself.
  */
 fun ShowFirebaseNotification( Title:String,Subtitle: String){
     // Increments the shared counter so that each call posts under a new ID instead of replacing
     // the last notification. For example, a counter of 4 gives ID 5 and stores 5.
     val id = AppInfo.notificationIDManagerby + 1
     AppInfo.notificationIDManagerby = id

     val intent = Intent(con,MainActivity::class.java)
     // NEW_TASK together with CLEAR_TASK removes any activities already in the task before
     // MainActivity starts.
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
     intent.putExtra(Notification_ID, id)
     // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
     // overwrite its extras. As a result, the Notification_ID delivered on a tap is the ID of the
     // most recently posted notification.
     val pendingIntent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

     val builder = NotificationCompat.Builder(this.con, Quick_Media_Edit)
     builder.setSmallIcon(R.drawable.ic_notification_fcm_style)
     builder.setContentTitle(Title)
     builder.setContentText(Subtitle)
     builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
     builder.setContentIntent(pendingIntent)
     builder.setAutoCancel(true)

     val notificationManager = NotificationManagerCompat.from(con!!)
     notificationManager.notify(id, builder.build())
 }


    /**
     * Posts a fixed greeting notification the same way as ShowFirebaseNotification, using its own
     * icon, and then calls WorkSystem.CancelReCreate.
     */
    fun SimpleNotification() {
        val id = AppInfo.notificationIDManagerby + 1
        AppInfo.notificationIDManagerby = id

        val intent = Intent(con,MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra(Notification_ID, id)
        val pendingIntent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(this.con, Quick_Media_Edit)
        builder.setSmallIcon(R.drawable.ic_notification_style)
        builder.setContentTitle("Have A Great Day !")
        builder.setContentText(" Share you Happiness With Photo Effects ")
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(con!!)
        notificationManager.notify(id, builder.build())

        val workSystem = WorkSystem(con!!)
        workSystem.CancelReCreate()

    }


    //TODO  Understand this notification system
    fun SubcribleNotificationChannel(){
        val TAG:String = "NotificationManager"
        // Subscribes this device to the FCM topic "weather". The listener logs and toasts whether
        // the subscription succeeded.
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    var msg:String = "subscribed to weather"
                    if (!task!!.isSuccessful) {

                        msg = "Failed subscribed to weather"
                    }
                    Log.d(TAG, msg)
                    Toast.makeText(con, msg, Toast.LENGTH_SHORT).show()
                }


            })
    }

    /**
     * Posts a big-picture demo notification on FOO_CHANNEL_ID. On API 26+ it creates that channel
     * with high importance before building the notification.
     */
    fun fullBigNotification() {

        // If getDrawable returns null, the let block is skipped and null is passed on to the style
        // in place of a bitmap.
        val box = this.con.getDrawable(R.drawable.background_2940_95)?.let { it.toBitmap() }
        val person =
            this.con.getDrawable(R.drawable.ic_logo_compressed)?.let { it.toBitmap() }
        // Big Picture Style
        val bigPicture = NotificationCompat.BigPictureStyle()
        bigPicture!!.setBigContentTitle("Foo Big Content Title")
        bigPicture!!.setSummaryText("Foo summary text")
        bigPicture!!.bigLargeIcon(person)
        bigPicture!!.bigPicture(box)

        if (SDK_INT >= O) {
            // Creating a channel whose ID already exists does not reset its importance, so
            // repeating this on every call keeps any changes the user has made.
            val notificationChannel = NotificationChannel("FOO_CHANNEL_ID", "Foo channel name", android.app.NotificationManager.IMPORTANCE_HIGH)
            val systemService = this.con.getSystemService(Context.NOTIFICATION_SERVICE)
            (systemService as android.app.NotificationManager).createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(this.con, "FOO_CHANNEL_ID")
        notificationBuilder.setStyle(bigPicture)
        notificationBuilder.setSmallIcon(R.drawable.ic_notifications)
        notificationBuilder.setContentTitle("Foo content title")
        notificationBuilder.setContentText("Foo content text")
        notificationBuilder.setLargeIcon(this.con.getDrawable(R.drawable.ic_gallery_scrollbar)?.let { it.toBitmap() })
        // PRIORITY_MAX and DEFAULT_ALL control alerting below API 26. On newer versions the
        // channel's importance decides it.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX)
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
        val notification = notificationBuilder.build()

        // The ID is the current time in milliseconds truncated to 32 bits. Calls made in different
        // milliseconds therefore normally post separate notifications rather than replacing one
        // another.
        val systemService = this.con.getSystemService(Context.NOTIFICATION_SERVICE)
        (systemService as android.app.NotificationManager).notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * On API 26+, returns true only for a non-empty ID of an existing channel whose importance is
     * not IMPORTANCE_NONE, and a lookup that throws counts as missing. Below API 26 there are no
     * channels, so it reports whether notifications are enabled for the app as a whole.
     */
    fun isNotificationChannelEnabled(channelId: String): Boolean {
        if (Build.VERSION.SDK_INT >= O) {
            if (!TextUtils.isEmpty(channelId)) {
                val notificationManager = con.getSystemService(android.app.NotificationManager::class.java)
                val channel = try {
                    notificationManager.getNotificationChannel(channelId)
                } catch (e: Exception) {
                    null
                }
                // For example, a channel the user has blocked has IMPORTANCE_NONE and yields
                // false, the same result as a channel that does not exist.
                return if (channel == null) {
                    false
                } else channel.importance != android.app.NotificationManager.IMPORTANCE_NONE
            }
            return false
        }
        return NotificationManagerCompat.from(this.con!!).areNotificationsEnabled()
    }

    /**
     * Registers one low-importance channel whose ID comes from the default_notification_channel_id
     * string resource and whose visible name is "NotificationKing". Below API 26 it does nothing.
     */
    fun CreateNotificationChannels() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = con.getString(R.string.default_notification_channel_id)

            // Register the channel with the system
            val notificationManager: android.app.NotificationManager? = con.getSystemService(android.app.NotificationManager::class.java)

            notificationManager?.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    "NotificationKing",
                    android.app.NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    /**
     * Registers a low-importance channel with the given ID, visible name and description, and sets
     * its light color to magenta. Below API 26 it does nothing.
     */
    fun CreateNotificationChannelss(name:String, id:String, description:String) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val importance = android.app.NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(id, name, importance).apply {
                this.description = description
                lightColor = Color.MAGENTA
            }

            // Register the channel with the system
            val notificationManager: android.app.NotificationManager? = con.getSystemService(android.app.NotificationManager::class.java)

            // If the service lookup returns null, registration is skipped without any error.
            notificationManager?.createNotificationChannel(channel)

        }
    }

    /**
     * For each of the two channel IDs, creates the channel when the check reports it missing or
     * blocked. For a channel that is blocked, the create call only refreshes its name and
     * description, so the user's choice to block it stays in place.
     */
    fun Main(){
        /**
         * Create a notification Channel
         */
        if(!isNotificationChannelEnabled(Quick_Media_Edit)){
            val KayName = this.con.getResources().getString(R.string.quick_media_edit_channel_label)
            val KayDesc = this.con.getResources().getString(R.string.quick_media_edit_channel_description)
            CreateNotificationChannelss(KayName,Quick_Media_Edit,KayDesc)
        }

        if(!isNotificationChannelEnabled(New_Photo_Effects)){
            val KayName = this.con.getResources().getString(R.string.new_photo_effects_label)
            val KayDesc = this.con.getResources().getString(R.string.new_photo_effects_description)
            CreateNotificationChannelss(KayName,New_Photo_Effects,KayDesc)
        }

    }


    companion object {
        const val TAG: String = "NotificationManager"
        /**
         * Also serves as the channel ID that ShowFirebaseNotification and SimpleNotification post
         * to.
         */
        const val Quick_Media_Edit : String = "Quick_Media_Edit"
        const val New_Photo_Effects : String  = "New_Photo_Effects"
        /**
         * Intent extra key that carries the notification's ID to MainActivity.
         */
        const val Notification_ID : String = "Notification_ID"
    }
}
