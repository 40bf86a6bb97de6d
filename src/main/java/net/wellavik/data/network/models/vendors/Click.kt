package net.wellavik.data.network.models.vendors

/**
 * A vendor click as analytics records it: the vendor (company and storefront), where it was
 * opened from, and the event's category, action, label, value and non-interaction flag.
 */
data class Click(
    val companyId: String?,
    val storeFrontId: String?,
    var originId: String?,
    val category: String?,
    val action: String?,
    val label: String?,
    val value: Int?,
    val nonInteractor: Int?,
    val customDimensions: Map<String, String>?
)
