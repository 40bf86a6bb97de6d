/*
 * Implements PreferenceStore over SharedPreferences. Missing keys read as false, an empty string,
 * 0L or the caller's default. Every write is committed synchronously, so it is stored before the
 * put returns.
 */
package net.wellavik.launcher.commons.data.utils

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPreferenceStore(
	private val sharedPreferences: SharedPreferences
) : PreferenceStore {

	override fun contains(key: String?): Boolean {
		return sharedPreferences.contains(key)
	}

	override fun getBoolean(key: String?): Boolean {
		return sharedPreferences.getBoolean(key, false)
	}

	override fun putBoolean(key: String?, value: Boolean) {
		// Null or empty keys are silently ignored here; the reads do not apply this check.
		if (!key.isNullOrEmpty()) {
			// commit = true blocks the calling thread until the write finishes, unlike apply.
			sharedPreferences.edit(commit = true) {
				putBoolean(key, value)
			}
		}
	}

	override fun getString(key: String?): String {
		// The elvis fallback keeps the result non-null for the String return type.
		return sharedPreferences.getString(key, "") ?: ""
	}

	override fun getStringWithDefault(key: String?, defaultValue: String?): String? {
		// Unlike getString, this may return null when the caller passes a null default.
		return sharedPreferences.getString(key, defaultValue)
	}

	override fun putString(key: String?, value: String?) {
		if (!key.isNullOrEmpty()) {
			sharedPreferences.edit(commit = true) {
				putString(key, value)
			}
		}
	}

	override fun getLong(key: String?): Long {
		return sharedPreferences.getLong(key, 0L)
	}

	override fun getLongWithDefault(key: String?, defaultValue: Long): Long {
		return sharedPreferences.getLong(key, defaultValue)
	}

	override fun putLong(key: String?, value: Long) {
		if (!key.isNullOrEmpty()) {
			sharedPreferences.edit(commit = true) {
				putLong(key, value)
			}
		}
	}

	override fun getIntWithDefault(key: String?, defaultValue: Int): Int {
		return sharedPreferences.getInt(key, defaultValue)
	}

	override fun putInt(key: String?, value: Int) {
		if (!key.isNullOrEmpty()) {
			sharedPreferences.edit(commit = true) {
				putInt(key, value)
			}
		}
	}
}
