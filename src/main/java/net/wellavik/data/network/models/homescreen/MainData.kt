package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

/** The answer of the home's main request (tools/main). */
class MainData(
    val response: MainResponse
) : DefaultResponse()

/** The owner's or the partner's avatar. */
data class AvatarData(
    val name: String?,
    val initial: String?,
    val userId: Int,
    val colorHex: String,
    val urlPhoto: String?
)

/** A bottom alert; it shows appearanceDelay ms after the home loads. */
data class AlertData(
    val type: String,
    val title: String,
    val subtitle: String,
    val url: String,
    val appearanceDelay: Long?,
    val imageUrl: String?
)

/** The special offers layer: its deals and the link to all of them. */
data class MainDealsData(
    val items: List<MainDealsItems>,
    val link: MainLink
)

data class MenuSectionData(
    val title: String?,
    val children: List<MenuItemData>?
)

data class PendingMessageData(
    val title: String,
    val link: String
)

/** The logged user: login state, messages, avatar, role, profile url, name and menu. */
data class UserDataData(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatar: AvatarData?,
    val rol: String?,
    val profileUrl: String?,
    val name: String?,
    val menu: List<MenuItemData>?
)

/** Cards whose data comes with the main request instead of their own. */
data class PreloadedCardsData(
    val toolsStats: ToolsStatsResponse? = null,
    val vendorsManager: VendorResponse? = null,
    val guestLayerCard: GuestLayerCardData? = null
)

/** The card that asks a guest for the wedding date and city. */
data class GuestLayerCardData(
    val title: String?,
    val subtitle: String?,
    val buttonText: String?
)
