/*
 * Declares typed get and put operations over string keys for booleans, strings, longs and ints;
 * the WithDefault getters let callers choose the value returned for a missing key.
 */
package net.wellavik.launcher.commons.data.utils

interface PreferenceStore {
	fun contains(key: String?): Boolean

	fun getBoolean(key: String?): Boolean
	fun putBoolean(key: String?, value: Boolean)

	fun getString(key: String?): String
	fun getStringWithDefault(key: String?, defaultValue: String?): String?
	fun putString(key: String?, value: String?)

	fun getLong(key: String?): Long
	fun getLongWithDefault(key: String?, defaultValue: Long): Long
	fun putLong(key: String?, value: Long)

	fun getIntWithDefault(key: String?, defaultValue: Int): Int
	fun putInt(key: String?, value: Int)
}
