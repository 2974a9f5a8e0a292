/*
 * Builds an unstarted Continuation<Unit> that runs a block taking a receiver. The wrapper is
 * chosen by the block's type and by the completion's context. intercepted() wraps a
 * ContinuationImpl with its context's interceptor and returns any other continuation unchanged.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <T> ((T, Continuation<T>) -> Any?).createCoroutineUnintercepted(
        receiver: T,
        completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl, so they can create their own
    // continuation directly.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // An empty context has no interceptor, so the restricted wrapper is enough.
        if (context === EmptyCoroutineContext)
            CreateCoroutineBlock(probeCompletion, this, receiver)
        else
            CreateCoroutineWithContext(probeCompletion, context, this, receiver)
    }
}

internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
        (this as? ContinuationImpl)?.intercepted() ?: this
