package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore

/**
 * Counts the app's living activities. When the last one is destroyed the in-memory user is reset,
 * so a later launch in the same process starts from the web session again instead of the user
 * kept from the closed one.
 */
class ActivityLifecycleTracker(private val userDataStore: UserDataStore) : Application.ActivityLifecycleCallbacks {

    private var createdActivities = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdActivities++
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdActivities--
        // A configuration change recreates the activity, so that destroy does not end the app.
        if (createdActivities == 0 && !activity.isChangingConfigurations) {
            userDataStore.reset()
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
