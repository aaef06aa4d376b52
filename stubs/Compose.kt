/*
 * Stand-ins for the shrunk Jetpack Compose classes that the app calls: animation states and specs
 * that jump straight to their target (no frames are drawn), the text field's value and selection,
 * the cut-to-clipboard manager, and the painter's state collector.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import coil.compose.AsyncImagePainter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class sl(var value: Float)
class oh2(@JvmField var o_2: Any?)
class gv2(val e: sl)
class ax2(val g: suspend (CoroutineScope) -> Any?)
class kq0(val block: suspend (CoroutineScope) -> Unit)

fun spring(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float, mask: Int) =
    Triple(if (mask and 1 != 0) 1f else dampingRatio, stiffness, visibilityThreshold)

object t10 {
    fun i(payload: nj1, arg: Any?, continuation: Continuation<Any?>): Any? =
        payload.block.startCoroutineUninterceptedOrReturn(arg, continuation)
}

object gb1 {
    fun l(state: sl, target: Float, spec: Any?, sequential: Boolean, block: (Any?) -> Unit, continuation: Continuation<Any?>): Any? {
        state.value = target
        block(state)
        return Unit
    }
}

object kk {
    fun a(state: sl, target: Float, spec: Any?, velocity: Any?, continuation: Continuation<Any?>, mask: Int): Any? {
        state.value = target
        return Unit
    }
}

/**
 * Emits block's value once and then completes. Compose's snapshotFlow instead keeps emitting
 * whenever a snapshot state read by block changes to a new value.
 */
fun snapshotFlow(block: () -> Any?): Flow<Any?> = flow { emit(block()) }

class dt(private val painter: AsyncImagePainter) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        painter.state = value
    }
}

/**
 * Holds only the text. Unlike Compose's AnnotatedString, it keeps no span or paragraph styles, and
 * Builder.append carries only text across.
 */
class AnnotatedString(val text: String) {
    class Builder(text: AnnotatedString) {
        private val builder = StringBuilder(text.text)
        fun append(text: AnnotatedString) { builder.append(text.text) }
        fun toAnnotatedString() = AnnotatedString(builder.toString())
    }
}

fun AnnotatedString.toClipEntry(): ClipData = ClipData.newPlainText(null, text)

@JvmInline
value class TextRange(private val packedValue: Long) {
    val start get() = (packedValue shr 32).toInt()
    val end get() = packedValue.toInt()
    val collapsed get() = start == end
    val min get() = min(start, end)
    val max get() = max(start, end)
}

/**
 * Accepts a negative start or end without a check, whereas Compose's TextRange throws
 * IllegalArgumentException for them.
 */
fun TextRange(start: Int, end: Int) = TextRange((start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL))

class TextFieldValue(val annotatedString: AnnotatedString, val selection: TextRange) {
    val text get() = annotatedString.text
}

fun TextFieldValue.getSelectedText() = AnnotatedString(text.substring(selection.min, selection.max))
fun TextFieldValue.getTextBeforeSelection(maxChars: Int) =
    AnnotatedString(text.substring(max(0, selection.min - maxChars), selection.min))
fun TextFieldValue.getTextAfterSelection(maxChars: Int) =
    AnnotatedString(text.substring(selection.max, min(text.length, selection.max + maxChars)))

enum class HandleState { None }

object PasswordVisualTransformation

class Clipboard(private val clipboard: ClipboardManager) {
    fun setClipEntry(clip: ClipData) = clipboard.setPrimaryClip(clip)
}

class TextFieldSelectionManager(
    var value: TextFieldValue,
    val onValueChange: (TextFieldValue) -> Unit,
    val clipboard: Clipboard?,
    val visualTransformation: Any?,
    val editable: Boolean,
) {
    class Flags { @JvmField var e = false }

    val a = Flags()
    private var handleState: HandleState? = null
    fun setHandleState(state: HandleState) { handleState = state }

    companion object {
        fun createTextFieldValue(text: AnnotatedString, selection: TextRange) = TextFieldValue(text, selection)
    }
}
