/*
 * Computes a value on first access and caches it, with a volatile read first and a locked recheck
 * after, on a lock that defaults to the instance itself. A private sentinel marks the uncomputed
 * state, so null can be cached too.
 */
package core.util

import java.io.Serializable

/** Marks a value that is not computed yet. */
private object UNINITIALIZED_VALUE

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var cachedValue: Any? = UNINITIALIZED_VALUE
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = cachedValue
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // Rechecks under the lock, because another thread may have stored the value after
                // the unlocked read.
                val _v2 = cachedValue
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // The initializer is dropped only after a value is stored, so a throwing
                    // initializer caches nothing and the next access retries.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
