/*
 * Creates a secondary FirebaseApp named PUSH_NOTIFICATIONS_TAG from values supplied by
 * KaluesProvider. FirebaseTokenHandler later looks the app up by that same name.
 */
package net.wellavik.launcher.commons.utils

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import net.wellavik.planner.cpp.KaluesProvider
import timber.log.Timber

class PushNotificationsInitializer {

    companion object {
        val PUSH_NOTIFICATIONS_TAG = "[PUSH_NOTIFICATIONS]"
    }

    fun initialize(context: Context) {
        Timber.tag("DEVICE_TOKEN").d("Initializing new Firebase custom app for Push Notifications...")
        initFirebaseApp(context)
    }

    private fun initFirebaseApp(context: Context) {
        val pushNotificationFirebaseProperties = KaluesProvider

        // The value returned by firebaseProjectApiKey() is what gets passed to setApiKey below.
        val pushNotificationFirebaseAppName = pushNotificationFirebaseProperties.firebaseProjectApiKey()

        val pushNotificationFirebaseAppId = pushNotificationFirebaseProperties.firebaseProjectAppId()

        val options = FirebaseOptions.Builder()
                .setApiKey(pushNotificationFirebaseAppName)
                .setApplicationId(pushNotificationFirebaseAppId)
                .build()

        // FirebaseApp throws when a name is already in use, so this must run only once per
        // process.
        FirebaseApp.initializeApp(context, options, PUSH_NOTIFICATIONS_TAG)
    }
}
