/*
 * Runs one of twenty-nine suspend bodies through a single coroutine class, chosen by caseIndex,
 * and each body acts on the payload object it was built with. A call to invoke goes through
 * create, which builds a fresh instance with the same payload and index, and then starts that
 * instance with invokeSuspend(Unit). Each body reads the started flag to tell a first run from a
 * resume. On the first run it sets started just before its suspending call and returns
 * COROUTINE_SUSPENDED if that call suspends; the later resume returns or handles the value it is
 * given. Several bodies load data and write loading, success or error states into a view model's
 * state holder.
 */
package unnamed

import arrow.core.Either
import coil.compose.AsyncImagePainter
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Several suspend lambda bodies share this one class: [caseIndex] picks the body to run and
 * [payload] is the object that body works on.
 */
class SuspendDispatch(payload: Any?, completion: Continuation<Any?>?, caseIndex: Byte) :
    SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    /**
     * Each body sets this to true just before its suspending call. A later invokeSuspend that
     * carries the resume value then takes the resume branch and does not start the work again.
     * Instances from create always begin at false.
     */
    @JvmField var started = false
    /**
     * Selects the body in both create and invokeSuspend. Values 0 to 27 have their own branch, and
     * any other value, including a negative byte, falls to the else branch.
     */
    @JvmField val caseIndex: Byte = caseIndex
    /**
     * Stored untyped. Each branch casts it to the type its body expects, so a payload of the wrong
     * type fails with ClassCastException in create or when the body runs.
     */
    @JvmField val payload: Any? = payload

    /**
     * Ignores value and returns a new instance that holds the same payload, the given completion
     * and the same index, so each start gets its own started flag. Any index outside 0 to 27
     * builds an instance with index 28; for example, an index of 40 becomes 28, which still lands
     * in the else branch of both methods.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> =
        when (caseIndex.toInt()) {
            // Each branch casts payload to the type its body uses and keeps the index unchanged.
            // Adding a body means adding a branch here and one in invokeSuspend under the same
            // index.
            0 -> SuspendDispatch(
                payload as ItemListViewModel,
                completion,
                0,
            )
            1 -> SuspendDispatch(
                payload as StoredValueCheck,
                completion,
                1,
            )
            2 -> SuspendDispatch(
                payload as EventCollector,
                completion,
                2,
            )
            3 -> SuspendDispatch(
                payload as AsyncImagePainter,
                completion,
                3,
            )
            4 -> SuspendDispatch(
                payload as p50,
                completion,
                4,
            )
            5 -> SuspendDispatch(
                payload as CloseViewModel,
                completion,
                5,
            )
            6 -> SuspendDispatch(
                payload as xr0,
                completion,
                6,
            )
            7 -> SuspendDispatch(
                payload as StateObserver,
                completion,
                7,
            )
            8 -> SuspendDispatch(
                payload as PreferenceSync,
                completion,
                8,
            )
            9 -> SuspendDispatch(
                payload as nj1,
                completion,
                9,
            )
            10 -> SuspendDispatch(
                payload as at,
                completion,
                10,
            )
            11 -> SuspendDispatch(
                payload as l82,
                completion,
                11,
            )
            12 -> SuspendDispatch(
                payload as oh2,
                completion,
                12,
            )
            13 -> SuspendDispatch(
                payload as gv2,
                completion,
                13,
            )
            14 -> SuspendDispatch(
                payload as ax2,
                completion,
                14,
            )
            15 -> SuspendDispatch(
                payload as OkHttpEngine,
                completion,
                15,
            )
            16 -> SuspendDispatch(
                payload as UsageViewModel,
                completion,
                16,
            )
            17 -> SuspendDispatch(
                payload as EntryListViewModel,
                completion,
                17,
            )
            18 -> SuspendDispatch(
                payload as EntryDetailViewModel,
                completion,
                18,
            )
            19 -> SuspendDispatch(
                payload as BackViewModel,
                completion,
                19,
            )
            20 -> SuspendDispatch(
                payload as DoneViewModel,
                completion,
                20,
            )
            21 -> SuspendDispatch(
                payload as ye0,
                completion,
                21,
            )
            22 -> SuspendDispatch(
                payload as k44,
                completion,
                22,
            )
            23 -> SuspendDispatch(
                payload as kq0,
                completion,
                23,
            )
            24 -> SuspendDispatch(
                payload as TextFieldSelectionManager,
                completion,
                24,
            )
            25 -> SuspendDispatch(
                payload as wn1,
                completion,
                25,
            )
            26 -> SuspendDispatch(
                payload as StateWatcher,
                completion,
                26,
            )
            27 -> SuspendDispatch(
                payload as StateTracker,
                completion,
                27,
            )
            else -> SuspendDispatch(
                payload as lr0,
                completion,
                28,
            )
        }

    /**
     * Starts a new run. p1 goes to create, which ignores it, and p2 must be a Continuation and
     * becomes the completion. The fresh instance then runs at once with Unit as its first result,
     * and the call returns either the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<Any?>) as SuspendDispatch).invokeSuspend(Unit)

    /**
     * Receives Unit on the first run and the suspending call's result on resume. Every branch
     * passes result to throwOnFailure before any other step, and returns COROUTINE_SUSPENDED
     * whenever its own suspending call does, so the caller waits for the resume.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Only case 24 uses this. It holds the text taken from the field so the clipboard step can
        // run after the field has been updated.
        var selectedText: AnnotatedString? = null
        return when (caseIndex.toInt()) {
            // Loads one page of items. It marks the state as loading with errors cleared, calls
            // loadItems.execute, and turns the Either it gets back into either a list of rows or
            // the error flag.
            0 -> {
                val p = payload as ItemListViewModel
                val uiState = p.uiState
                val outcome: Any?
                if (started) {
                    result.throwOnFailure()
                    // On resume, the value handed back by the suspended execute call becomes the
                    // outcome, so both paths meet at the Either check below.
                    outcome = result
                } else {
                    result.throwOnFailure()
                    // Retries until the state flow accepts the update.
                    var current: ItemListState
                    do {
                        // Each attempt passes both the value just read and its loading copy to
                        // compareAndSet. When it returns false the loop reads again, so the copy is
                        // always made from the latest value read.
                        current = uiState.value
                    } while (!uiState.compareAndSet(current, current.copy(isLoading = true, isError = false)))
                    // Set before execute so that, if execute suspends, the resume skips the
                    // loading step and goes straight to handling the result.
                    started = true
                    outcome = p.loadItems.execute(50, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // An outcome that is not an Either throws ClassCastException here. Right must
                // carry an ItemPage, and Left leads to the error state.
                return when (val either = outcome as Either<*, *>) {
                    is Either.Right -> {
                        val page = either.value as ItemPage
                        var current: ItemListState
                        do {
                            // Unlike the failure path, success does not copy the current state. It
                            // replaces it with a new ItemListState built from the rows and two
                            // false flags.
                            current = uiState.value
                            // Rows are rebuilt on every attempt of the loop. Each item keeps its
                            // fields, and updatedAt becomes epoch milliseconds, or null when
                            // absent; for example, an instant 1.5 seconds after the epoch becomes
                            // 1500.
                            val rows = page.items.map { item ->
                                ItemUiModel(
                                    item.id,
                                    item.name,
                                    item.count,
                                    item.description,
                                    item.updatedAt?.toEpochMilli(),
                                    item.note,
                                )
                            }
                        } while (!uiState.compareAndSet(current, ItemListState(rows, false, false)))
                        Unit
                    }
                    is Either.Left -> {
                        // On failure, copy keeps whatever rows the state already held, clears the
                        // loading flag and sets the error flag.
                        var current: ItemListState
                        do {
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(isLoading = false, isError = true)))
                        Unit
                    }
                }
            }
            // Returns a Boolean: true when firstOrNull gives a non-null result for the store's
            // values. A resumed run applies the same non-null test to the resumed value, so both
            // paths answer the same question.
            1 -> {
                if (started) {
                    result.throwOnFailure()
                    return result != null
                }
                result.throwOnFailure()
                val values = ((payload as StoredValueCheck).settings.store as ValueStoreImpl).values()
                started = true
                val first = values.firstOrNull(this)
                if (first === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return first != null
            }
            // Collects source.events with a CollectorLambda bound to the collector object. The
            // body ends with Unit only when that collection returns or resumes.
            2 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val eventCollector = payload as EventCollector
                val events = eventCollector.source.events
                val collector = CollectorLambda(eventCollector, 4)
                started = true
                if (events.collect(collector, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Builds a request flow from a ProviderLambda over the painter and passes it to
            // ChannelFlowTransformLatest together with the loader and transform lambdas, h61.n as
            // context and BufferOverflow.SUSPEND. It then collects the result into dt(p) and ends
            // with Unit once collection returns.
            3 -> {
                val p = payload as AsyncImagePainter
                when {
                    started -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        result.throwOnFailure()
                        val provider = ProviderLambda(p, 5)
                        val requests = snapshotFlow(provider)
                        val loader = ScopeLambda(p, null, 9)
                        val transform = TransformLambda(loader, null, 2)
                        val overflow = BufferOverflow.SUSPEND
                        val context = h61.n
                        val flow: Flow<Any?> = ChannelFlowTransformLatest(transform, requests, context, Channel.BUFFERED, overflow)
                        val collector = dt(p)
                        started = true
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                }
            }
            // Returns whatever this_.c(1, this) produces. On resume, the resumed value itself is
            // the result, so callers see the same kind of value either way.
            4 -> {
                if (started) {
                    result.throwOnFailure()
                    return result
                }
                result.throwOnFailure()
                val this_ = payload as p50
                started = true
                val outcome = this_.c(1, this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return outcome
            }
            // Passes the CloseEvent object to events.emit and ends with Unit once emit returns or
            // resumes. Cases 19 and 20 follow the same steps with BackEvent and DoneEvent.
            5 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val events = (payload as CloseViewModel).events
                started = true
                if (events.emit(this, CloseEvent) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Waits on this_.e and returns Unit. Cases 10, 11 and 22 have the same shape, each
            // with a different call on its own payload.
            6 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as xr0
                started = true
                if (this_.e(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Three new ObjectRef objects are made on every run and passed to the collector along
            // with the observer, so each run starts with its own set.
            7 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val firstRef = Ref.ObjectRef<Any?>()
                val secondRef = Ref.ObjectRef<Any?>()
                val thirdRef = Ref.ObjectRef<Any?>()
                val observer = payload as StateObserver
                val flow = observer.state.flow
                val collector = RefCollectorLambda(firstRef, secondRef, thirdRef, observer, 3)
                started = true
                // Collecting a state flow never completes, so this body always stays suspended.
                flow.collect(collector, this)
                // The value from collect is ignored. Only a later resume, which takes the started
                // branch, ends this body, and it ends with Unit.
                return COROUTINE_SUSPENDED
            }
            // Combines two streams. One is the store's values mapped by MappedFlow; the other is
            // the state holder's selection, mapped by StateMappedFlow and then passed through
            // DerivedFlow. CombineLambda joins them, distinctUntilChanged drops repeats of the
            // combined flow, and a CollectorLambda bound to the sync object receives the emissions.
            8 -> {
                val p = payload as PreferenceSync
                when {
                    started -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        result.throwOnFailure()
                        // The ValueStore is resolved through p.koin at run time and cast to
                        // ValueStoreImpl, so any other registered implementation makes this body
                        // throw ClassCastException.
                        val store: ValueStore = p.koin.get(ValueStore::class, null, null)
                        val storeValues = (store as ValueStoreImpl).values()
                        val mappedValues = MappedFlow(storeValues, 2)
                        val selection = p.stateHolder.state.selection
                        val mappedSelection = StateMappedFlow(selection, 3)
                        val derivedSelection = DerivedFlow(mappedSelection, 1)
                        val combine = CombineLambda(3, null, 1)
                        val combinedFlow = CombinedFlow(mappedValues, derivedSelection, combine, 1)
                        val flow = combinedFlow.distinctUntilChanged()
                        val collector = CollectorLambda(p, 6)
                        started = true
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                }
            }
            // Hands the payload to t10.i with a null second argument and ends with Unit, whether
            // the call returns at once or resumes later.
            9 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as nj1
                started = true
                if (t10.i(this_, null, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            10 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as at
                started = true
                if (this_.a(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            11 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as l82
                started = true
                if (this_.a(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            12 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as oh2
                val field = this_.o_2
                // The cast of o_2 to sl happens before started is set, so a field holding another
                // type fails on the first run with nothing started.
                val state = field as sl
                val stiffness = 400f
                val spec = spring(0f, stiffness, 0.5f, 1)
                val block = AnimationBlockLambda(12)
                started = true
                if (gb1.l(state, 0f, spec, true, block, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Passes field e to kk.a together with 0f, two null arguments and the value 14. The
            // result of kk.a is used only to detect suspension, and the body ends with Unit.
            13 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val e = (payload as gv2).e
                started = true
                if (kk.a(
                        e,
                        0f,
                        null,
                        null,
                        this,
                        14,
                    ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Runs a ScopeLambda over g through coroutineScope and returns the scope's result,
            // either directly or as the resumed value. Case 23 also uses coroutineScope but always
            // ends with Unit.
            14 -> {
                if (started) {
                    result.throwOnFailure()
                    return result
                }
                result.throwOnFailure()
                val g = (payload as ax2).g
                started = true
                val block = ScopeLambda(g, null, 27)
                val scopeResult = coroutineScope(block, this)
                if (scopeResult === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return scopeResult
            }
            // Waits on the job of p.coroutineContext, then shuts down every client in p.clients.
            // Any failure is rethrown only after that cleanup.
            15 -> {
                val p = payload as OkHttpEngine
                // Holds a failure from the wait, whether it came on the first run or on resume,
                // until the cleanup loop has run.
                var exception: Throwable? = null
                when {
                    started -> {
                        try {
                            // On resume, a failure raised by throwOnFailure is caught here instead
                            // of escaping, so the clients below are still shut down.
                            result.throwOnFailure()
                        } catch (throwable: Throwable) {
                            exception = throwable
                        }
                    }
                    else -> {
                        result.throwOnFailure()
                        try {
                            // If reading the job throws, started stays false, and the catch still
                            // leads to cleanup and the rethrow.
                            val job = p.coroutineContext.job
                            started = true
                            if (job.join(this) === COROUTINE_SUSPENDED) {
                                // When the wait suspends, cleanup does not run now. It runs on the
                                // resume call, after the resumed result has passed through
                                // throwOnFailure.
                                return COROUTINE_SUSPENDED
                            }
                        } catch (throwable: Throwable) {
                            exception = throwable
                        }
                    }
                }
                // Every client is shut down whether the wait finished normally or failed.
                p.clients.entries.forEach { entry ->
                    val client = entry.value
                    // For each client, the connection pool is emptied before the executor from its
                    // dispatcher is shut down. An exception from either call ends the loop and
                    // propagates in place of any saved failure.
                    client.connectionPool.evictAll()
                    client.dispatcher.executorService.shutdown()
                }
                // A saved failure is rethrown as it is after cleanup; with none, the body ends
                // with Unit.
                if (exception != null) {
                    throw exception
                }
                return Unit
            }
            // Fetches usage through the repository. On success it publishes a UsageUiState holding
            // the title, the reset date and a used-of-limit text; on failure the state is left
            // untouched.
            16 -> {
                val p = payload as UsageViewModel
                val outcome: Any?
                when {
                    started -> {
                        result.throwOnFailure()
                        outcome = result
                    }
                    else -> {
                        result.throwOnFailure()
                        val repository = p.getUsage.repository
                        val request = UsageRequestLambda(repository, null, 0)
                        started = true
                        outcome = repository.call(request, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                return when (val either = outcome as Either<*, *>) {
                    is Either.Right -> {
                        val value = either.value as UsageInfo
                        // resetAt is placed in the system default zone, so the date shown follows
                        // the device's zone setting. The pattern gives an abbreviated month, the
                        // day without padding and a four-digit year, in the default locale.
                        val time = value.resetAt.atZone(ZoneId.systemDefault())
                        val date = DateTimeFormatter.ofPattern("MMM d, yyyy").format(time)
                        val limit = value.limit
                        val used = value.used
                        // A null limit is shown as the infinity sign. For example, used 3 with a
                        // null limit gives "3 / ∞", and used 3 with limit 10 gives "3 / 10".
                        val usage = if (limit == null) "$used / \u221e" else "$used / $limit"
                        p.uiState.value = UsageUiState(value.title, date, usage)
                        Unit
                    }
                    is Either.Left -> Unit
                }
            }
            // Loads the entry list. It sets the loading flag and clears the error flag, calls the
            // repository with an EntryRequestLambda built with 1, then stores either the entries
            // or the error flag.
            17 -> {
                val p = payload as EntryListViewModel
                val uiState = p.uiState
                val outcome: Any?
                when {
                    started -> {
                        result.throwOnFailure()
                        outcome = result
                    }
                    else -> {
                        result.throwOnFailure()
                        var current: EntryListState
                        do {
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(isLoading = true, isError = false)))
                        val repository = p.getEntries.repository
                        val request = EntryRequestLambda(repository, null, 1)
                        started = true
                        outcome = repository.call(request, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                return when (val either = outcome as Either<*, *>) {
                    is Either.Right -> {
                        val entries = either.value as List<*>
                        var current: EntryListState
                        do {
                            // Success leaves isError unchanged; the loading step at the start of
                            // this run had set it to false.
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(entries = entries, isLoading = false)))
                        Unit
                    }
                    is Either.Left -> {
                        var current: EntryListState
                        do {
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(isLoading = false, isError = true)))
                        Unit
                    }
                }
            }
            // Same shape as case 17, but for a single entry. The request lambda is built with 0,
            // and a success stores the EntryDetail in detail.
            18 -> {
                val p = payload as EntryDetailViewModel
                val uiState = p.uiState
                val outcome: Any?
                when {
                    started -> {
                        result.throwOnFailure()
                        outcome = result
                    }
                    else -> {
                        result.throwOnFailure()
                        var current: EntryDetailState
                        do {
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(isLoading = true, isError = false)))
                        val repository = p.getEntry.repository
                        val request = EntryRequestLambda(repository, null, 0)
                        started = true
                        outcome = repository.call(request, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                return when (val either = outcome as Either<*, *>) {
                    is Either.Right -> {
                        val detail = either.value as EntryDetail
                        var current: EntryDetailState
                        do {
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(detail = detail, isLoading = false)))
                        Unit
                    }
                    is Either.Left -> {
                        var current: EntryDetailState
                        do {
                            current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(isLoading = false, isError = true)))
                        Unit
                    }
                }
            }
            19 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val events = (payload as BackViewModel).events
                started = true
                if (events.emit(this, BackEvent) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            20 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val events = (payload as DoneViewModel).events
                started = true
                if (events.emit(this, DoneEvent) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Returns the result of this_.k unchanged, or the resumed value when k suspended.
            21 -> {
                if (started) {
                    result.throwOnFailure()
                    return result
                }
                result.throwOnFailure()
                val this_ = payload as ye0
                started = true
                val outcome = this_.k(this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return outcome
            }
            22 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as k44
                started = true
                if (this_.O(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Runs a ScopedBlockLambda over the payload through coroutineScope. The scope's result
            // is used only to detect suspension, and the body always ends with Unit.
            23 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val this_ = payload as kq0
                started = true
                val block = ScopedBlockLambda(this_, null, 2)
                val scopeResult = coroutineScope(block, this)
                if (scopeResult === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Every path in this body returns Unit directly. started becomes true only when a
            // clipboard receives text, and the clipboard call's result is not checked.
            24 -> {
                val manager = payload as TextFieldSelectionManager
                when {
                    started -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        result.throwOnFailure()
                        // Removes the selected text from the field and hands it to the clipboard.
                        if (!manager.value.selection.collapsed && manager.editable && manager.visualTransformation !is PasswordVisualTransformation) {
                            // The text taken here is what later goes to the clipboard. It is set
                            // only when the condition above holds.
                            selectedText = manager.value.getSelectedText()
                            // The parts named textBefore and textAfter are joined by the builder,
                            // and the joined text becomes the field's new text.
                            val textBefore = manager.value.getTextBeforeSelection(manager.value.text.length)
                            val textAfter = manager.value.getTextAfterSelection(manager.value.text.length)
                            val builder = AnnotatedString.Builder(textBefore)
                            builder.append(textAfter)
                            val newText = builder.toAnnotatedString()
                            val cursor = manager.value.selection.min
                            // The new value pairs the rebuilt text with a collapsed TextRange at
                            // the cursor.
                            val newValue = TextFieldSelectionManager.createTextFieldValue(newText, TextRange(cursor, cursor))
                            // The new value goes through onValueChange before the handle state is
                            // reset and a.e is set, so the field change is published first.
                            manager.onValueChange.invoke(newValue)
                            manager.setHandleState(HandleState.None)
                            manager.a.e = true
                        }
                        // selectedText stays null when the condition above fails, so nothing
                        // reaches the clipboard in that case. A null clipboard also skips the
                        // copy.
                        if (selectedText != null) {
                            val clipboard = manager.clipboard
                            if (clipboard != null) {
                                val clipEntry = selectedText.toClipEntry()
                                started = true
                                clipboard.setClipEntry(clipEntry)
                            }
                        }
                        return Unit
                    }
                }
            }
            // The payload itself is the suspend block and is invoked with this instance as its
            // continuation. The else branch does the same for an lr0 payload.
            25 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val block = payload as wn1
                started = true
                if (block.invoke(
                        this,
                    ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Like case 7, collect is called and its value ignored, and the body reports
            // COROUTINE_SUSPENDED. The collector gets a fresh BooleanRef on every run.
            26 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val watcher = payload as StateWatcher
                started = true
                val collector = StateCollectorLambda(Ref.BooleanRef(), watcher, 6)
                watcher.state.flow.collect(collector, this)
                return COROUTINE_SUSPENDED
            }
            // Follows case 26's steps, but gives the collector a fresh ObjectRef for each run and
            // collects the tracker's state.
            27 -> {
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val ref = Ref.ObjectRef<Any?>()
                val tracker = payload as StateTracker
                val flow = tracker.state.flow
                val collector = StateCollectorLambda(ref, tracker, 13)
                started = true
                flow.collect(collector, this)
                return COROUTINE_SUSPENDED
            }
            else -> {
                // Reached for index 28 and for any index without its own branch. The payload must
                // be an lr0 or the cast fails.
                if (started) {
                    result.throwOnFailure()
                    return Unit
                }
                result.throwOnFailure()
                val action = payload as lr0
                started = true
                if (action.invoke(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }
}

/** Launches the body at [caseIndex] over [payload] in this scope, as each owner's start method does. */
@Suppress("UNCHECKED_CAST")
fun CoroutineScope.launchDispatch(payload: Any?, caseIndex: Byte) =
    launch(block = SuspendDispatch(payload, null, caseIndex) as suspend CoroutineScope.() -> Unit)
