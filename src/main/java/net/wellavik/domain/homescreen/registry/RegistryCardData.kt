package net.wellavik.domain.homescreen.registry

import net.wellavik.data.network.models.homescreen.RegistryResponse
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking

/** The registry card: the couple's gift registry at url. */
data class RegistryCardData(
    val title: String,
    val text: String,
    val halfImageUrl: String?,
    val fullImageUrl: String?,
    val buttonText: String,
    val vendorName: String,
    val url: String,
    val linkTracking: LinkTracking?
) {
    fun vendorName() = vendorName
}

/** The same card under the names the home cards give it. */
typealias RegistryCard = RegistryCardData
typealias Registry = RegistryCardData

fun RegistryResponse.toRegistryCardData() = RegistryCardData(
    title = title.orEmpty(),
    text = text.orEmpty(),
    halfImageUrl = halfImageUrl,
    fullImageUrl = fullImageUrl,
    buttonText = buttonText.orEmpty(),
    vendorName = vendorName.orEmpty(),
    url = link?.url.orEmpty(),
    linkTracking = link?.trackingParams?.toLinkTracking()
)
