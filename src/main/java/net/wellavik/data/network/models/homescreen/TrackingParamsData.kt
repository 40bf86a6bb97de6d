package net.wellavik.data.network.models.homescreen

/**
 * The analytics values the server sends with an item (category, action, label, value and
 * non-interaction flag); any of them may be missing.
 */
data class TrackingParamsData(
    val dataTrackC: String? = null,
    val dataTrackA: String? = null,
    val dataTrackL: String? = null,
    val dataTrackV: Int? = null,
    val dataTrackNi: Int? = null
)

/** The tracking of a card: the values sent when it is shown. */
data class CardTrackingParamsData(
    val show: TrackingParamsData? = null
)

/** The show tracking of a menu entry; every value is present. */
data class TrackShowData(
    val dataTrackC: String,
    val dataTrackA: String,
    val dataTrackL: String,
    val dataTrackV: Int,
    val dataTrackNi: Int
)

/**
 * A card's response: the tracking sent when it is shown.
 */
abstract class CardData {
    val trackingParams: CardTrackingParamsData? = null
}

/** A titled link with the tracking sent when it is followed. */
data class LinkData(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsData? = null
)

/** The layout value of a website item. */
enum class LayoutType(val value: Int) {
    VERTICAL(1),
    HORIZONTAL(2)
}
