package com.zendatec.utils

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/** The view's clicks as a flow; collecting it sets the view's OnClickListener (and clears it at the end). */
fun View.clicks(): Flow<Unit> = callbackFlow {
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}

/** Passes a value, then drops those that come within periodMillis of the last one passed. */
fun <T> Flow<T>.throttleFirst(periodMillis: Long): Flow<T> = flow {
    var lastTime: Long? = null
    collect { value ->
        val now = SystemClock.elapsedRealtime()
        if (lastTime == null || now - lastTime!! >= periodMillis) {
            lastTime = now
            emit(value)
        }
    }
}
