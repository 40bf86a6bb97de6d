package net.wellavik.libraries.android.extensions

import android.content.Context
import android.net.Uri

// Link openers under the names callers use. Each hands the link to another app with ACTION_VIEW
// (see sendIntentUrl) and does nothing when no app can open it.

/**
 * False, opening nothing, for a null url.
 */
fun Context.openUrl(url: String?): Boolean = url != null && sendIntentUrl(url)

fun Context.openExternalUrl(url: String) = sendIntentUrl(url)

fun Context.openInBrowser(url: String) = sendIntentUrl(url)

fun Context.openWebLink(url: String) = sendIntentUrl(url)

fun Context.openUri(uri: Uri, mimeType: String? = null) = sendIntentUri(uri, mimeType)

/**
 * Opens [url] in a Custom Tab over the app.
 */
fun Context.openInAppBrowser(url: String) = Uri.parse(url).openInCustomTabs(this)

/**
 * Opens the dialer with [phone] filled in.
 */
fun Context.launchPhoneNumber(phone: String) = phoneCallTo(phone)
