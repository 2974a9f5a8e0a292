/*
 * A two-state continuation that runs a plain block as a coroutine body with an empty context. The
 * first resume calls the block, passing itself as the continuation. If the block suspends, the
 * second resume hands back its result. Any later resume throws.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class CreateCoroutineBlock<T>(
        completion: Continuation<T>,
        private val block: (T, Continuation<T>) -> Any?,
        private val receiver: T
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    /**
     * 0 means not started, 1 means waiting for the block's result, 2 means completed.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
            when (label) {
                0 -> {
                    // The label moves to 1 before the block runs, so a resume from inside the
                    // block lands in state 1.
                    label = 1
                    result.throwOnFailure()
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
