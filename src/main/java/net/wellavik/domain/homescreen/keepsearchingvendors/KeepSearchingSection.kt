/*
 * Domain models of the keep searching card and the mapping from its network envelope. The toEntity
 * property unwraps the response, turning each searched category into a KeepSearchingVendor and
 * each suggested vendor into a KeepSearchingVendorItem. Missing texts become empty strings and
 * missing numbers become 0. Accessor methods expose the fields under the names the card code
 * reads.
 */
package net.wellavik.domain.homescreen.keepsearchingvendors

import net.wellavik.data.network.models.homescreen.KeepSearchingResponse
import net.wellavik.data.network.models.homescreen.VendorItemData
import net.wellavik.data.network.response.DataResponse
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking
import net.wellavik.domain.common.model.toTrackingParams

/** A vendor category the couple searched, in a region; url searches it again. */
data class KeepSearchingVendor(
    val id: String,
    val name: String,
    val title: String,
    val regionId: String,
    val regionName: String,
    val url: String,
    val tracking: LinkTracking
) {
    /**
     * id holds the category's id, since these entries are built from the response's categories.
     */
    fun categoryId() = id

    fun categoryName() = name

    fun regionId() = regionId

    fun regionName() = regionName

    fun url() = url
}

/** A vendor suggested to the couple; rating is out of 100. */
data class KeepSearchingVendorItem(
    val vendorId: String,
    val title: String,
    val imageUrl: String?,
    val label: String,
    val rating: Float,
    val reviewCount: Int,
    val url: String,
    val linkTracking: LinkTracking?
) {
    fun vendorId() = vendorId

    fun link() = linkTracking
}

/** The keep searching card. */
data class KeepSearchingSection(
    val title: String,
    val url: String,
    val vendors: List<KeepSearchingVendor>,
    val items: List<KeepSearchingVendorItem>
) {
    fun name() = title
}

/**
 * The vendor id becomes the tracking target; without trackingParams, linkTracking is null.
 */
fun VendorItemData.toKeepSearchingVendorItem() = KeepSearchingVendorItem(
    vendorId = id.orEmpty(),
    title = name.orEmpty(),
    imageUrl = imageUrl,
    label = label.orEmpty(),
    rating = rating ?: 0f,
    reviewCount = reviewCount ?: 0,
    url = url.orEmpty(),
    linkTracking = trackingParams?.toLinkTracking(id)
)

/**
 * This is a getter, not a stored value: each read maps the response again, and a null response
 * throws IllegalArgumentException.
 */
val DataResponse<KeepSearchingResponse>.toEntity: KeepSearchingSection
    get() {
        val data = requireNotNull(response) { "No keep searching card" }
        return KeepSearchingSection(
            title = data.title.orEmpty(),
            url = data.link?.url.orEmpty(),
            vendors = data.categories.orEmpty().map {
                // title falls back to name, so a category with no title and the name "Florists"
                // shows "Florists". tracking is never null, though its event is null when
                // trackingParams is missing.
                KeepSearchingVendor(
                    id = it.id.orEmpty(),
                    name = it.name.orEmpty(),
                    title = it.title ?: it.name.orEmpty(),
                    regionId = it.regionId.orEmpty(),
                    regionName = it.regionName.orEmpty(),
                    url = it.url.orEmpty(),
                    tracking = LinkTracking(it.trackingParams?.toTrackingParams())
                )
            },
            items = data.vendors.orEmpty().map { it.toKeepSearchingVendorItem() }
        )
    }
