/*
 * Emits into a downstream collector at once, without dispatch, under another coroutine context
 * whose thread-context elements are set around the call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.FlowCollector

object ThreadContexts {
    @Suppress("UNCHECKED_CAST")
    fun elements(context: CoroutineContext): List<ThreadContextElement<Any?>> =
        context.fold(listOf()) { l, e -> if (e is ThreadContextElement<*>) l + e as ThreadContextElement<Any?> else l }

    fun elementCount(context: CoroutineContext): Int = elements(context).size
}

class ForwardingBlock(private val downstream: FlowCollector<Any?>, completion: Continuation<Any?>?, index: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = downstream.emit(value)
}

object ContextEmits {
    suspend fun emitUndispatched(context: CoroutineContext, value: Any?, count: Any?, block: suspend (Any?) -> Unit) {
        suspendCoroutineUninterceptedOrReturn { caller ->
            val elements = if (count == 0) emptyList() else ThreadContexts.elements(context)
            val states = elements.map { it.updateThreadContext(context) }
            try {
                block.startCoroutineUninterceptedOrReturn(value, object : Continuation<Unit> {
                    override val context = context
                    override fun resumeWith(result: Result<Unit>) = caller.resumeWith(result)
                })
            } finally {
                for (i in elements.indices.reversed()) elements[i].restoreThreadContext(context, states[i])
            }
        }
    }
}
