/*
 * Screen events: view models that emit close, back and done, a collector that hands events on,
 * and message events with the helpers that resolve and show their text.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

object CloseEvent
object BackEvent
object DoneEvent

interface EventSource { val events: MutableSharedFlow<Any?> }

class CloseViewModel(private val scope: CoroutineScope) : EventSource {
    override val events = MutableSharedFlow<Any?>()
    fun close() { scope.launchDispatch(this, 5) }
}

class BackViewModel(private val scope: CoroutineScope) : EventSource {
    override val events = MutableSharedFlow<Any?>()
    fun back() { scope.launchDispatch(this, 19) }
}

class DoneViewModel(private val scope: CoroutineScope) : EventSource {
    override val events = MutableSharedFlow<Any?>()
    fun done() { scope.launchDispatch(this, 20) }
}

class EventCollector(val source: EventSource, private val scope: CoroutineScope, val onEvent: (Any?) -> Unit) {
    fun collect() { scope.launchDispatch(this, 2) }
}

interface ScreenEvent
object DismissEvent : ScreenEvent
class MessageEvent(val message: Any) : ScreenEvent

object TextResolver {
    fun resolve(message: Any, context: Context): String =
        if (message is Int) context.getString(message) else message.toString()
}

class MessageHost {
    var message: String? = null

    companion object {
        fun show(host: MessageHost, text: String) { host.message = text }
    }
}
