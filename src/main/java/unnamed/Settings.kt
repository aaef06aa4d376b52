/*
 * The stored setting and the sync that writes the user's trimmed, non-empty selection into the
 * value store whenever it differs from the stored value.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

interface ValueStore

class ValueStoreImpl : ValueStore {
    private val stored = MutableStateFlow<String?>(null)
    fun values(): StateFlow<String?> = stored
    fun put(value: String) { stored.value = value }
}

class Settings(val store: ValueStore)

class StoredValueCheck(val settings: Settings) {
    @Suppress("UNCHECKED_CAST")
    suspend fun hasValue(): Boolean = (SuspendDispatch(this, null, 1) as suspend (Any?) -> Any?)(Unit) as Boolean
}

class SelectionState(val selection: MutableStateFlow<String>)
class SelectionHolder(val state: SelectionState)

class PreferenceSync(val stateHolder: SelectionHolder, private val scope: CoroutineScope) {
    val koin: Koin get() = GlobalContext.get()
    fun sync() { scope.launchDispatch(this, 8) }
}

class MappedFlow(source: Flow<Any?>, index: Int) : Flow<Any?> by source.map({ it ?: "" })
class StateMappedFlow(source: Flow<Any?>, index: Int) : Flow<Any?> by source.map({ (it as String).trim() })
class DerivedFlow(source: Flow<Any?>, index: Int) : Flow<Any?> by source.filter({ it != "" })

class CombineLambda(arity: Int, completion: Continuation<Any?>?, index: Int) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(stored: Any?, chosen: Any?): Any? = Pair(stored, chosen)
}

class CombinedFlow(a: Flow<Any?>, b: Flow<Any?>, transform: suspend (Any?, Any?) -> Any?, index: Int) :
    Flow<Any?> by combine(a, b, transform)

class CollectorLambda(private val owner: Any?, private val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            4 -> (owner as EventCollector).onEvent(value)
            6 -> {
                val (stored, chosen) = value as Pair<*, *>
                if (chosen != stored) ((owner as PreferenceSync).koin.get<ValueStore>() as ValueStoreImpl).put(chosen as String)
            }
        }
    }
}
