package com.zendatec.core.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zendatec.core.fcm.NotificationManager
import java.util.concurrent.TimeUnit

/**
 * Schedules the local reminder through WorkManager: one pending reminder at a time, a day ahead.
 */
class WorkSystem(var con: Context) {

    /** Drops the pending reminder, if any, and schedules the next one. */
    fun CancelReCreate() {
        val request = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .setInitialDelay(1, TimeUnit.DAYS)
            .build()
        WorkManager.getInstance(con).enqueueUniqueWork(REMINDER, ExistingWorkPolicy.REPLACE, request)
    }

    companion object {
        const val REMINDER = "Reminder"
    }
}

/** Posts the reminder; SimpleNotification schedules the next one. */
class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        NotificationManager(applicationContext).SimpleNotification()
        return Result.success()
    }
}
