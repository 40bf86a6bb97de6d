package net.wellavik.domain.homescreen.vendorsearch.model

/** The vendors found for a searched name, and the link to add one that is not listed. */
data class VendorSearchEntity(
    val items: List<VendorSearchItemEntity>?,
    val addVendorLink: String?
)

/** A found vendor; an unlisted one (typed by the user) has an empty id. */
data class VendorSearchItemEntity(
    val id: String?,
    val name: String,
    val location: String?,
    val listedVendor: Boolean = true
)

/** The answer to adding a vendor to the team: the url to open next. */
data class VendorSearchAddEntity(
    val url: String?
)
