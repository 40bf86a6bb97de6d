/*
 * Builds JavaScript snippets from tracking models and runs them in a tracking WebView, and
 * forwards named events to Firebase, AppsFlyer and the Facebook logger. The script builders escape
 * each text field for JavaScript and serialize custom dimensions and content groups through
 * JSONObject. When a pending deep link matches, they swap the default trackPTrafico call for a
 * deep link script, which consumes the deep link state. The track* overrides turn a model into a
 * script and pass it to trackEvent, which posts to the handler before the WebView runs it.
 * startTracking sets up Crashlytics, Facebook and comScore, and the cookie helpers write values
 * through the cookie store.
 */
package net.wellavik.launcher.tracking.utils

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import com.appsflyer.AppsFlyerLib
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

import net.wellavik.data.base.TrackingInfo
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FacebookSdkInitializer
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.tracking.customviews.TrackingWebView
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.tracking.model.TrackClicks
import net.wellavik.launcher.tracking.model.TrackImpressions
import net.wellavik.launcher.tracking.model.TrackShowTracking
import net.wellavik.planner.cpp.KaluesProvider

import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONObject

/**
 * The only mutable state the script builders share is the deep link tracker, which a matching
 * build resets, so the order of builds decides which script consumes a pending deep link.
 */
class AnalyticsTracker(
    private val context: Context,
    private val flagSystemManager: FeatureFlags,
    private val deepLinkTracker: DeepLinkTracker,
    private val appEventsLogger: AppEventsLogger,
    private val facebookUtils: FacebookSdkInitializer,
    private val cookiesManager: CookieStore,
    private val handler: Handler,
    private val userProvider: UserDataStore,
    private val remoteConfigManager: RemoteConfigManager,
    private val commonWebUtils: UserAgentProvider,
    private val preferenceUtils: PreferenceStore,
) : TrackingService {

    /**
     * Created on first access, which happens in trackScreen, flushTracking, resolveOriginZone or
     * inside a posted trackEvent runnable; WebView creation belongs on the UI thread, so that
     * first access should come from there.
     */
    private val customViews by lazy {
        TrackingWebView(context, userProvider, remoteConfigManager, flagSystemManager, commonWebUtils, preferenceUtils)
    }

    /**
     * Turns the impression list into comma-separated JSON string literals without surrounding
     * brackets, so [a, b"c] becomes "a","b\"c"; the caller adds the brackets. A null model or an
     * empty list gives an empty string.
     */
    fun getTrackImpressionsWithTrackerJson(trackImpressionsWithTracker: TrackImpressions?): String {
        val trackImpressions = trackImpressionsWithTracker?.trackImpressions
        val impressions = if (!trackImpressions.isNullOrEmpty()) {
            buildList {
                trackImpressions.forEach { click: String ->
                    val escapedString = StringEscapeUtils.escapeJson(click)
                    val dueString = "\"$escapedString\""
                    add(dueString)
                }
            }.joinToString(separator = ",")
        } else {
            ""
        }
        return impressions
    }

    /**
     * With a non-empty impression list, returns a data object that adds a trackImpressions array
     * to the usual fields; otherwise the whole result comes from getTrackingScript, which has no
     * such key.
     */
    fun getImpressionsScript(trackImpressions: TrackImpressions?): String {
        val reduced = trackImpressions?.reduced.orEmpty()

        val customDimensions = getCustomDimensions(trackImpressions)
        val contentGroups = getContentGroups(trackImpressions)

        val trackImpressionsList: List<String>? = trackImpressions?.trackImpressions
        val script = if (trackImpressionsList.isNullOrEmpty() == false) {
            val escapedReduced = StringEscapeUtils.escapeEcmaScript(reduced)
            var eventTrackerScript = "trackPTrafico(\"$escapedReduced\");"
            val deepLink = deepLinkTracker.getUrl()
            val isDeeplinkNotEmpty = deepLink.isNullOrEmpty() == false
            // A pending deep link whose URL contains this path replaces the trackPTrafico call
            // with the deep link script and is then reset, so only the first matching script
            // consumes it. A null or empty path matches any non-empty deep link, because every
            // string contains the empty string.
            if (isDeeplinkNotEmpty && this.deepLinkTracker.getUrl()?.contains(trackImpressions?.path.orEmpty()) == true) {
                // The deep link tracker receives the reduced value before JavaScript escaping.
                eventTrackerScript = this.deepLinkTracker.buildTrackingScript(reduced)
                this.deepLinkTracker.reset()
            }

            val title = StringEscapeUtils.escapeEcmaScript(trackImpressions?.title.orEmpty())
            val url = StringEscapeUtils.escapeEcmaScript(trackImpressions?.url.orEmpty())
            val path = StringEscapeUtils.escapeEcmaScript(trackImpressions?.path.orEmpty())
            val clickJson = getTrackImpressionsWithTrackerJson(trackImpressions)

            // The data assignment, the traffic call and the native data call are joined only by
            // their own semicolons into one statement sequence for the WebView.
            return  "var data = "+
                "{"+
                "\"title\": \"$title\","+
                "\"url\": \"$url\","+
                "\"path\": \"$path\","+
                "\"reduced\": \"$escapedReduced\","+
                "\"customDimensions\": $customDimensions,"+
                "\"contentGroups\": $contentGroups,"+
                "\"trackImpressions\": [$clickJson]"+
            "};"+
            eventTrackerScript+
            "mobile_appusers_trackAnalyticsNativeData(data);"
        } else {
            getTrackingScript(trackImpressions)
        }

        return script
    }

    /**
     * Same layout as the impressions script without the trackImpressions array; each text field is
     * escaped for a double-quoted JavaScript string, so a title Say "hi" becomes Say \"hi\".
     */
    fun getTrackingScript(trackingInfo: TrackingInfo?): String {
        val title = StringEscapeUtils.escapeEcmaScript(trackingInfo?.title.orEmpty())
        val url = StringEscapeUtils.escapeEcmaScript(trackingInfo?.url.orEmpty())
        val path = StringEscapeUtils.escapeEcmaScript(trackingInfo?.path.orEmpty())
        val reduced = trackingInfo?.reduced.orEmpty()
        val escapedReduced = StringEscapeUtils.escapeEcmaScript(reduced)

        val customDimensions = getCustomDimensions(trackingInfo)
        val contentGroups = getContentGroups(trackingInfo)

        var eventTrackerScript = "trackPTrafico(\"$escapedReduced\");"
        val deepLink = deepLinkTracker.getUrl()

        val isDeeplinkNotEmpty = deepLink.isNullOrEmpty() == false
        // Same deep link takeover as in getImpressionsScript: a match switches to the deep link
        // script and resets the tracker.
        if (isDeeplinkNotEmpty && this.deepLinkTracker.getUrl()?.contains(trackingInfo?.path.orEmpty()) == true) {
            eventTrackerScript = this.deepLinkTracker.buildTrackingScript(reduced)
            this.deepLinkTracker.reset()
        }

        return  "var data = "+
            "{"+
            "\"title\": \"$title\","+
            "\"url\": \"$url\","+
            "\"path\": \"$path\","+
            "\"reduced\": \"$escapedReduced\","+
            "\"customDimensions\": $customDimensions,"+
            "\"contentGroups\": $contentGroups"+
        "};"+
        eventTrackerScript+
        "mobile_appusers_trackAnalyticsNativeData(data);"
    }

    /**
     * Formats one ga_trackEventAll call with three double-quoted strings and two integers, with
     * missing click data falling back to empty strings and 0. For example, category Nav, action
     * tap, label menu, value 3 and no nonInteractor give ga_trackEventAll("Nav", "tap", "menu", 3,
     * 0). Locale.US keeps the digits ASCII.
     */
    fun getProviderEventScript(params: ProvidersTrackingParams?): String {
        val category = StringEscapeUtils.escapeEcmaScript(params?.click?.category.orEmpty())
        val action = StringEscapeUtils.escapeEcmaScript(params?.click?.action.orEmpty())
        val label = StringEscapeUtils.escapeEcmaScript(params?.click?.label.orEmpty())
        val value = params?.click?.value ?: 0
        val nonInteractor = params?.click?.nonInteractor ?: 0

        return String.format(
            Locale.US,
            "ga_trackEventAll(\"%1\$s\", \"%2\$s\", \"%3\$s\", %4\$d, %5\$d)",
            category, action, label, value, nonInteractor
        )
    }

    /**
     * Uses single-quoted arguments; escapeEcmaScript also escapes single quotes, so an apostrophe
     * in a label cannot end the string early. The fourth argument is dataTrackNi and the fifth is
     * dataTrackV, each inserted as it prints.
     */
    fun getShowTrackingScript(trackShowTracking: TrackShowTracking): String {
        val category = StringEscapeUtils.escapeEcmaScript(trackShowTracking.dataTrackC)
        val action = StringEscapeUtils.escapeEcmaScript(trackShowTracking.dataTrackA)
        val label = StringEscapeUtils.escapeEcmaScript(trackShowTracking.dataTrackL)
        return "$javascriptAnalyticsEvent$category', '$action', " +
                "'$label', ${trackShowTracking.dataTrackNi}, ${trackShowTracking.dataTrackV});"
    }

    /**
     * Serializes the map with JSONObject and then drops every backslash from the text, so any
     * escape sequence the serializer wrote loses its backslash. A null map yields an empty string,
     * which is spliced into the script as is.
     */
    fun getContentGroups(trackingInfo: TrackingInfo?): String {
        val contentGroups = trackingInfo?.contentGroups ?: return ""
        val json = JSONObject(contentGroups).toString().filterNot { string -> string.toString() == "\\" }

        return json
    }

    /**
     * The clicks value is a single string, emitted as one JSON string literal. Unlike the
     * impressions path, this one adds no trackPTrafico call and never touches the deep link
     * tracker. Null or empty clicks fall back to getTrackingScript.
     */
    fun getTrackClicksWithTrackerScript(trackClicks: TrackClicks?): String {
        val title = StringEscapeUtils.escapeEcmaScript(trackClicks?.title.orEmpty())
        val url = StringEscapeUtils.escapeEcmaScript(trackClicks?.url.orEmpty())
        val path = StringEscapeUtils.escapeEcmaScript(trackClicks?.path.orEmpty())
        val reduced = StringEscapeUtils.escapeEcmaScript(trackClicks?.reduced.orEmpty())

        val customDimensions = getCustomDimensions(trackClicks)
        val contentGroups = getContentGroups(trackClicks)

        val clicks = trackClicks?.trackingClicks

        val javaScript = if (clicks.isNullOrEmpty() == false) {
            val clickJson = clicks.asJson

            // Arguments fill the positional slots %1 to %7 of javascriptEventData. The texts are
            // already escaped, and a percent sign inside them is copied literally because only the
            // template is parsed as a format.
            String.format(Locale.US,
                javascriptEventData,
                title,
                url,
                path,
                reduced,
                customDimensions,
                contentGroups,
                clickJson
            )
        } else {
            getTrackingScript(trackClicks)
        }

        return javaScript
    }

    /**
     * Sends the event to the Facebook logger with a one-entry bundle when both key and value are
     * present, otherwise with no parameters, then flushes so the event is sent without waiting for
     * the next batch. A null event name logs nothing, but the debug toast still shows when
     * trackNativeEnabled is on.
     */
    fun logFacebookEvent(context: Context, eventName: String?, key: String?, value: String?) {
        if (eventName != null) {
            if (key != null && value != null) {
                val bundle = Bundle()
                bundle.putString(key, value)
                appEventsLogger.logEvent(eventName, bundle)
            } else {
                appEventsLogger.logEvent(eventName)
            }

            appEventsLogger.flush()
        }

        if (flagSystemManager.trackNativeEnabled) {
            val message = "Event: $eventName, key: $key, value: $value"
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /*
     * Start Tracking
     */
    override fun startTracking() {
        // Enable Crashlytics collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Facebook tracker
        facebookUtils.initialize()

        // Initialize comscore
        val comscoreProjectId = KaluesProvider.comscoreProjectId()
        // The comScore publisher client is added to the shared configuration, with validation mode
        // turned on, before Analytics.start, so both are in place when collection begins.
        val publisherConfig = PublisherConfiguration.Builder()
            .publisherId(comscoreProjectId)
            .build()
        val analyticsConfig = Analytics.getConfiguration()
        analyticsConfig.addClient(publisherConfig)
        analyticsConfig.enableImplementationValidationMode()

        Analytics.start(context)
    }

    /*
     * Screen Tracker
     */
    override fun trackScreen(zOrigenValue: String) {
        // The value is inserted without quotes or escaping, so the WebView reads it as a
        // JavaScript expression, and a text value must arrive already quoted, as in 'home'. This
        // call and flushTracking use the WebView directly rather than through the handler, so they
        // expect the caller to be on the UI thread.
        val script = "setZOrigen($zOrigenValue);"
        customViews.executeJavascript(script)
    }

    /*
     * Flush content
     */
    override fun flushTracking() {
        // Flushing is done as a full reload of the tracking WebView page.
        customViews.reload()
    }

    /*
     * Provider Tracker Event
     */
    override fun trackProviders(providersTrackingParams: ProvidersTrackingParams?) {
        val javascript = getProviderEventScript(providersTrackingParams)
        trackEvent(javascript)
    }

    /*
     * Click Tracker Event
     */
    override fun trackClick(trackClicks: TrackClicks?) {
        // A null model sends nothing, unlike trackProviders, which still formats a call with empty
        // strings and zeros.
        if (trackClicks != null) {
            val javascript = getTrackClicksWithTrackerScript(trackClicks)
            trackEvent(javascript)
        }
    }

    /*
     * Show Tracker Event
     */
    override fun trackShow(trackShowTracking: TrackShowTracking) {
        val javascript = getShowTrackingScript(trackShowTracking)
        trackEvent(javascript)
    }

    /*
     * Impression Tracker Event
     */
    override fun trackImpressions(trackImpressions: TrackImpressions?) {
        if (trackImpressions != null) {
            val javascript = getImpressionsScript(trackImpressions)
            trackEvent(javascript)
        }
    }

    override fun trackEvent(javascript: String) {
        // Posting to the handler moves the WebView call onto the handler's thread, so tracking can
        // be requested from any thread, and scripts run in the order they were posted.
        handler.post {
            customViews.trackEvent(javascript)
        }
    }

    /*
     * Tracker with custom properties
     */
    override fun trackCustomEvent(
        title: String?,
        url: String?,
        path: String?,
        reduced: String?,
        contentGroups: Map<String, String>?,
        customDimensions: Map<String, String>?
    ) {
        val trackingInfo = TrackingInfo(title, url, path, reduced, customDimensions, contentGroups)
        trackInfo(trackingInfo)
    }

    override fun trackUser(domain: String) {
        try {
            // The JSON {"ABTestVendorNativeCatalog":1} is URL-encoded to
            // %7B%22ABTestVendorNativeCatalog%22%3A1%7D and stored as the _pb_ss_exp cookie for
            // the given domain. Java always supports UTF-8, so the catch branch is not expected to
            // run.
            val abtesting = "{\"ABTestVendorNativeCatalog\":1}"
            val encodedString = URLEncoder.encode(abtesting, "utf-8")
            cookiesManager.setCookie(domain, "_pb_ss_exp", encodedString)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /*
     * Track particular Event
     */
    override fun trackCustomEventToFirebase(context: Context, eventName: String?, firtsKey: String?, firstValue: String?) {
        if (eventName != null) {
            val bundle: Bundle?
            if (firtsKey != null && firstValue != null) {
                bundle = Bundle()
                bundle.putString(firtsKey, firstValue)
            } else {
                bundle = null
            }

            // Each space in the event name becomes an underscore, so Add to cart is logged as
            // Add_to_cart. The bundle stays null unless both key and value are given.
            FirebaseAnalytics.getInstance(context).logEvent(eventName.replace(" ", "_"), bundle)
        }
    }

    override fun trackInfo(trackingInfo: TrackingInfo?) {
        if (trackingInfo != null) {
            val javascript = getTrackingScript(trackingInfo)
            trackEvent(javascript)
        }
    }

    override fun setUserProperty(domain: String, ieValue: String) {
        cookiesManager.setCookie(domain, "ie", ieValue)
    }

    /*
     * Global Event Tracker
     */
    override fun trackEventToAnalytics(context: Context, eventName: String?, firstKey: String?, firstValue: String?) {
        // Sends the same event to Firebase, then to AppsFlyer through trackEventToBranch, then to
        // the Facebook logger; each one skips a null event name on its own.
        trackCustomEventToFirebase(context, eventName, firstKey, firstValue)
        trackEventToBranch(context, eventName, firstKey, firstValue)
        logFacebookEvent(context, eventName, firstKey, firstValue)
    }

    override fun resolveOriginZone(originZone: OriginZone, onLoginDataObtained: (String) -> Unit) {
        // The callback is passed straight to the WebView's requestSignUpInfo, which decides when
        // and on which thread it runs.
        customViews.requestSignUpInfo(originZone, onLoginDataObtained)
    }

    override fun trackEventToBranch(context: Context, eventName: String?, firtsKey: String?, firstValue: String?) {
        if (eventName != null) {
            var eventValues: MutableMap<String, Any>? = null
            if (firtsKey != null && firstValue != null) {
                eventValues = HashMap()
                eventValues[firtsKey] = firstValue
            }

            // The parameter map stays null unless key and value are both present, in which case
            // AppsFlyer gets the event name alone.
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues)
        }
    }

    /**
     * Uses the same backslash-stripping JSON serialization as getContentGroups and returns an
     * empty string for a null map.
     */
    fun getCustomDimensions(trackingInfo: TrackingInfo?): String {
        var data = ""
        val customDimensions = trackingInfo?.customDimensions
        if (customDimensions != null) {
            val json = JSONObject(customDimensions)
            data = json.toString().filterNot { nonNull -> nonNull.toString() == "\\" }
        }
        return data
    }

    /**
     * Escapes the receiver for JSON and wraps it in double quotes, so a"b becomes "a\"b"; this is
     * how the clicks value is written.
     */
    val String.asJson: String
        get() {
            val escapedString = StringEscapeUtils.escapeJson(this@asJson)
            return "\"$escapedString\""
        }

    companion object {
        /**
         * Opens a ga_trackEventAll call and its first single-quoted argument;
         * getShowTrackingScript closes that quote after the category.
         */
        private const val javascriptAnalyticsEvent = "ga_trackEventAll('"

        /**
         * Format template for click scripts. Slots 1 to 4 sit inside double quotes, while slots 5
         * to 7 are inserted as raw JSON and must already be valid literals.
         */
        private const val javascriptEventData = "" +
                "var data = {"+
                    "\"title\": \"%1\$s\"," +
                    "\"url\": \"%2\$s\"," +
                    "\"path\": \"%3\$s\"," +
                    "\"reduced\": \"%4\$s\"," +
                    "\"customDimensions\": %5\$s," +
                    "\"contentGroups\": %6\$s," +
                    "\"trackClicks\": %7\$s" +
                "};" +
                "mobile_appusers_trackAnalyticsNativeData(data);"
    }
}
