package net.syririx.mematic.helpers

import android.content.Context
import android.content.SharedPreferences

/** The app's saved settings, by key. */
object PreferenceStore {
    private val preferences: SharedPreferences
        get() = App.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun get(key: String): Any? = preferences.all[key]

    fun contains(key: String): Boolean = preferences.contains(key)

    /** Stores a Boolean or a Long under the key. */
    fun set(value: Any, key: String) {
        when (value) {
            is Boolean -> preferences.edit().putBoolean(key, value).apply()
            is Long -> preferences.edit().putLong(key, value).apply()
            else -> throw IllegalArgumentException("Cannot store ${value.javaClass.name} under $key")
        }
    }

    fun put(value: Boolean, key: String) = set(value, key)
}
