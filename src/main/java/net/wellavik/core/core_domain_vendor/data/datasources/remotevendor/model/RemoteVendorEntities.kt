package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.JsonElement

/**
 * Envelope of the vendors API: the payload in response, or an error with its message, and the
 * tracking data of the answer.
 */
class RemotePojoTrackingResponse<T>(val response: T?, val error: Error?, val tracking: JsonElement?) {
    class Error(val message: String?)
}

/**
 * The directory's entities as the vendors API answers them.
 */
class RemoteProviderEntity {
    class Vendor(val id: String, val name: String, val url: String?, val imageUrl: String?)

    class MessageGroup(val title: String?, val vendors: List<Vendor>?)

    class VendorCategory(val id: String, val name: String, val url: String?)

    class FavouriteGroup(val title: String?, val vendors: List<Vendor>?)

    class City(val id: String, val name: String)

    class Suggest(val id: String, val name: String, val url: String?)
}

/**
 * A vendor category of the planning tools.
 */
class RemoteVendorCategoryEntity(val id: Int, val name: String, val url: String?)

/**
 * A filter group of the vendor search (e.g. price), with its options.
 */
class RemoteFilterGroupEntity(val id: String, val title: String, val options: List<RemoteProviderEntity.Suggest>?)

/**
 * The vendors found by a filtered search, with their total.
 */
class RemoteVendorMetadataEntity(val total: Int, val vendors: List<RemoteProviderEntity.Vendor>?)

/**
 * The vendors whose name matched a search in a category, and the link to that category's
 * directory.
 */
class RemoteSearchVendorResponseEntity(val link: Link, val items: List<Item>) {
    class Link(val url: String)

    class Item(val companyId: String, val name: String, val location: String)
}

/**
 * The page of a vendor marked hired.
 */
class RemoteSearchVendorAddedEntity(val url: String)
