package com.zendatec.core.coroutines

import c.a.w1.q
import f.g.b.c.n.k_2
import f.g.d.x.h0.r
import f.g.d.x.h_2
import f.g.d.x.i_2
import f.g.d.x.m0.m_2
import f.g.d.x.w
import f.g.d.x.y
import g.d.e.a.a
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the callback runs. It resumes with m() only when q() is true and m() is non-null.
 * Otherwise it throws l(), or an IllegalStateException when l() is null.
 */
suspend fun w.await(): y? = suspendCancellableCoroutine { continuation ->
    b().c(k_2.a) {
        when {
            it.q()&&it.m()!=null->{
                continuation.resume(it.m()!!)
            }
            else->{
                continuation.resumeWithException(it.l() ?: IllegalStateException())
            }
        }
    }
}

suspend inline fun <T> w.awaitSingle(crossinline parser: h_2.() -> T): T = suspendCancellableCoroutine { continuation ->
    b().c(k_2.a) {
        when {
            it.q()&&it.m()!=null->{
                // Only the first element of e() is parsed, and any others are ignored.
                continuation.resume(it.m()!!.e()[0].parser())
            }
            else->{
                continuation.resumeWithException(it.l() ?: IllegalStateException())
            }
        }
    }
}

inline fun <T> w.observe(crossinline parser: h_2.() -> T): q<List<T>> {
    val channel=a.a<List<T>>()
    val listener = i_2<y> { qs, fse ->
        when {
            // fse wins over qs. When qs is null and there is no fse, h is called with null.
            null!=fse->{
                channel.h(fse)
            }
            null==qs->{
                channel.h(null)
            }
            else->{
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
    val options = r.a()
    options.a = false
    options.b = false
    options.c = false
    this.a(m_2.a, options, null, listener)
    return channel
}

suspend inline fun <T> w.await(crossinline parser: h_2.() -> T): List<T> {
    return suspendCancellableCoroutine { continuation ->
        b().c(k_2.a) {
            when {
                it.q()&&it.m()!=null->{
                    continuation.resume(it.m()!!.map { it.parser() })
                }
                else->{
                    continuation.resumeWithException(it.l() ?: IllegalStateException())
                }
            }
        }
    }
}

/**
 * The cast is unchecked because T is erased. A type mismatch surfaces later, where an element is
 * used as T.
 */
suspend inline fun <T:Any> w.await(clazz:Class<T>): List<T> {
    return await(){
        f(clazz) as T
    }
}
suspend inline fun <T:Any> w.awaitSingle(clazz:Class<T>): T {
    return awaitSingle(){
        f(clazz) as T
    }
}
inline fun <T:Any> w.observe(clazz:Class<T>): q<List<T>> {
    return observe() {
        f(clazz) as T
    }
}
