package net.wellavik.libraries.android.classes

import android.content.Context
import android.provider.Settings

/**
 * Key under which the push token handler stores the device's push token in the default
 * preferences.
 */
private const val PUSH_TOKEN_KEY = "sharedPreferencesToken"

/**
 * The device's ANDROID_ID, or null when the system has none.
 */
fun getDeviceId(context: Context): String? =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

/**
 * The push token last saved for this device, or null before any was received.
 */
fun Context.getFirebaseInstanceToken(): String? =
    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE).getString(PUSH_TOKEN_KEY, null)
