package app.util2

/** Reads a value of an instance. */
interface FloatKeyPath {
    fun get(instance: Any?): Any?
}

/** Reads and writes a value of an instance. */
interface KeyPath : FloatKeyPath {
    fun set(instance: Any?, value: Any?)
}
