/*
 * Jobs that use the Android host directly: the app booted from the manifest, the converters it injects,
 * preference sync through the started Koin, screen messages and cut to the clipboard.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RuntimeEnvironment

class AppTest : AppHostTest() {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun appStartsKoinAndEachConverterBindingGivesItsOwnObject() {
        assertTrue(context is App)
        val koin = GlobalContext.get()
        assertSame(PlayTokenToQueue, koin.get<Converter<PlayToken, Queue>>(named("queue")))
        assertSame(TilesResponseToPaginationState, koin.get<Converter<TilesResp, PaginationState>>(named("pagination")))
        assertSame(PaginationStateToCanLoad, koin.get<Converter<PaginationState, Boolean>>(named("canLoad")))
        assertSame(NewLicenseTokenToTileLicenseToken, koin.get<Converter<NewLicenseToken, TileLicenseToken>>(named("licenseToken")))
        val a = Tile.Id("a")
        val b = Tile.Id("b")
        assertEquals(Queue(listOf(b)), koin.get<Converter<PlayToken, Queue>>(named("queue")).convert(PlayToken(listOf(a, b), 1)))
        assertEquals(TileLicenseToken(a, "t"), koin.get<Converter<NewLicenseToken, TileLicenseToken>>(named("licenseToken")).convert(NewLicenseToken("a", "t")))

        val flags = koin.get<Converter<Context, Cache<String, Boolean>>>(named("booleanCache")).convert(context)
        val texts = koin.get<Converter<Context, Cache<String, String>>>(named("stringCache")).convert(context)
        flags.put("seen", true)
        texts.put("name", "tile")
        assertEquals(true, flags.get("seen"))
        assertEquals("tile", texts.get("name"))
        val liked = koin.get<Converter<Context, Cache<Tile.Id, Pref<Map<Tile.Id, List<Tile.Id>>>>>>(named("likedPool")).convert(context)
        liked.get(a)!!.set(mapOf(a to listOf(b)))
        assertEquals(mapOf(a to listOf(b)), liked.get(a)!!.get())

        val validator = koin.get<Validator<CreditsParams>>()
        assertTrue(validator.validate(CreditsParams(a, 1)))
        assertFalse(validator.validate(CreditsParams(a, 0)))
        assertFalse(validator.validate(CreditsParams(Tile.Id(" "), 1)))
    }

    @Test
    fun paginationAllowsLoadingOnlyWhileAPageIsLeft() {
        val koin = GlobalContext.get()
        val pagination = koin.get<Converter<TilesResp, PaginationState>>(named("pagination"))
        val canLoad = koin.get<Converter<PaginationState, Boolean>>(named("canLoad"))
        assertEquals(PaginationState(3), pagination.convert(TilesResp(emptyList(), 2, 3)))
        assertEquals(PaginationState(null), pagination.convert(TilesResp(emptyList(), 3, 3)))
        assertTrue(canLoad.convert(PaginationState(3)))
        assertFalse(canLoad.convert(PaginationState(3, isLoading = true)))
        assertFalse(canLoad.convert(PaginationState(null)))
    }

    @Test
    fun preferenceSyncStoresTheTrimmedChoiceAndSkipsAnEmptyOne() {
        val store = GlobalContext.get().get<ValueStore>() as ValueStoreImpl
        val selection = MutableStateFlow("  ")
        val scope = CoroutineScope(Dispatchers.Unconfined)
        PreferenceSync(SelectionHolder(SelectionState(selection)), scope).sync()
        assertNull(store.values().value)
        selection.value = " dark "
        assertEquals("dark", store.values().value)
        scope.cancel()
    }

    @Test
    fun screenEventsDismissOrShowTheResolvedMessage() = runBlocking {
        var dismissed = false
        val host = MessageHost()
        val step = ChainedSuspendStep({ dismissed = true }, host, context, 1)
        step.emit(DismissEvent)
        assertTrue(dismissed)
        step.emit(MessageEvent(android.R.string.ok))
        assertEquals("OK", host.message)
        step.emit(MessageEvent("Saved"))
        assertEquals("Saved", host.message)
    }

    @Test
    fun cutMovesTheSelectionToTheClipboard() = runBlocking {
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        val changes = mutableListOf<TextFieldValue>()
        fun field(start: Int, end: Int, transformation: Any?) =
            TextFieldSelectionManager(TextFieldValue(AnnotatedString("hello world"), TextRange(start, end)), { changes += it }, Clipboard(clipboard), transformation, true)

        val cut = field(6, 11, null)
        runDispatch(cut, 24)
        assertEquals("hello ", changes.single().text)
        assertEquals(TextRange(6, 6), changes.single().selection)
        assertEquals("world", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(cut.a.e)

        runDispatch(field(3, 3, null), 24)
        runDispatch(field(0, 5, PasswordVisualTransformation), 24)
        assertEquals(1, changes.size)
        assertEquals("world", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
