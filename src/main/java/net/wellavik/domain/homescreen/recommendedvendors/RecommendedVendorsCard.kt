package net.wellavik.domain.homescreen.recommendedvendors

import net.wellavik.data.network.models.homescreen.RecommendedVendorsResponse
import net.wellavik.data.network.models.homescreen.VendorItemData
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking

/** A recommended vendor; rating is out of 100. */
data class VendorItem(
    val id: String,
    val name: String,
    val imageUrl: String?,
    val label: String,
    val rating: Float,
    val reviewCount: Int,
    val url: String,
    val linkTracking: LinkTracking?
) {
    fun url() = url
}

/** A filter of the card: the vendor category key = value, shown as label. */
data class VendorFilter(
    val key: String,
    val value: String,
    val label: String
)

/** The recommended vendors card. */
data class RecommendedVendorsCard(
    val title: String,
    val url: String,
    val filters: List<VendorFilter>,
    val items: List<VendorItem>
)

/** The same vendor under the names the home cards give it. */
typealias RecommendedVendorItem = VendorItem
typealias RecommendedVendor = VendorItem

fun VendorItemData.toVendorItem() = VendorItem(
    id = id.orEmpty(),
    name = name.orEmpty(),
    imageUrl = imageUrl,
    label = label.orEmpty(),
    rating = rating ?: 0f,
    reviewCount = reviewCount ?: 0,
    url = url.orEmpty(),
    linkTracking = trackingParams?.toLinkTracking(id)
)

fun RecommendedVendorsResponse.toRecommendedVendorsCard() = RecommendedVendorsCard(
    title = title.orEmpty(),
    url = link?.url.orEmpty(),
    filters = filters.orEmpty().map { VendorFilter(it.key.orEmpty(), it.value.orEmpty(), it.label.orEmpty()) },
    items = vendors.orEmpty().map { it.toVendorItem() }
)
