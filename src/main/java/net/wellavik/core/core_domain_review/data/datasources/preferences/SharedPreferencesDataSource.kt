/*
 * Stores, reads and removes single typed values in the app's private SharedPreferences file named
 * by preferencesName, looked up on every call. A read checks that the key exists before choosing a
 * getter from the requested KClass. A write chooses the putter from the value's runtime type and
 * commits with apply.
 */
package net.wellavik.core.core_domain_review.data.datasources.preferences

import android.content.Context
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.PreferencesDataSource

/**
 * PreferencesDataSource over the app's SharedPreferences files, one file per preferencesName.
 * Boolean, Int, Long, Float and String values are supported; a missing key reads as NotFound.
 */
class SharedPreferencesDataSource(private val context: Context) : PreferencesDataSource {

    private fun preferences(preferencesName: String) =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getPreference(preferencesName: String, name: String, kClass: KClass<T>): Result<T?, CustomError> {
        val preferences = preferences(preferencesName)
        // Checked first so that an absent key comes back as NotFound rather than as the getter's
        // fallback, such as false or 0.
        if (!preferences.contains(name)) return Failure(NotFound())
        return try {
            // Only these five classes are read; any other, such as Double, yields Unexpected
            // wrapping an IllegalArgumentException.
            when (kClass) {
                Boolean::class -> Success(preferences.getBoolean(name, false) as T)
                Int::class -> Success(preferences.getInt(name, 0) as T)
                Long::class -> Success(preferences.getLong(name, 0L) as T)
                Float::class -> Success(preferences.getFloat(name, 0f) as T)
                String::class -> Success(preferences.getString(name, null) as T?)
                else -> Failure(Unexpected(IllegalArgumentException("Unsupported preference type $kClass")))
            }
        } catch (exception: ClassCastException) {
            // SharedPreferences getters throw ClassCastException when the key holds another type,
            // for example an Int read as Long; that becomes Unexpected instead of escaping.
            Failure(Unexpected(exception))
        }
    }

    override fun <T : Any> savePreference(preferencesName: String, name: String, value: T, kClass: KClass<T>) {
        val editor = preferences(preferencesName).edit()
        // Dispatches on the value itself, and kClass only feeds the error message; an unsupported
        // type throws before apply, so nothing is written.
        when (value) {
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            is String -> editor.putString(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type $kClass")
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getPreference already sees the value.
        editor.apply()
    }

    override fun removePreference(preferencesName: String, name: String) {
        preferences(preferencesName).edit().remove(name).apply()
    }
}
