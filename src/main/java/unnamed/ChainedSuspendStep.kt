/*
 * Acts as a single flow collector whose behaviour is fixed by the kind byte given at construction,
 * with the three untyped fields cast differently on each emit. Kind 0 stores into a mutable value
 * either false or the result of a held two-argument predicate. Kind 1 handles screen events. Kind
 * 2 drops leading values until its predicate fails. Any other kind hands values to a context-aware
 * emit.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class ChainedSuspendStep : FlowCollector<Any?> {
    val kind: Byte
    val input: Any?
    val next: Any?
    val action: Any?

    constructor(input: Any?, next: Any?, action: Any?, kind: Byte) {
        this.kind = kind
        this.input = input
        this.next = next
        this.action = action
    }

    // Forwards every value to the downstream collector inside the given context without dispatching
    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) {
        kind = 3
        input = emitContext
        // The element count of emitContext is kept beside it and passed with the forwarding block
        // to emitUndispatched on every emit.
        next = ThreadContexts.elementCount(emitContext)
        action = ForwardingBlock(downstream, null, 13)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val enabled = value as Boolean
                val anchors = next as AnchorState
                (input as MutableValue).setValue(
                    if (enabled) {
                        ((action as ValueHolder).getValue() as (Any?, Any?) -> Boolean)(
                            anchors.source.snapshot(),
                            anchors.current.getValue(),
                        )
                    } else {
                        false
                    },
                )
            }
            // Only DismissEvent and MessageEvent are matched here; the message is resolved using
            // the Context held in action.
            1 -> when (val event = value as ScreenEvent) {
                DismissEvent -> (input as () -> Unit)()
                is MessageEvent -> MessageHost.show(next as MessageHost, TextResolver.resolve(event.message, action as Context))
            }
            2 -> {
                // Drops values while the predicate holds, then forwards everything
                val matched = input as BooleanFlag
                if (matched.value) {
                    (next as FlowCollector<Any?>).emit(value)
                    return
                }
                // For example, with predicate "x < 3" and values 1, 2, 5, 1, both 1 and 2 are
                // dropped here, while 5 sets the flag.
                if ((action as suspend (Any?) -> Boolean)(value)) return
                // Once set, the shared flag makes every later value, including a final 1, bypass
                // the predicate.
                matched.value = true
                (next as FlowCollector<Any?>).emit(value)
            }
            else -> ContextEmits.emitUndispatched(input as CoroutineContext, value, next, action as ForwardingBlock)
        }
    }
}
