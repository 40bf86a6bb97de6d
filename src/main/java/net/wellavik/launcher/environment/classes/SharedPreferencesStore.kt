/*
 * Adapts Android SharedPreferences to KeyValueStore, reading straight through and writing each
 * change with its own editor.
 */
package net.wellavik.launcher.environment.classes

import android.content.SharedPreferences
import net.wellavik.launcher.environment.interfaces.KeyValueStore

class SharedPreferencesStore(
    val preferences: SharedPreferences
) : KeyValueStore {
    override fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun getString(key: String, defaultValue: String): String {
        // The elvis keeps the return non-null even if the preferences hand back null for a stored
        // null value.
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun putInt(key: String, value: Int) {
        // An empty key is ignored, so putInt and remove do nothing when given "".
        if (key.isNotEmpty()) {
            val editor = preferences.edit()
            editor.putInt(key, value)
            // commit writes synchronously on the calling thread, so the value is persisted when
            // putInt returns; its success flag is not checked.
            editor.commit()
        }
    }

    override fun remove(key: String) {
        if (key.isNotEmpty()) {
            val editor = preferences.edit()
            editor.remove(key)
            editor.commit()
        }
    }
}
