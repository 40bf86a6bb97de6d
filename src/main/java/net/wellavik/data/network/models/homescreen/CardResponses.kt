package net.wellavik.data.network.models.homescreen

/**
 * The home cards' answers (tools/home/...), each under "response". A card with a picture gives the
 * picture of its content and a default one; link is where the card leads, with its tracking.
 */
data class ShopResponse(
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String?,
    val link: LinkData?
) : CardData()

/** The guest list card; counts holds one figure a category (guests, attending, seated). */
data class GuestListResponse(
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String?,
    val link: LinkData?,
    val counts: List<GuestCountData>?
) : CardData()

data class GuestCountData(
    val type: String?,
    val label: String?,
    val count: Int?
)

/** The registry card: the couple's gift registry, kept by vendorName, at link. */
data class RegistryResponse(
    val title: String?,
    val text: String?,
    val halfImageUrl: String?,
    val fullImageUrl: String?,
    val buttonText: String?,
    val vendorName: String?,
    val link: LinkData?
) : CardData()

/** The dresses card: the dresses the couple saved (count of them), and the catalogue at link. */
data class DressesResponse(
    val title: String?,
    val label: String?,
    val count: Int?,
    val link: LinkData?,
    val items: List<DressData>?
) : CardData()

data class DressData(
    val id: String?,
    val imageUrl: String?,
    val url: String?
)

/**
 * The keep searching card: the vendor categories the couple searched (with the region searched
 * in) and vendors of the first of them, or of the category asked for.
 */
data class KeepSearchingResponse(
    val title: String?,
    val link: LinkData?,
    val categories: List<KeepSearchingCategoryData>?,
    val vendors: List<VendorItemData>?
) : CardData()

data class KeepSearchingCategoryData(
    val id: String?,
    val name: String?,
    val title: String?,
    val regionId: String?,
    val regionName: String?,
    val url: String?,
    val trackingParams: TrackingParamsData?
)

/** A vendor of a vendors list: its rating is out of 100. */
data class VendorItemData(
    val id: String?,
    val name: String?,
    val imageUrl: String?,
    val label: String?,
    val rating: Float?,
    val reviewCount: Int?,
    val url: String?,
    val trackingParams: TrackingParamsData?
)

/**
 * The recommended vendors card: vendors for the couple's wedding, and the filters (vendor
 * categories) that pick others.
 */
data class RecommendedVendorsResponse(
    val title: String?,
    val link: LinkData?,
    val filters: List<VendorFilterData>?,
    val vendors: List<VendorItemData>?
) : CardData()

data class VendorFilterData(
    val key: String?,
    val value: String?,
    val label: String?
)

/**
 * The review app card: asks whether the couple likes the app; primaryLink answers yes,
 * secondaryLink no.
 */
data class ReviewAppResponse(
    val title: String?,
    val imageUrl: String?,
    val cardTitle: String?,
    val cardText: String?,
    val primaryLink: LinkData?,
    val secondaryLink: LinkData?
) : CardData()

/** An answer to the review app card. */
data class ReviewAppAnswerData(
    val answer: String
)

/** The deals card: the vendors' offers for the couple; a requested deal gives its coupon. */
data class DealsResponse(
    val title: String?,
    val description: String?,
    val subtitle: String?,
    val link: LinkData?,
    val items: List<DealData>?
) : CardData()

data class DealData(
    val id: Int,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val coupon: String?,
    val claimed: Boolean?
)

/** The deals asked for, by id. */
data class DealsRequestData(
    val ids: List<Int>
)

/** How many deals the couple has not asked for yet. */
data class DealsCountData(
    val count: Int?
)

/**
 * The guests app card: invites the couple to the guests' app; once the app is installed, it shows
 * the guests who joined it.
 */
data class GuestsAppResponse(
    val title: String?,
    val heading: String?,
    val text: String?,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String?,
    val link: LinkData?,
    val guests: List<GuestItemData>?
) : CardData()

data class GuestItemData(
    val id: String?,
    val imageUrl: String?
)

/** The share real wedding card: invites the married couple to publish their wedding. */
data class ShareWeddingResponse(
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String?,
    val link: LinkData?
) : CardData()

/**
 * The review card: asks the couple to rate a vendor they hired (count of total reviewed so far);
 * rateUrl followed by the stars given opens the review with that rating.
 */
data class ReviewResponse(
    val title: String?,
    val subtitle: String?,
    val count: Int?,
    val total: Int?,
    val imageUrl: String?,
    val question: String?,
    val vendorName: String?,
    val buttonText: String?,
    val rateUrl: String?,
    val link: LinkData?
) : CardData()

/** The checklist card: the next tasks of the couple's checklist and how many are done. */
data class ChecklistResponse(
    val title: String?,
    val buttonText: String?,
    val eventId: String?,
    val total: Int?,
    val done: Int?,
    val link: LinkData?,
    val tasks: List<ChecklistTaskData>?
) : CardData()

/** A task; dueDate is in epoch seconds (0 when it has none). */
data class ChecklistTaskData(
    val id: Int,
    val name: String?,
    val category: String?,
    val dueDate: Long?,
    val expired: Boolean?,
    val completed: Boolean?,
    val url: String?
)

/** A task's new state. */
data class TaskUpdateData(
    val id: Int,
    val completed: Boolean
)

/** The contest among the couples (a draw the tools take part in): joined once they qualify. */
data class ContestResponse(
    val title: String?,
    val text: String?,
    val joined: Boolean?,
    val link: LinkData?
) : CardData()
