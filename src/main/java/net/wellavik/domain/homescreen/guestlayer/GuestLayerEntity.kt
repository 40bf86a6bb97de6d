package net.wellavik.domain.homescreen.guestlayer

import net.wellavik.data.network.models.homescreen.GuestLayerCardData

/** The card asking a guest for the wedding date and city. */
data class GuestLayerEntity(
    val title: String,
    val description: String,
    val buttonText: String
)

object GuestLayerMapper {
    fun toGuestLayerEntity(data: GuestLayerCardData) = GuestLayerEntity(
        title = data.title.orEmpty(),
        description = data.subtitle.orEmpty(),
        buttonText = data.buttonText.orEmpty()
    )
}
