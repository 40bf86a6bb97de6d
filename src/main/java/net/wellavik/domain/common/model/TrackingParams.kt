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
)

/**
 * The analytics values of a link, sent when the link is followed.
 */
data class LinkTracking(
    val trackC: String,
    val trackA: String,
    val trackL: String,
    val trackV: Int,
    val trackNI: Int
)

/** Missing values become empty strings and 0. */
fun TrackingParamsData.toTrackingParams() = TrackingParams(
    trackC = dataTrackC.orEmpty(),
    trackA = dataTrackA.orEmpty(),
    trackL = dataTrackL.orEmpty(),
    trackV = dataTrackV ?: 0,
    trackNI = dataTrackNi ?: 0
)

fun TrackingParamsData.toLinkTracking() = LinkTracking(
    trackC = dataTrackC.orEmpty(),
    trackA = dataTrackA.orEmpty(),
    trackL = dataTrackL.orEmpty(),
    trackV = dataTrackV ?: 0,
    trackNI = dataTrackNi ?: 0
)

object TrackingMapper {
    fun toLinkTracking(data: TrackingParamsData): LinkTracking = data.toLinkTracking()
}
