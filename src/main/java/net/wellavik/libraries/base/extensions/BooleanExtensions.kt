package net.wellavik.libraries.base.extensions

/**
 * Get 1 or 0 for certain conditions.
 */
fun Boolean.toInt() = if (this) 1 else 0

/**
 * Get on or off for certain conditions.
 */
fun Boolean.toOnOffString() = if (this) "on" else "off"

val Boolean.booleanToLong: Long get() = if (this) 1L else 0L

/**
 * Only 1 is true.
 */
fun Int.toBoolean(): Boolean = this == 1
