package net.wellavik.libraries.android.classes

import android.content.Context

/**
 * Key under which the push token handler stores the device's push token in the default
 * preferences.
 */
private const val PUSH_TOKEN_KEY = "sharedPreferencesToken"

/**
 * The push token last saved for this device, or null before any was received.
 */
fun Context.getFirebaseInstanceToken(): String? =
    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE).getString(PUSH_TOKEN_KEY, null)
