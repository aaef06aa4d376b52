/*
 * Jobs that load from the web service: items, usage, entries, the stored value check and the raise
 * runner, each with its failure path.
 */
package unnamed

import arrow.core.Either
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * JUnit makes a new instance for each test, so every test gets a fresh backend it may change. Each
 * test builds its view models on the runBlocking scope, calls load, and yields once so that the
 * load launched on that scope runs before the assertions.
 */
class LoadingTest : AppHostTest() {
    /**
     * The second backend item is a copy with id 2 and no update time, so the expected rows pair
     * 1500 epoch millis with the first row and null with the second.
     */
    private val item = Item(1, "Tea", 2, "green", Instant.ofEpochMilli(1500), null)
    private val backend = Backend(
        items = listOf(item, item.copy(id = 2, updatedAt = null)),
        entries = listOf(Entry("e1", "First")),
        details = mapOf("e1" to EntryDetail("e1", "First", "Body")),
        usage = UsageInfo("Plan", Instant.parse("2026-03-05T12:00:00Z"), 3, 10),
    )

    @Test
    fun itemListLoadsRowsAndKeepsThemWhenALaterLoadFails() = runBlocking {
        val vm = ItemListViewModel(LoadItems(backend), this)
        // The state starts with isError true. If a load kept that flag set while loading, the
        // recorded middle value would read false instead of true.
        vm.uiState.value = ItemListState(isError = true)
        val loading = mutableListOf<Boolean>()
        // The collector runs on the Unconfined dispatcher in its own scope. It records every state
        // as it is set, including the short loading one, and runBlocking does not wait for it.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch { vm.uiState.collect { loading += it.isLoading && !it.isError } }
        vm.load()
        yield()
        // Stopping the collector here leaves exactly the first load's three states in the list:
        // the seeded state, loading, then loaded.
        watcher.cancel()
        assertEquals(listOf(false, true, false), loading)
        val rows = listOf(ItemUiModel(1, "Tea", 2, "green", 1500, null), ItemUiModel(2, "Tea", 2, "green", null, null))
        assertEquals(ItemListState(rows, false, false), vm.uiState.value)
        // With items null, the backend's items!! throws, so this load fails. The expected state
        // keeps the earlier rows and sets only the error flag.
        backend.items = null
        vm.load()
        yield()
        assertEquals(ItemListState(rows, false, true), vm.uiState.value)
    }

    @Test
    fun usageShowsUsedOfLimitAndTheResetDate() = runBlocking {
        val vm = UsageViewModel(GetUsage(Repository(backend)), this)
        vm.load()
        yield()
        // The used count 3 and limit 10 give "3 / 10", and the reset instant 2026-03-05T12:00Z is
        // shown as "Mar 5, 2026".
        assertEquals(UsageUiState("Plan", "Mar 5, 2026", "3 / 10"), vm.uiState.value)
        // A null limit is shown as the infinity sign after the used count.
        backend.usage = backend.usage!!.copy(limit = null)
        vm.load()
        yield()
        assertEquals("3 / \u221e", vm.uiState.value!!.usage)
    }

    @Test
    fun usageFailureLeavesTheStateNull() = runBlocking {
        // An empty backend has no usage, so usage() throws and the state stays at its null start.
        val vm = UsageViewModel(GetUsage(Repository(Backend())), this)
        vm.load()
        yield()
        assertNull(vm.uiState.value)
    }

    @Test
    fun entriesAndDetailLoadOrFlagTheError() = runBlocking {
        val list = EntryListViewModel(GetEntries(Repository(backend)), this)
        val detail = EntryDetailViewModel(GetEntry(Repository(backend, "e1")), this)
        list.load()
        detail.load()
        yield()
        assertEquals(EntryListState(listOf(Entry("e1", "First")), false, false), list.uiState.value)
        assertEquals(EntryDetailState(EntryDetail("e1", "First", "Body"), false, false), detail.uiState.value)

        // The empty backend has null entries, so the list load throws. "nope" is not a key in
        // details, so entry throws NoSuchElementException.
        val failedList = EntryListViewModel(GetEntries(Repository(Backend())), this)
        val missing = EntryDetailViewModel(GetEntry(Repository(backend, "nope")), this)
        failedList.load()
        missing.load()
        yield()
        assertEquals(EntryListState(emptyList(), false, true), failedList.uiState.value)
        assertEquals(EntryDetailState(null, false, true), missing.uiState.value)
    }

    @Test
    fun storedValueCheckAnswersWhetherAValueIsStored() = runBlocking {
        // The store starts empty, so the check answers false until a value is put.
        val store = ValueStoreImpl()
        val check = StoredValueCheck(Settings(store))
        assertFalse(check.hasValue())
        store.put("x")
        assertTrue(check.hasValue())
    }

    @Test
    fun raiseRunnerRunsTheItemOrShortCircuits() = runBlocking {
        // Running id "1" raises the first item's count from 2 to 3. No item has id 99, so
        // backend.run would throw from first. The last assertion shows that neither failing input
        // changed any count.
        val runner = RaiseRunner(RequestExecutor(backend))
        assertEquals(Either.Right(Unit), runner.runRaise(RaiseInput("1")))
        assertEquals(3, backend.items!!.first().count)
        assertTrue(runner.runRaise(RaiseInput("one")) is Either.Left)
        assertTrue(runner.runRaise(RaiseInput("99")) is Either.Left)
        assertEquals(listOf(3, 2), backend.items!!.map { it.count })
    }
}
