package net.wellavik.libraries.android.extensions

import android.content.Context
import android.os.Build
import android.webkit.WebView

/**
 * The device's ANDROID_ID, sent to the servers as the customer user id.
 */
fun Context.getAndroidId(): String = customerUserId()

/**
 * The app's versionName, or "" when the package cannot be read.
 */
fun Context.getAppVersionName(): String = appVersion()

/**
 * The user agent this WebView sends, or null when it cannot be read. The WebView is destroyed
 * afterwards.
 */
fun WebView.getUserAgent(): String? = userAgent()

/**
 * The user agent a fresh WebView sends, which the sign-in modules pass on to the servers; "" when
 * it cannot be read. The WebView is destroyed afterwards, and must be built on the main thread.
 */
fun webViewDomain(webView: WebView): String = webView.userAgent() ?: ""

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

/**
 * Applies the language and country to the process default and to this context's resources, as
 * setLocale does.
 */
fun Context.setLocale2(langStorage: String, countryStorage: String) = setLocale(langStorage, countryStorage)

fun Context.updateLocale(language: String, country: String) = setLocale(language, country)
