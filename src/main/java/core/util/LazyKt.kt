/*
 * Creates a lazy value computed once under a lock, through SynchronizedLazyImpl.
 */
package core.util

public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
