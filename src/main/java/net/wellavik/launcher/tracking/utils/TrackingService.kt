/*
 * Declares the tracking calls used across the launcher: impressions, clicks, shows, screens, named
 * and custom events, user identity and properties, and routes to Branch, analytics and Firebase.
 * Several methods accept nullable arguments and leave their handling to each implementation.
 */
package net.wellavik.launcher.tracking.utils

import android.content.Context
import net.wellavik.data.base.TrackingInfo
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.tracking.model.TrackClicks
import net.wellavik.launcher.tracking.model.TrackImpressions
import net.wellavik.launcher.tracking.model.TrackShowTracking

interface TrackingService {

    fun trackInfo(trackingInfo: TrackingInfo?)
    fun trackImpressions(impressions: TrackImpressions?)
    fun trackShow(trackingParams: TrackShowTracking)
    fun trackClick(click: TrackClicks?)
    fun trackScreen(screenName: String)
    fun flushTracking()
    fun trackProviders(params: ProvidersTrackingParams?)
    fun trackEvent(eventName: String)
    /**
     * Only the context is required; name, item and the Firebase component may all be null.
     */
    fun trackEventToBranch(
        context: Context,
        name: String?,
        item: String?,
        firebaseEventComponent: String?
    )

    fun trackEventToAnalytics(
        context: Context,
        name: String?,
        metadata: String?,
        firebaseEventComponent: String?
    )

    fun trackUser(userId: String)
    fun startTracking()
    fun setUserProperty(name: String, userTypeAttribute: String)
    /**
     * Both maps may be null; the page is then tracked without them.
     */
    fun trackCustomEvent(
        title: String?,
        url: String?,
        path: String?,
        reduced: String?,
        contentGroups: Map<String, String>?,
        customDimensions: Map<String, String>?
    )

    /**
     * eventName and eventValue default to null, so callers may pass just the context and current
     * screen.
     */
    fun trackCustomEventToFirebase(
        context: Context,
        currentScreen: String?,
        eventName: String? = null,
        eventValue: String? = null
    )

    /**
     * The result comes back through the callback rather than as a return value, so it may arrive
     * after this call returns.
     */
    fun resolveOriginZone(originZone: OriginZone, callback: (String) -> Unit)
}
