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
import kotlinx.coroutines.flow.FlowCollector

class sl(var value: Float)
class oh2(@JvmField var o_2: Any?)
class gv2(val e: sl)
class ax2(val g: suspend (CoroutineScope) -> Any?)
class kq0(val block: suspend (CoroutineScope) -> Unit)

object t10 {
    fun G(damping: Float, stiffness: Float, threshold: Float, mask: Int) =
        Triple(if (mask and 1 != 0) 1f else damping, stiffness, threshold)

    fun i(payload: nj1, arg: Any?, continuation: Continuation<Any?>): Any? =
        payload.block.startCoroutineUninterceptedOrReturn(arg, continuation)

    fun J(text: cm): ClipData = ClipData.newPlainText(null, text.o)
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

class dt(private val painter: AsyncImagePainter) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        painter.state = value
    }
}

class cm(val o: String)

class am(text: cm) {
    private val builder = StringBuilder(text.o)
    fun a(text: cm) { builder.append(text.o) }
    fun f() = cm(builder.toString())
}

class TextFieldValue(val a: cm, val b: Long)

object lq4 {
    fun c(range: Long) = (range shr 32).toInt() == range.toInt()
    fun f(range: Long) = min((range shr 32).toInt(), range.toInt())
}

object qc1 {
    private fun upper(value: TextFieldValue) = max((value.b shr 32).toInt(), value.b.toInt())
    fun q(value: TextFieldValue) = cm(value.a.o.substring(lq4.f(value.b), upper(value)))
    fun s(value: TextFieldValue, maxChars: Int) = cm(value.a.o.substring(max(0, lq4.f(value.b) - maxChars), lq4.f(value.b)))
    fun r(value: TextFieldValue, maxChars: Int) = cm(value.a.o.substring(upper(value), min(value.a.o.length, upper(value) + maxChars)))
}

enum class ms1 { None }

object yc3

class je(private val clipboard: ClipboardManager) {
    fun a(clip: ClipData) = clipboard.setPrimaryClip(clip)
}

class cp4(var value: TextFieldValue, val c: (TextFieldValue) -> Unit, val h: je?, val f: Any?, private val editable: Boolean) {
    class Flags { @JvmField var e = false }

    val a = Flags()
    var handleState: ms1? = null
    fun l() = value
    fun h() = editable
    fun r(state: ms1) { handleState = state }

    companion object {
        fun b(text: cm, range: Long) = TextFieldValue(text, range)
    }
}
