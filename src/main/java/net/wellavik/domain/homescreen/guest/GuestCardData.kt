/*
 * Domain model of the guests app card and its mapper from GuestsAppResponse. The mapper fills
 * missing texts with empty strings, keeps image URLs nullable, and takes both url and tracking
 * from the same optional link.
 */
package net.wellavik.domain.homescreen.guest

import net.wellavik.data.network.models.homescreen.GuestsAppResponse
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking

/** A guest who joined the guests' app. */
data class GuestItem(
    val id: String,
    val imageUrl: String?
)

/** The guests app card; url installs or opens the app. */
data class GuestCardData(
    val title: String,
    val heading: String,
    val text: String,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String,
    val url: String,
    val linkTracking: LinkTracking?,
    val guests: List<GuestItem>
) {
    fun getLink() = url

    fun getTracking() = linkTracking
}

/**
 * linkTracking is null unless both link and its trackingParams exist, and it carries no target id.
 * A guest with no id gets an empty one.
 */
fun GuestsAppResponse.toGuestCardData() = GuestCardData(
    title = title.orEmpty(),
    heading = heading.orEmpty(),
    text = text.orEmpty(),
    imageUrl = imageUrl,
    defaultImageUrl = defaultImageUrl,
    buttonText = buttonText.orEmpty(),
    url = link?.url.orEmpty(),
    linkTracking = link?.trackingParams?.toLinkTracking(),
    guests = guests.orEmpty().map { GuestItem(it.id.orEmpty(), it.imageUrl) }
)
