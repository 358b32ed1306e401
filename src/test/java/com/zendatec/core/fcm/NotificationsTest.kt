/*
 * Drives the app's two notification paths under Robolectric: a push message delivered to
 * MyFirebaseMessagingService, and the daily reminder that WorkSystem enqueues as unique work. Both
 * tests go through posted(). It requires exactly one notification, on a channel that is
 * registered, whose tap intent opens MainActivity with AppInfo's notification id. The reminder
 * test runs the request through WorkManager's real implementation. It then pumps the main looper
 * until the worker has posted.
 */
package com.zendatec.core.fcm

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.zendatec.MainActivity
import com.zendatec.core.AppInfo
import com.zendatec.core.work.WorkSystem
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val system = app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

    // AppInfo keeps its preferences between tests
    @Before @After
    fun clearAppInfo() = AppInfo.clear()

    /** The one notification posted: on a channel that exists (API 26+ drops the others), opening MainActivity. */
    private fun posted(): Notification {
        // single() fails on zero or on several notifications, so a duplicate post also fails the
        // test.
        val n = shadowOf(system).allNotifications.single()
        assertNotNull("channel ${n.channelId}", system.getNotificationChannel(n.channelId))
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(AppInfo.notificationIDManagerby, open.getIntExtra("Notification_ID", 0))
        return n
    }

    @Test
    fun aPushMessageIsShownAndQueuesTheMessageJob() {
        val message = Bundle().apply {
            putString("from", "sender"); putString("gcm.n.e", "1")
            putString("gcm.n.title", "New effects"); putString("gcm.n.body", "Try them"); putString("message", "hi")
        }
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message)
        // startCommand hands the RECEIVE intent to the service the way the platform does when a
        // push arrives.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

        val n = posted()
        assertEquals("New effects" to "Try them", n.extras.getString(Notification.EXTRA_TITLE) to n.extras.getString(Notification.EXTRA_TEXT))
        // WorkManager tags every request with its worker's class name, so exactly one entry under
        // MyWorker's name means the message queued one job.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(MyWorker::class.java.name).get().size)
    }

    @Test
    fun theReminderPostsItsNotificationAndSchedulesTheNextOne() {
        // After CancelReCreate exactly one request must sit under the unique name
        // WorkSystem.REMINDER, still waiting to run.
        WorkSystem(app).CancelReCreate()
        val work = WorkManagerImpl.getInstance(app)
        val first = work.getWorkInfosForUniqueWork(WorkSystem.REMINDER).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, first.state)
        // a day later the platform's job scheduler starts it
        work.startWork(first.id.toString())
        // The worker runs on a background executor and posts through the main looper. The loop
        // therefore alternates idling the looper and sleeping 20 ms, for at most 30 s.
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(system).allNotifications.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("Have A Great Day !", posted().extras.getString(Notification.EXTRA_TITLE))
        val next = work.getWorkInfosForUniqueWork(WorkSystem.REMINDER).get().single()
        // A new id in state ENQUEUED shows that the finished worker queued its successor under the
        // same unique name.
        assertNotEquals(first.id, next.id)
        assertEquals(WorkInfo.State.ENQUEUED, next.state)
    }
}
