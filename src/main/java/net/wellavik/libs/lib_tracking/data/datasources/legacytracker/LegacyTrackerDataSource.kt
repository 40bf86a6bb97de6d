/*
 * Sends tracking calls on to TrackingService in two ways. The track method parses a Gson
 * JsonElement into TrackingInfo and forwards the result. The trackEvent method builds the text of
 * a JavaScript call from its arguments and hands that text over. If parsing throws a
 * JsonSyntaxException, the exception is logged and the event is dropped.
 */
package net.wellavik.libs.lib_tracking.data.datasources.legacytracker

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import net.wellavik.data.base.TrackingInfo
import net.wellavik.launcher.tracking.utils.TrackingService
import kotlin.reflect.KClass

internal class LegacyTrackerDataSource(
    private val legacyAnalyticsUtils: TrackingService
) : LegacyDataSource {

    override fun track(info: JsonElement) {
        val trackingInfo: TrackingInfo? = fromJson(info, TrackingInfo::class)

        trackingInfo?.let {
            legacyAnalyticsUtils.trackInfo(trackingInfo)
        }
    }

    override fun trackEvent(
        category: String,
        action: String,
        label: String,
        dataTrackNi: Int,
        dataTrackV: Int
    ) {
        // The three strings are escaped and wrapped in single quotes, and the two Ints are written
        // as bare numbers. For example, category x, action y, an empty label, 1 and 0 give
        // ga_trackEventAll('x', 'y', '', 1, 0);.
        val gaTrackEventCall = "ga_trackEventAll('${escapeJs(category)}', '${escapeJs(action)}', '${escapeJs(label)}', $dataTrackNi, $dataTrackV);"
        legacyAnalyticsUtils.trackEvent(gaTrackEventCall)
    }

    /**
     * Gson writes the string as a JSON literal in double quotes, with backslashes and control
     * characters escaped. Cutting the first and last characters removes those double quotes and
     * keeps the escaped text.
     */
    private fun escapeJs(value: String): String =
        Gson().toJson(value).let { it.substring(1, it.length - 1) }

    /**
     * When the parse throws a JsonSyntaxException, this returns null instead of passing the
     * exception up, so track skips the event.
     */
    fun <T : Any> fromJson(element: JsonElement, type: KClass<T>): T? {
        val gson = Gson()
        return try {
            gson.fromJson(element, type.java)
        } catch (ex: JsonSyntaxException) {
            Log.d(element::class.java.simpleName, "", ex)
            null
        }
    }
}
