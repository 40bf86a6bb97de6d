package net.wellavik.planner.features.vendor_search.models

/**
 * The category a vendor is searched in; url is its directory page.
 */
data class VendorSearchCategory(val categoryId: Int, val name: String, val url: String = "")

/**
 * A vendor found by name. The search list ends with an item of empty fields, the row that opens
 * the category's directory.
 */
data class SearchVendorItem(val companyId: String, val name: String, val location: String)

class SearchVendorResponse(val link: Link, val items: List<SearchVendorItem>) {
    class Link(val url: String)
}

class SearchVendorAdded(val url: String)
