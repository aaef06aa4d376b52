/*
 * Stand-in for the HTTP engine that owns the app's OkHttp 4.12.0 clients (the real library, from
 * Maven Central).
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import okhttp3.OkHttpClient

class OkHttpEngine(val coroutineContext: CoroutineContext, val clients: Map<*, OkHttpClient>)
