package net.wellavik.domain.homescreen.shop

import net.wellavik.data.network.models.homescreen.ShopResponse
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking

/** The shop card: a picture, a text and a button that opens the shop at url. */
data class ShopCardData(
    val title: String,
    val text: String,
    val imageUrl: String?,
    val defaultImage: String?,
    val buttonText: String,
    val url: String,
    val linkTracking: LinkTracking?
) {
    fun getLink() = url

    fun getTracking() = linkTracking
}

fun ShopResponse.toShopCardData() = ShopCardData(
    title = title.orEmpty(),
    text = text.orEmpty(),
    imageUrl = imageUrl,
    defaultImage = defaultImageUrl,
    buttonText = buttonText.orEmpty(),
    url = link?.url.orEmpty(),
    linkTracking = link?.trackingParams?.toLinkTracking()
)
