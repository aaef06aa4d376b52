/*
 * Stand-ins for shrunk library classes whose own step a caller hands in as a suspend block: each
 * runs that block with the caller's continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class p50(val block: suspend (Int) -> Any?) { fun c(mode: Int, continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(mode, continuation) }
class xr0(val block: suspend () -> Any?) { fun e(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class at(val block: suspend () -> Any?) { fun a(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class l82(val block: suspend () -> Any?) { fun a(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class ye0(val block: suspend () -> Any?) { fun k(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class k44(val block: suspend () -> Any?) { fun O(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class wn1(val block: suspend () -> Any?) { operator fun invoke(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class lr0(val block: suspend () -> Any?) { operator fun invoke(continuation: Continuation<Any?>): Any? = block.startCoroutineUninterceptedOrReturn(continuation) }
class nj1(val block: suspend (Any?) -> Any?)
