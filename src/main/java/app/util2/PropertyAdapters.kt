/*
 * Adapts Kotlin reflection properties to ReadableKeyPath and KeyPath and chains them, so a nested
 * property can be read or written on an untyped instance. A composed getter applies the left path
 * and feeds its result to next. A composed setter reads the intermediate object through the left
 * path and reads or writes next on that object.
 */
package app.util2

import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

@Suppress("UNCHECKED_CAST")
fun KProperty1<*, *>.asGetter(): ReadableKeyPath {
    return object : ReadableKeyPath {
        override fun get(instance: Any?): Any? {
            // Casting away the star projections lets any instance through, so a receiver of the
            // wrong type fails only when get is called.
            return (this@asGetter as KProperty1<Any?, Any?>).get(instance)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun KMutableProperty1<*, *>.asSetter(): KeyPath {
    return object : KeyPath {
        override fun get(instance: Any?): Any? {
            return (this@asSetter as KMutableProperty1<Any?, Any?>).get(instance)
        }

        override fun set(instance: Any?, value: Any?) {
            (this@asSetter as KMutableProperty1<Any?, Any?>).set(instance, value)
        }
    }
}

fun getWith(instance: Any?, key: ReadableKeyPath): Any? {
    return key.get(instance)
}

fun ReadableKeyPath.composeGetters(next: ReadableKeyPath): ReadableKeyPath {
    return object : ReadableKeyPath {
        override fun get(instance: Any?): Any? {
            // A null from the first step is passed to next as its instance.
            return next.get(this@composeGetters.get(instance))
        }
    }
}

fun KProperty1<*, *>.composeGetterSources(next: KProperty1<*, *>): ReadableKeyPath {
    return asGetter().composeGetters(next.asGetter())
}

fun ReadableKeyPath.composeSetters(next: KeyPath): KeyPath {
    return object : KeyPath {
        override fun get(instance: Any?): Any? {
            return next.get(this@composeSetters.get(instance))
        }

        override fun set(instance: Any?, value: Any?) {
            // Only the final step is written. For example, with a path to address and a setter for
            // city, the address object found on instance has its city changed in place.
            next.set(this@composeSetters.get(instance), value)
        }
    }
}

fun ReadableKeyPath.composeGetterWithSetter(next: KMutableProperty1<*, *>): KeyPath {
    return composeSetters(next.asSetter())
}

fun KProperty1<*, *>.composeSourceWithSetter(next: KMutableProperty1<*, *>): KeyPath {
    return asGetter().composeSetters(next.asSetter())
}

fun setWith(instance: Any?, key: KeyPath, value: Any?) {
    key.set(instance, value)
}
