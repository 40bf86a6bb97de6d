package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer

/**
 * The wedding details the guest layer asks for; weddingDate in seconds.
 */
class RemoteGuestLayerInfoEntity(
    val weddingDate: Long?,
    val countryId: String?,
    val cityId: String?,
    val cityDesc: String?,
    val phone: String?
)

class RemoteGuestLayerInfoInput(val weddingDate: Long?, val cityId: String?, val phone: String?)
