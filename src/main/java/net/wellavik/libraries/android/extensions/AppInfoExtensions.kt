package net.wellavik.libraries.android.extensions

import android.content.Context
import android.os.Build

/**
 * The locale of this context's resources as language and country, e.g. "es_ES".
 */
fun Context.localeCode(): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales[0].toString()
    } else {
        @Suppress("DEPRECATION")
        resources.configuration.locale.toString()
    }
