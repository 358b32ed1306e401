/*
 * Turns Firestore collection add and get tasks into suspend functions. Each one registers a
 * completion listener and resumes the waiting coroutine with the task's result or its exception.
 * The Class-based await is built on the parser-based one, so both share the same success test and
 * error path.
 */
package com.zendatec.core.coroutines

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Each call suspends until its task completes; a missing result counts as a failure.
suspend fun CollectionReference.addAwait(data:Any): DocumentReference = suspendCancellableCoroutine { continuation ->
    add(data).addOnCompleteListener {
        if (it.isSuccessful && it.result != null) {
            continuation.resume(it.result!!)
        } else {
            // A failed task that carries no exception of its own resumes with a plain
            // IllegalStateException.
            continuation.resumeWithException(it.exception ?: IllegalStateException())
        }
    }
}

suspend fun CollectionReference.await(): QuerySnapshot = suspendCancellableCoroutine { continuation ->
    get().addOnCompleteListener {
        if (it.isSuccessful && it.result != null) {
            continuation.resume(it.result!!)
        } else {
            continuation.resumeWithException(it.exception ?: IllegalStateException())
        }
    }
}

suspend fun CollectionReference.addAwait(map:Map<String, Any>): DocumentReference = suspendCancellableCoroutine { continuation ->
    add(map).addOnCompleteListener {
        if (it.isSuccessful && it.result != null) {
            continuation.resume(it.result!!)
        } else {
            continuation.resumeWithException(it.exception ?: IllegalStateException())
        }
    }
}

suspend fun <T> CollectionReference.await(parser:(DocumentSnapshot) -> T):List<T> = suspendCancellableCoroutine { continuation ->
    get().addOnCompleteListener {
        if (it.isSuccessful && it.result != null) {
            // The parser runs on every document in the snapshot, in the snapshot's order, inside
            // the completion listener.
            continuation.resume(it.result!!.map(parser))
        } else {
            continuation.resumeWithException(it.exception ?: IllegalStateException())
        }
    }
}

suspend fun <T> CollectionReference.await(c:Class<T>):List<T> = await {
        // Each document is turned into an instance of c, and a null from toObject makes the !!
        // throw.
        doc -> doc.toObject(c)!!
}
