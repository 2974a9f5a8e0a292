/*
 * Encodes an outcome without a wrapper for success: a success is the raw value and a failure is a
 * Failure holding its Throwable. Callers test the outcome with isFailure or exceptionOrNull. Two
 * Failures are equal when their exceptions are equal.
 */
package core.util

import java.io.Serializable

public class Result private constructor() : Serializable {

    @PublishedApi
    internal class Failure(
        @PublishedApi
        @JvmField
        internal val exception: Throwable
    ) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    @PublishedApi
    internal companion object {
        public inline fun success(value: Any?): Any? = value
        public inline fun exceptionOrNull(value: Any?): Throwable? = when (value) {
            is Failure -> value.exception
            else -> null
        }
        public inline fun isFailure(value: Any?): Boolean = value is Failure
    }
}
