/*
 * Declares handlers for location permission results; each reports whether the denial is final,
 * with no rationale left to show.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper

interface PermissionResultHandler {
    fun onLocationPermissionResult(activity: Activity,  grantResults: IntArray): Boolean
    fun onGeolocationPermissionResult(activity: Activity, geolocationManager: WebViewLocationHelper,  grantResults: IntArray): Boolean
}
