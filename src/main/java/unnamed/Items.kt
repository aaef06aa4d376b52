/*
 * Items: the web service's item types, the use case that loads one page of them, and the view
 * model that shows them as rows.
 */
package unnamed

import arrow.core.Either
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

data class Item(val id: Long, val name: String, val count: Int, val description: String?, val updatedAt: Instant?, val note: String?)
data class ItemPage(val items: List<Item>)
data class ItemUiModel(val id: Long, val name: String, val count: Int, val description: String?, val updatedAt: Long?, val note: String?)
data class ItemListState(val rows: List<ItemUiModel> = emptyList(), val isLoading: Boolean = false, val isError: Boolean = false)

class LoadItems(private val backend: Backend) {
    fun execute(limit: Int, continuation: Continuation<Any?>): Any? =
        suspend { Either.catch { backend.items(limit) } }.startCoroutineUninterceptedOrReturn(continuation)
}

class ItemListViewModel(val loadItems: LoadItems, private val scope: CoroutineScope) {
    val uiState = MutableStateFlow(ItemListState())

    fun load() {
        scope.launchDispatch(this, 0)
    }
}
