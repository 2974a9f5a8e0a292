/*
 * Wraps an exception as a failure value and rethrows it from one.
 */
package core.util

public fun createFailure(exception: Throwable): Any = Result.Failure(exception)

public fun throwOnFailure(value: Any?) {
    if (value is Result.Failure) throw value.exception
}
