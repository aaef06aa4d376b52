/*
 * Lambdas of the image loading and scoped bodies: the painter's request and loader, the transform
 * that emits each loaded result, scoped blocks, and the per-frame animation block.
 */
package unnamed

import coil.compose.AsyncImagePainter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ProviderLambda(private val painter: AsyncImagePainter, index: Int) : () -> Any? {
    override fun invoke(): Any? = painter.request
}

class ScopeLambda(private val x: Any?, completion: Continuation<Any?>?, private val index: Int) : suspend (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?): Any? = when (index) {
        9 -> (x as AsyncImagePainter).imageLoader(arg)
        else -> (x as suspend (CoroutineScope) -> Any?)(arg as CoroutineScope)
    }
}

class TransformLambda(private val loader: suspend (Any?) -> Any?, completion: Continuation<Any?>?, index: Int) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) = collector.emit(loader(value))
}

class ScopedBlockLambda(private val block: kq0, completion: Continuation<Any?>?, index: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = block.block(scope)
}

class AnimationBlockLambda(index: Int) : (Any?) -> Unit {
    override fun invoke(frame: Any?) {}
}
