package net.wellavik.domain.common.model

import net.wellavik.data.network.models.homescreen.TrackingParamsData

/**
 * The analytics values a server item carries for its show event: category, action, label,
 * non-interaction flag and value.
 */
data class TrackingParams(
    val trackC: String,
    val trackA: String,
    val trackL: String,
    val trackV: Int,
    val trackNI: Int
) {
    val label: String
        get() = trackL

    /** The label, under the name the home cards post it with. */
    fun message() = trackL

    /** The legacy tracker's call for this event, as the app's literal events are written. */
    fun toGaEvent() = "ga_trackEventAll('$trackC', '$trackA', '$trackL', $trackNI, $trackV);"
}

/**
 * The analytics of a link: the event sent when it is followed and, for a link to a vendor or an
 * item, that item.
 */
data class LinkTracking(
    val event: TrackingParams?,
    val data: LinkTarget? = null
) {
    fun trackingEvent() = event

    fun getTrackingData() = event
}

/** What a tracked link points at. */
data class LinkTarget(val id: String?)

/** Missing values become empty strings and 0. */
fun TrackingParamsData.toTrackingParams() = TrackingParams(
    trackC = dataTrackC.orEmpty(),
    trackA = dataTrackA.orEmpty(),
    trackL = dataTrackL.orEmpty(),
    trackV = dataTrackV ?: 0,
    trackNI = dataTrackNi ?: 0
)

fun TrackingParamsData.toLinkTracking(id: String? = null) = LinkTracking(
    event = toTrackingParams(),
    data = id?.let { LinkTarget(it) }
)

object TrackingMapper {
    fun toLinkTracking(data: TrackingParamsData): LinkTracking = data.toLinkTracking()
}
