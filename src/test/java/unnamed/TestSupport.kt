/*
 * Test support: every test runs on the Android host, which boots App (and so Koin) before each
 * test; Koin is stopped after it. runDispatch runs one SuspendDispatch body to its end, as a
 * launched coroutine would, and gives its result.
 */
package unnamed

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
abstract class AppHostTest {
    @After
    fun stopApp() = stopKoin()
}

@Suppress("UNCHECKED_CAST")
suspend fun runDispatch(payload: Any?, index: Int): Any? = (SuspendDispatch(payload, null, index.toByte()) as suspend (Any?) -> Any?)(Unit)
