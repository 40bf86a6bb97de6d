package net.wellavik.launcher.presentation.screens.splash

import android.app.Activity
import android.content.Intent

interface SplashPresenter {
    fun handleDeepLink(activity: Activity)
    /**
     * Fetches remote config, then picks the next screen from the intent.
     */
    fun routeAfterConfigCheck(intent: Intent, forceRefresh: Boolean)
    /**
     * Drops a fetch still running, so a destroyed screen routes nothing.
     */
    fun dispose()
}
