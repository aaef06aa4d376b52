/*
 * Entries and usage: the repository that wraps web service calls in Either, the use cases and
 * request lambdas built on it, and the view models that load entries, one entry and the usage.
 */
package unnamed

import arrow.core.Either
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class Repository(val backend: Backend, val entryId: String? = null) {
    fun call(request: suspend () -> Any?, continuation: Continuation<Any?>): Any? =
        suspend { Either.catch { request() } }.startCoroutineUninterceptedOrReturn(continuation)
}

class GetEntries(val repository: Repository)
class GetEntry(val repository: Repository)
class GetUsage(val repository: Repository)

class EntryRequestLambda(private val repository: Repository, completion: Continuation<Any?>?, private val index: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        if (index == 1) repository.backend.entries() else repository.backend.entry(repository.entryId)
}

class UsageRequestLambda(private val repository: Repository, completion: Continuation<Any?>?, index: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = repository.backend.usage()
}

data class Entry(val id: String, val title: String)
data class EntryDetail(val id: String, val title: String, val text: String)
data class EntryListState(val entries: List<Any?>, val isLoading: Boolean, val isError: Boolean)
data class EntryDetailState(val detail: EntryDetail?, val isLoading: Boolean, val isError: Boolean)
data class UsageInfo(val title: String, val resetAt: Instant, val used: Int, val limit: Int?)
data class UsageUiState(val title: String, val date: String, val usage: String)

class EntryListViewModel(val getEntries: GetEntries, private val scope: CoroutineScope) {
    val uiState = MutableStateFlow(EntryListState(emptyList(), false, false))

    fun load() {
        scope.launchDispatch(this, 17)
    }
}

class EntryDetailViewModel(val getEntry: GetEntry, private val scope: CoroutineScope) {
    val uiState = MutableStateFlow(EntryDetailState(null, false, false))

    fun load() {
        scope.launchDispatch(this, 18)
    }
}

class UsageViewModel(val getUsage: GetUsage, private val scope: CoroutineScope) {
    val uiState = MutableStateFlow<UsageUiState?>(null)

    fun load() {
        scope.launchDispatch(this, 16)
    }
}
