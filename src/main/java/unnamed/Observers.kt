/*
 * Observers of a state flow: one reports which part of a triple changed, one reports every value
 * after the current one, one reports each value with the one before it.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ObservedState<T>(@JvmField val flow: MutableStateFlow<T>)

class StateObserver(
    val state: ObservedState<Triple<Any?, Any?, Any?>>,
    private val scope: CoroutineScope,
    val onChange: (Int, Any?) -> Unit,
) {
    fun observe() { scope.launchDispatch(this, 7) }
}

class StateWatcher(val state: ObservedState<Any?>, private val scope: CoroutineScope, val onChange: (Any?) -> Unit) {
    fun watch() { scope.launchDispatch(this, 26) }
}

class StateTracker(val state: ObservedState<Any?>, private val scope: CoroutineScope, val onChange: (Any?, Any?) -> Unit) {
    fun track() { scope.launchDispatch(this, 27) }
}

class RefCollectorLambda(
    r1: Ref.ObjectRef<Any?>,
    r2: Ref.ObjectRef<Any?>,
    r3: Ref.ObjectRef<Any?>,
    private val observer: StateObserver,
    index: Int,
) : FlowCollector<Any?> {
    private val refs = listOf(r1, r2, r3)

    override suspend fun emit(value: Any?) {
        (value as Triple<*, *, *>).toList().forEachIndexed { part, v ->
            if (refs[part].element != v) {
                refs[part].element = v
                observer.onChange(part, v)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
class StateCollectorLambda(private val ref: Any, private val owner: Any, private val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            6 -> if ((ref as Ref.BooleanRef).element) (owner as StateWatcher).onChange(value) else ref.element = true
            13 -> {
                (owner as StateTracker).onChange((ref as Ref.ObjectRef<Any?>).element, value)
                ref.element = value
            }
        }
    }
}
