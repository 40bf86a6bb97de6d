package net.wellavik.libraries.base.extensions

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Locale

private val EMAIL_REGEX = Regex(
    "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
)

/**
 * True when the whole text is an email address, e.g. "ana@mail.com".
 */
fun String.isValidEmail(): Boolean = EMAIL_REGEX.matches(this)

/**
 * The first character in upper case, e.g. "your request" gives "Your request".
 */
fun String.capitalized(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/**
 * URL-decodes the text as UTF-8 ("%7B%22a%22%3A1%7D" gives "{\"a\":1}").
 */
fun String.decodeUrl(): String = URLDecoder.decode(this, "UTF-8")

/**
 * Parses the text as a JSON object; throws when it is not one.
 */
fun String.toJsonObject(): JsonObject = JsonParser.parseString(this).asJsonObject

/**
 * True when the whole text matches the regular expression [pattern]. A null text never matches.
 */
fun String?.matchesPattern(pattern: String): Boolean = this != null && Regex(pattern).matches(this)

/**
 * Compares dotted version numbers part by part as numbers, a missing part counting as 0:
 * "8.17.2" against "8.18" is MINOR, against "8.17.2.0" EQUALS and against "8.9.9" MAJOR.
 */
fun String.compareVersions(other: String): VersionUpdateLevel {
    val mine = split(".").map { it.trim().toIntOrNull() ?: 0 }
    val theirs = other.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (index in 0 until maxOf(mine.size, theirs.size)) {
        val result = mine.getOrElse(index) { 0 }.compareTo(theirs.getOrElse(index) { 0 })
        if (result != 0) return VersionUpdateLevel.fromInt(result)
    }
    return VersionUpdateLevel.EQUALS
}

/**
 * Rewrites a date given as [inputPattern] (by default "yyyy-MM-dd") in [outputPattern]; null when
 * the text is null or not such a date.
 */
fun String?.convertDateFormat(
    outputPattern: String,
    inputPattern: String = "yyyy-MM-dd",
    locale: Locale = Locale.getDefault()
): String? = this?.let {
    runCatching { SimpleDateFormat(inputPattern, locale).parse(it) }.getOrNull()
        ?.let { date -> SimpleDateFormat(outputPattern, locale).format(date) }
}
