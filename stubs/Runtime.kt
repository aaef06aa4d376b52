/*
 * Stand-in for the Kotlin runtime and kotlinx.coroutines classes that the app's shrinker
 * renamed. Each shrunk name hands on to the real library on the class path.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

/** A suspend lambda's continuation: resumeWith runs invokeSuspend and completes the caller. */
abstract class SuspendLambda(val arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>
    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion!!.context

    /**
     * Resumes the completion directly, one level per call. The Kotlin runtime's continuation base
     * instead loops up the chain of completions and releases the intercepted continuation.
     */
    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(if (result.isFailure) result as Any else result.getOrNull())
        } catch (e: Throwable) {
            completion!!.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}

fun Any?.throwOnFailure() {
    if (this is Result<*>) getOrThrow()
}

object h61 { val n: CoroutineContext = EmptyCoroutineContext }

class ChannelFlowTransformLatest(
    transform: suspend (FlowCollector<Any?>, Any?) -> Unit,
    flow: Flow<Any?>,
    context: CoroutineContext,
    capacity: Int,
    overflow: BufferOverflow,
) : Flow<Any?> by flow.transformLatest(transform).buffer(capacity, overflow).flowOn(context)

fun Flow<Any?>.firstOrNull(continuation: Continuation<Any?>): Any? =
    suspend { firstOrNull() }.startCoroutineUninterceptedOrReturn(continuation)

fun coroutineScope(block: suspend (CoroutineScope) -> Any?, continuation: Continuation<Any?>): Any? =
    suspend { coroutineScope { block(this) } }.startCoroutineUninterceptedOrReturn(continuation)

fun Job.join(continuation: Continuation<Any?>): Any? = suspend { join() }.startCoroutineUninterceptedOrReturn(continuation)

fun Flow<*>.collect(collector: FlowCollector<Any?>, continuation: Continuation<Any?>): Any? =
    suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(continuation)

fun MutableSharedFlow<Any?>.emit(continuation: Continuation<Any?>, value: Any?): Any? =
    suspend { emit(value) }.startCoroutineUninterceptedOrReturn(continuation)
