/*
 * Raise: the raw input, the id parsed from it, and the executor that runs one backend call as an
 * Either.
 */
package unnamed

import arrow.core.Either
import kotlin.coroutines.Continuation

data class RaiseInput(val rawId: String)

@JvmInline
value class Values(val value: Long) {
    companion object {
        fun from(raw: String) = Either.catch { Values(raw.toLong()) }
    }
}

class RequestExecutor(val backend: Backend) {
    suspend fun execute(block: RunBlock): Either<Throwable, Unit> = Either.catch { block() }
}

class RunBlock(private val source: RequestExecutor, private val id: Long, completion: Continuation<Any?>?, index: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        source.backend.run(id)
    }
}
