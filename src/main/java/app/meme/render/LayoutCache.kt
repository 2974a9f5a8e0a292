/*
 * Process-wide cache of StaticLayouts, keyed by the strings that TextLayouts.createLayout builds.
 * Because sizeOf returns 1, the limit of 50 counts entries, and the least recently used entry is
 * evicted first.
 */
package app.meme.render

import android.text.StaticLayout
import android.util.LruCache

internal object LayoutCache {
    private val cache = object : LruCache<Any, Any>(50) {
        override fun sizeOf(key: Any, value: Any): Int {
            return 1
        }

        override fun entryRemoved(evicted: Boolean, key: Any, oldValue: Any, newValue: Any?) {}
        override fun create(key: Any): Any? {
            return null
        }
    }

    /**
     * A miss returns null, because create supplies no value.
     */
    fun get(key: String): StaticLayout? {
        return cache[key] as StaticLayout?
    }

    fun put(key: String, layout: StaticLayout) {
        cache.put(key, layout)
    }
}
