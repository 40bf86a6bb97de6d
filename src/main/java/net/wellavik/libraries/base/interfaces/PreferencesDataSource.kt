package net.wellavik.libraries.base.interfaces

import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Typed access to named preference files. A value that was never stored reads as a Failure.
 */
interface PreferencesDataSource {

    fun <T : Any> getPreference(preferencesName: String, name: String, kClass: KClass<T>): Result<T?, CustomError>

    fun <T : Any> savePreference(preferencesName: String, name: String, value: T, kClass: KClass<T>)

    fun removePreference(preferencesName: String, name: String)
}
