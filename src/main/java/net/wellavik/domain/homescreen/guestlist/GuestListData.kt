package net.wellavik.domain.homescreen.guestlist

import net.wellavik.data.network.models.homescreen.GuestListResponse
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking

/** The categories the guest list card counts. */
enum class GuestCountCategory(val key: String) {
    GUESTS("guests"),
    ATTENDING("attending"),
    SEATED("seated")
}

/** One figure of the card, such as 12 attending. */
data class GuestCount(
    val category: GuestCountCategory,
    val label: String,
    val count: Int
)

/** The guest list card: its counts, and the guest list it opens at url. */
data class GuestListData(
    val title: String,
    val description: String,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String,
    val url: String,
    val linkTracking: LinkTracking?,
    val guests: List<GuestCount>
) {
    fun url() = url

    fun link() = linkTracking
}

object GuestCountUtils {
    /** The figure of that category, or null when the server sent none. */
    fun countFor(data: GuestListData, category: GuestCountCategory): GuestCount? =
        data.guests.firstOrNull { it.category == category }
}

fun GuestListResponse.toGuestListData() = GuestListData(
    title = title.orEmpty(),
    description = description.orEmpty(),
    imageUrl = imageUrl,
    defaultImageUrl = defaultImageUrl,
    buttonText = buttonText.orEmpty(),
    url = link?.url.orEmpty(),
    linkTracking = link?.trackingParams?.toLinkTracking(),
    guests = counts.orEmpty().mapNotNull { count ->
        GuestCountCategory.values().firstOrNull { it.key == count.type }?.let {
            GuestCount(it, count.label.orEmpty(), count.count ?: 0)
        }
    }
)
