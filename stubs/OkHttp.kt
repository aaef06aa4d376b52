/*
 * Stand-in for the shrunk names of OkHttp 4.12.0 (the real library, from Maven Central) and of the
 * HTTP engine that owns its clients.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

typealias a63 = OkHttpClient

val a63.C: ConnectionPool get() = connectionPool
val a63.a: Dispatcher get() = dispatcher
fun ConnectionPool.a() = evictAll()
fun Dispatcher.H() = executorService

class f63(val t: CoroutineContext, val v: Map<*, a63>)
