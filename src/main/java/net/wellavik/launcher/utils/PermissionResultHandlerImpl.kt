/*
 * Handles location permission results from two entry points. Each reports whether the denial looks
 * permanent: denied, with no rationale to show, on API levels above M. The plain handler finishes
 * a PermissionActivity and posts a dismissed event when nothing is denied. The geolocation handler
 * restarts location updates for the top planner screen when granted, or hides the providers
 * spotlight when denied.
 */
package net.wellavik.launcher.utils

import android.Manifest
import android.app.Activity
import android.os.Build
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.presentation.screens.providers.ProvidersSectionView
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.views.activities.PermissionActivity
import net.wellavik.libraries.android.extensions.hasAnyPermissionDenied
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event

internal class PermissionResultHandlerImpl(private val plannerDeepNavigationController: PlannerDeepNavigation, private val sharedEvents: EventsStreams)
    : PermissionResultHandler {

    override fun onLocationPermissionResult(activity: Activity, grantResults: IntArray): Boolean {
        val permissionDenied = grantResults.hasAnyPermissionDenied()
        // shouldShowRequestPermissionRationale returns false both after "don't ask again" and
        // before any request, so this check relies on running right after a denial.
        val alwaysDenied = Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && permissionDenied
        if (activity is PermissionActivity) {
            // The activity is finished whether the permission was granted or denied.
            activity.finish()
        }
        if (!permissionDenied) {
            sharedEvents.dismissed.postValue(Event(true))
        }
        return alwaysDenied
    }

    override fun onGeolocationPermissionResult(activity: Activity, geolocationManager: WebViewLocationHelper, grantResults: IntArray): Boolean {
        val permissionDenied = grantResults.hasAnyPermissionDenied()
        val alwaysDenied = Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && permissionDenied

        val activeNavigationItem = plannerDeepNavigationController.getTopScreen()
        if (!permissionDenied) {
            // A null top screen skips the update.
            activeNavigationItem?.let(geolocationManager::requestLocationUpdate)
        } else if (activeNavigationItem is ProvidersSectionView) {
            activeNavigationItem.getVendorsView()?.hideSpotlight()
        }
        return alwaysDenied
    }
}
