/*
 * Parses the raw id, then executes a run block with it; either failure short-circuits to Left.
 */
package unnamed

import arrow.core.Either
import arrow.core.raise.either

class RaiseRunner(
    private val source: RequestExecutor,
) {
    suspend fun runRaise(input: RaiseInput): Either<Any?, Unit> = either {
        val id = Values.from(input.rawId).bind().value
        source.execute(RunBlock(source, id, null, 1)).bind()
    }
}
