/*
 * Adapts Firestore queries to coroutines: the one-shot reads call get() and suspend until its
 * completion listener runs on the main thread, and observe turns a snapshot listener into a
 * ReceiveChannel that emits a parsed list for each snapshot. The Class-based overloads call the
 * parser-based ones with toObject(clazz) as the parser, so errors and threading are the same as in
 * the parser-based overloads. For observe, the channel owns the listener registration: closing or
 * cancelling the channel removes it, and an error or a null snapshot closes the channel.
 */
package com.zendatec.core.coroutines

import kotlinx.coroutines.channels.ReceiveChannel
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.core.EventManager.ListenOptions
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.util.Executors
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the callback runs. It resumes with result only if isSuccessful and result is non-null.
 * Otherwise it throws exception, or an IllegalStateException when exception is null.
 */
suspend fun Query.await(): QuerySnapshot? = suspendCancellableCoroutine { continuation ->
    get().addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
        when {
            it.isSuccessful&&it.result!=null->{
                continuation.resume(it.result!!)
            }
            else->{
                continuation.resumeWithException(it.exception ?: IllegalStateException())
            }
        }
    }
}

/**
 * Resumes with the parsed first document of the result, so callers need a query that matches at
 * least one document.
 */
suspend inline fun <T> Query.awaitSingle(crossinline parser: DocumentSnapshot.() -> T): T = suspendCancellableCoroutine { continuation ->
    get().addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
        when {
            it.isSuccessful&&it.result!=null->{
                // Only the first element of documents is parsed, and any others are ignored.
                continuation.resume(it.result!!.documents[0].parser())
            }
            else->{
                continuation.resumeWithException(it.exception ?: IllegalStateException())
            }
        }
    }
}

inline fun <T> Query.observe(crossinline parser: DocumentSnapshot.() -> T): ReceiveChannel<List<T>> {
    // Channel() with no capacity is a rendezvous channel, so offer succeeds only when a receiver
    // is already suspended in receive, and otherwise the runBlocking send below is used.
    val channel=Channel<List<T>>()
    val listener = EventListener<QuerySnapshot> { qs, fse ->
        when {
            // fse wins over qs. When qs is null and there is no fse, close is called with null.
            null!=fse->{
                channel.close(fse)
            }
            null==qs->{
                channel.close(null)
            }
            else->{
                // Parses every document of the snapshot in query order, so an empty result emits
                // an empty list.
                val result=qs.map {
                    it.parser()
                }
                // Block the listener thread until a receiver takes the result
                if(!channel.offer(result)){
                    runBlocking {
                        channel.send(result)
                    }
                }
            }
        }
    }
    // Both metadata flags are false, so snapshots that differ only in metadata are not delivered,
    // and with waitForSyncWhenOnline false the first event does not wait for a server sync.
    val options = ListenOptions()
    options.includeDocumentMetadataChanges = false
    options.includeQueryMetadataChanges = false
    options.waitForSyncWhenOnline = false
    val registration = this.addSnapshotListenerInternal(Executors.DEFAULT_CALLBACK_EXECUTOR, options, null, listener)
    // Removing the registration on close stops further callbacks, so a consumer must cancel the
    // channel when done or the listener stays attached.
    channel.invokeOnClose { registration.remove() }
    return channel
}

suspend inline fun <T> Query.await(crossinline parser: DocumentSnapshot.() -> T): List<T> {
    return suspendCancellableCoroutine { continuation ->
        get().addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
            when {
                it.isSuccessful&&it.result!=null->{
                    // Every document is mapped in query order, so an empty result resumes with an
                    // empty list.
                    continuation.resume(it.result!!.map { it.parser() })
                }
                else->{
                    continuation.resumeWithException(it.exception ?: IllegalStateException())
                }
            }
        }
    }
}

/**
 * Delegates to the parser-based await, so failure and main-thread resumption behave the same.
 */
suspend inline fun <T:Any> Query.await(clazz:Class<T>): List<T> {
    return await(){
        toObject(clazz) as T

    }
}
suspend inline fun <T:Any> Query.awaitSingle(clazz:Class<T>): T {
    return awaitSingle(){
        toObject(clazz) as T

    }
}
inline fun <T:Any> Query.observe(clazz:Class<T>): ReceiveChannel<List<T>> {
    return observe() {
        toObject(clazz) as T

    }
}
