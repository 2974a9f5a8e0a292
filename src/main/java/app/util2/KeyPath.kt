/*
 * KeyPath adds writing to reading; instances and values are untyped and nullable.
 */
package app.util2

/** Reads a value of an instance. */
interface ReadableKeyPath {
    fun get(instance: Any?): Any?
}

/** Reads and writes a value of an instance. */
interface KeyPath : ReadableKeyPath {
    fun set(instance: Any?, value: Any?)
}
