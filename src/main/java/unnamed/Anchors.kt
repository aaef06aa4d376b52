/*
 * Refresh anchors: value holders, the anchor positions and the refresh view model that animates
 * or settles its target and current values.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun interface ValueHolder { fun getValue(): Any? }

class MutableValue(private var value: Any?) : ValueHolder {
    override fun getValue() = value
    fun setValue(value: Any?) { this.value = value }
}

enum class RefreshTarget { Idle, Refreshing }

class Anchors(val positions: Map<RefreshTarget, Float>) { fun snapshot() = positions.toMap() }

class AnchorState(val source: Anchors, val current: ValueHolder)

class RefreshViewModel(initial: Any?, val anchors: Anchors?) {
    val currentValue = MutableValue(initial)
    val targetValue = MutableValue(initial)
    val mutex = Mutex()

    suspend fun animateTo(delay: Float, value: Any?) {
        targetValue.setValue(value)
        delay(delay.toLong())
        currentValue.setValue(value)
    }
}

object MutexOps { suspend fun mutate(mutex: Mutex, block: suspend () -> Unit) = mutex.withLock { block() } }

class AnchorSettleBlock(
    private val vm: RefreshViewModel,
    private val target: RefreshTarget,
    private val anchors: Anchors,
    completion: Continuation<Any?>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (target in anchors.snapshot()) {
            vm.targetValue.setValue(target)
            vm.currentValue.setValue(target)
        }
    }
}

class BooleanFlag(var value: Boolean)
