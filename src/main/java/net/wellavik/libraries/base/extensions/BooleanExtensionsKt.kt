package net.wellavik.libraries.base.extensions

/**
 * Get 1 or 0 for certain conditions.
 */
fun Boolean.toInt() = if (this) 1 else 0

/**
 * Get on or off for certain conditions.
 */
fun Boolean.toOnOffString() = if (this) "on" else "off"

/**
 * 1 for true and 0 for false, as the tracking forms send it.
 */
fun Boolean.asInteger(): Int = toInt()

/**
 * "1" for true and "0" for false.
 */
fun Boolean.asText(): String = toInt().toString()

val Boolean.booleanToLong: Long get() = if (this) 1L else 0L

/**
 * Value sent for a feature flag in the experiments header: 1 when on, 0 when off.
 */
fun Boolean.toFlagValue(): Int = toInt()

/**
 * Only 1 is true.
 */
fun Int.toBoolean(): Boolean = this == 1
