package net.wellavik.libraries.base.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Transform Long to Date.
 *
 * @param unit time unit (Default seconds).
 */
fun Long.toDate(unit: TimeUnit = TimeUnit.SECONDS) = Date(unit.toMillis(this))

/**
 * Transform Long a formatted String date using the certain pattern.
 *
 * @param format date pattern.
 * @param locale locale to define language and country.
 * @param unit time unit (Default seconds).
 */
fun Long.formatDate(
    format: String,
    locale: Locale = Locale.getDefault(),
    unit: TimeUnit = TimeUnit.SECONDS,
): String = SimpleDateFormat(format, locale)
                .format(Date(unit.toMillis(this)))
