/*
 * Runs one SuspendDispatch body to its end, as a launched coroutine would, and gives its result.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
suspend fun runDispatch(payload: Any?, index: Int): Any? = (SuspendDispatch(payload, null, index.toByte()) as suspend (Any?) -> Any?)(Unit)
