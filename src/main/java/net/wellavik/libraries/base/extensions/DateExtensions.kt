package net.wellavik.libraries.base.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Transform date to string.
 *
 * @param format desired format.
 * @param locale desired locale.
 */
fun Date.toDateString(
    format: Int,
    locale: Locale = Locale.getDefault()
): String = DateFormat.getDateInstance(format, locale).format(this)

/**
 * Transform date to string.
 *
 * @param format desired format.
 * @param locale desired locale.
 */
fun Date.toPatternString(
    format: String,
    locale: Locale = Locale.getDefault()
): String = SimpleDateFormat(format, locale).format(this)
