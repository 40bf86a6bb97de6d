package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Envelope of the vendors API: the payload in response, or an error with its message, and the
 * tracking data of the answer.
 */
class RemotePojoTrackingResponse<T>(val response: T?, val error: Error?, val tracking: JsonElement?) {
    class Error(val message: String?)
}

/**
 * An entity of the vendors API kept whole, as the API answers it: the screens read each one through
 * their own model (the use cases' DirectoryResults), so every field the server sends reaches them.
 */
abstract class RemoteDirectoryEntity(val json: JsonElement) {
    /** Reads an entity's JSON into its class and writes it back unchanged. */
    class Adapter : JsonSerializer<RemoteDirectoryEntity>, JsonDeserializer<RemoteDirectoryEntity> {
        override fun serialize(src: RemoteDirectoryEntity, type: Type, context: JsonSerializationContext): JsonElement = src.json

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): RemoteDirectoryEntity =
            (type as Class<*>).getConstructor(JsonElement::class.java).newInstance(json) as RemoteDirectoryEntity
    }
}

/**
 * The directory's entities as the vendors API answers them.
 */
class RemoteProviderEntity {
    @JsonAdapter(RemoteDirectoryEntity.Adapter::class)
    class Vendor(json: JsonElement) : RemoteDirectoryEntity(json)

    @JsonAdapter(RemoteDirectoryEntity.Adapter::class)
    class MessageGroup(json: JsonElement) : RemoteDirectoryEntity(json)

    @JsonAdapter(RemoteDirectoryEntity.Adapter::class)
    class VendorCategory(json: JsonElement) : RemoteDirectoryEntity(json)

    @JsonAdapter(RemoteDirectoryEntity.Adapter::class)
    class FavouriteGroup(json: JsonElement) : RemoteDirectoryEntity(json)

    @JsonAdapter(RemoteDirectoryEntity.Adapter::class)
    class City(json: JsonElement) : RemoteDirectoryEntity(json)

    @JsonAdapter(RemoteDirectoryEntity.Adapter::class)
    class Suggest(json: JsonElement) : RemoteDirectoryEntity(json)
}

/**
 * A vendor category of the planning tools.
 */
class RemoteVendorCategoryEntity(val id: Int, val name: String, val url: String?)

/**
 * A filter group of the vendor search (e.g. price), with its options.
 */
@JsonAdapter(RemoteDirectoryEntity.Adapter::class)
class RemoteFilterGroupEntity(json: JsonElement) : RemoteDirectoryEntity(json)

/**
 * The vendors found by a filtered search, with their total.
 */
@JsonAdapter(RemoteDirectoryEntity.Adapter::class)
class RemoteVendorMetadataEntity(json: JsonElement) : RemoteDirectoryEntity(json)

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
