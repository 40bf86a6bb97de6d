/*
 * Minimal key-value storage contract, and getBoolean and getInt fall back to false and 0 when no
 * default is passed.
 */
package net.wellavik.launcher.environment.interfaces

interface KeyValueStore {
    fun contains(key: String): Boolean
    fun getString(key: String, defaultValue: String): String
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun getInt(key: String, defaultValue: Int = 0): Int
    fun putInt(key: String, value: Int)
    fun remove(key: String)
}
