/*
 * The same two-state machine as CreateCoroutineBlock. It extends ContinuationImpl with an explicit
 * context, so the context's interceptor can wrap it. The first resume runs the block, a second one
 * returns the block's result, and any later resume throws.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CreateCoroutineWithContext<T>(
        completion: Continuation<T>,
        context: CoroutineContext,
        private val block: (T, Continuation<T>) -> Any?,
        private val receiver: T
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                0 -> {
                    label = 1
                    result.throwOnFailure()
                    // Whatever the block returns is passed straight back, including a suspension
                    // marker. A failed first result is rethrown before the block runs.
                    block(receiver, this)
                }
                1 -> {
                    label = 2
                    result.throwOnFailure()
                    result.getOrNull()
                }
                else -> error("This coroutine had already completed")
            }
}
