package net.wellavik.data.network.models.homescreen

/** The vendor team card (vendorsManager). */
data class VendorData(
    val response: VendorResponse?
)

data class VendorResponse(
    val title: String?,
    val hiredVendors: String?,
    val totalVendors: String?,
    val button: LinkData?,
    val items: List<VendorDataItem>?
) : CardData()

/** One category of the team, with the vendor hired in it, if any. */
data class VendorDataItem(
    val name: String?,
    val image: String?,
    val editUrl: String?,
    val removeUrl: String?,
    val categoryId: String?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?,
    val canAdd: Boolean,
    val numFavorites: Int?
)
