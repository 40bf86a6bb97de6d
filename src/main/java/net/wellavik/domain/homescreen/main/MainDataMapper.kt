/*
 * Converts the home screen's network MainData into a MainEntity. toMainEntity is the entry point:
 * it reads the response and hands each nested part to a dedicated converter, and these converters
 * call one another to build menus, avatars, cards and the what's-new layer in one pass. Optional
 * parts stay null when their data is absent, while a few text fields fall back to empty strings.
 */
package net.wellavik.domain.homescreen.main

import net.wellavik.data.network.models.homescreen.AvatarData
import net.wellavik.data.network.models.homescreen.MainData
import net.wellavik.data.network.models.homescreen.MainDealsData
import net.wellavik.data.network.models.homescreen.MenuData
import net.wellavik.data.network.models.homescreen.MenuItemData
import net.wellavik.data.network.models.homescreen.MenuSectionData
import net.wellavik.data.network.models.homescreen.PendingMessageData
import net.wellavik.data.network.models.homescreen.PreloadedCardsData
import net.wellavik.data.network.models.homescreen.TrackShowData
import net.wellavik.data.network.models.homescreen.UserDataData
import net.wellavik.data.network.models.homescreen.WebsiteData
import net.wellavik.data.network.models.homescreen.WhatsNewLayerData
import net.wellavik.domain.common.model.TrackingMapper
import net.wellavik.domain.common.model.TrackingParams
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import net.wellavik.domain.homescreen.guestlayer.GuestLayerMapper
import net.wellavik.domain.homescreen.main.model.MainDealsEntity
import net.wellavik.domain.homescreen.main.model.MainEntity
import net.wellavik.domain.homescreen.main.model.MenuEntity
import net.wellavik.domain.homescreen.main.model.MenuItemEntity
import net.wellavik.domain.homescreen.main.model.MenuSectionEntity
import net.wellavik.domain.homescreen.main.model.PendingMessageEntity
import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity
import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.domain.homescreen.main.model.WebsiteEntity
import net.wellavik.domain.homescreen.toolsstats.ToolsStatsMapper
import net.wellavik.domain.homescreen.vendorteam.toVendorTeamEntityFromResponse
import net.wellavik.domain.homescreen.whatsnewlayer.WhatsNewLayerEntity
import net.wellavik.domain.utils.EntityMapper

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class MainDataMapper : EntityMapper<MainData, MainEntity>() {

    /**
     * Copies the five tracking fields one to one. Menu items use it, and a missing trackingParams
     * leaves the item's tracking null.
     */
    fun toTrackShowModel(data: TrackShowData) = TrackingParams(
        trackC = data.dataTrackC,
        trackA = data.dataTrackA,
        trackL = data.dataTrackL,
        trackV = data.dataTrackV,
        trackNI = data.dataTrackNi
    )

    /**
     * Name, initial and photo URL become empty strings when absent, so the entity holds no null
     * for them. userId and colorHex pass through unchanged.
     */
    fun toAvatarEntity(data: AvatarData) = AvatarEntity(
        name = data.name.orEmpty(),
        initial = data.initial.orEmpty(),
        userId = data.userId,
        colorHex = data.colorHex,
        urlImage = data.urlPhoto.orEmpty()
    )

    /**
     * The arguments are positional: items, then the link's title and url. Their order must match
     * the MainDealsEntity constructor.
     */
    fun toMainDealsEntity(data: MainDealsData) = MainDealsEntity(
        data.items,
        data.link.title,
        data.link.url
    )

    /**
     * A missing logout button or section list stays null rather than becoming empty.
     */
    fun toMenuEntity(data: MenuData) = MenuEntity(
        logoutButton = data.logoutButton?.let(::toMenuItemEntity),
        items = data.items?.map(::toMenuSectionEntity)
    )

    /**
     * Calls itself through submenu, so nested menus of any depth are converted. The explicit
     * return type is required because Kotlin cannot infer the type of a self-calling expression
     * body.
     */
    fun toMenuItemEntity(data: MenuItemData): MenuItemEntity = MenuItemEntity(
        title = data.title,
        icon = data.icon,
        url = data.url,
        badge = data.badge,
        submenu = data.submenu?.map(::toMenuItemEntity),
        trackingParams = data.trackingParams?.let(::toTrackShowModel)
    )

    fun toMenuSectionEntity(data: MenuSectionData) = MenuSectionEntity(
        title = data.title,
        children = data.children?.map(::toMenuItemEntity)
    )

    fun toPendingMessageEntity(data: PendingMessageData) = PendingMessageEntity(
        title = data.title,
        link = data.link
    )

    /**
     * Each field comes from the first list element that carries it, and later elements with the
     * same field are ignored. For [A(toolsStats), B(toolsStats, vendorsManager)], toolsStats is
     * taken from A and vendorTeam from B, while guestLayerEntity stays null. An empty list gives
     * all three null.
     */
    fun toPreloadedCardsEntity(list: List<PreloadedCardsData>) = PreloadedCardsEntity(
        toolsStats = list.firstOrNull { it.toolsStats != null }?.toolsStats?.let(ToolsStatsMapper::toToolsCardData),
        vendorTeam = list.firstOrNull { it.vendorsManager != null }?.vendorsManager?.toVendorTeamEntityFromResponse(),
        guestLayerEntity = list.firstOrNull { it.guestLayerCard != null }?.guestLayerCard?.let(GuestLayerMapper::toGuestLayerEntity)
    )

    /**
     * Avatar and menu are converted only when present. Here the menu is a flat item list, not the
     * sectioned MenuEntity.
     */
    fun toUserDataEntity(data: UserDataData) = UserDataEntity(
        isLogged = data.isLogged,
        numMessages = data.numMessages,
        urlMessages = data.urlMessages,
        avatarEntity = data.avatar?.let(::toAvatarEntity),
        rol = data.rol,
        urlAccount = data.profileUrl,
        userName = data.name,
        menu = data.menu?.map(::toMenuItemEntity)
    )

    fun toWebsiteEntity(data: WebsiteData): WebsiteEntity = WebsiteEntity(
        title = data.title,
        url = data.url,
        main = data.highlighted
    )

    /**
     * The carousel and button entities are always built, even when their data is missing; in that
     * case their fields are null. A layout string that matches no CarouselLayout value gives a
     * null layout. A missing link gives an empty title and url with null tracking.
     */
    fun toWhatsNewLayerEntity(data: WhatsNewLayerData): WhatsNewLayerEntity = WhatsNewLayerEntity(
        title = data.title,
        subtitle = data.subtitle,
        carousel = WhatsNewLayerEntity.CarouselEntity(
            title = data.carousel?.title,
            items = data.carousel?.items?.map { item ->
                WhatsNewLayerEntity.CarouselItemEntity(
                    name = item.name,
                    layout = WhatsNewLayerEntity.CarouselItemEntity.CarouselLayout.values().firstOrNull { it.value == item.layout },
                    imageUrlDesktop = item.thumbDesktop,
                    imageUrlMobile = item.thumbMobile,
                    link = WhatsNewLayerEntity.CarouselItemEntity.CarouselLinkEntity(
                        title = item.link?.title.orEmpty(),
                        url = item.link?.url.orEmpty(),
                        trackingParams = item.link?.trackingParams?.let(TrackingMapper::toLinkTracking)
                    )
                )
            }
        ),
        button = WhatsNewLayerEntity.ButtonEntity(
            text = data.button?.title,
            url = data.button?.url
        )
    )

    /**
     * Reads time as whole seconds since the epoch in UTC with no nanoseconds, so 86400 gives
     * 1970-01-02T00:00.
     */
    fun toLocalDateTime(time: Long) =
        LocalDateTime.ofEpochSecond(time, 0, ZoneOffset.UTC)

    /**
     * Runs against from.response, so bare names such as mainInfo, menu and cards refer to its
     * properties.
     */
    override fun toMainEntity(from: MainData) = from.response.run {
        // userData and cards are converted without a null check. showGuestLayer falls back to
        // false when unset, and the other optional parts stay null.
        MainEntity(
            title = mainInfo.titleString,
            weddingDate = mainInfo.weddingDate?.let(::toLocalDateTime),
            backgroundPhoto = mainInfo.backgroundPhoto,
            avatarOwner = mainInfo.avatarOwner?.let(::toAvatarEntity),
            avatarPartner = mainInfo.avatarPartner?.let(::toAvatarEntity),
            venueName = mainInfo.venueName,
            website = mainInfo.website?.let(::toWebsiteEntity),
            menu = menu?.let(::toMenuEntity),
            sections = sections,
            userData = toUserDataEntity(userData),
            cards = toPreloadedCardsEntity(cards),
            deals = dealsLayer?.let(::toMainDealsEntity),
            alerts = mainInfo.alerts,
            pendingMessages = mainInfo.pendingMessages?.let(::toPendingMessageEntity),
            trackingInfo = trackingInfo,
            hasToShowInitPlanner = mainInfo.hasToShowInitPlanner,
            showGuestLayer = mainInfo.showGuestLayer ?: false,
            whatsNewLayer = whatsNewLayer?.let(::toWhatsNewLayerEntity)
        )
    }
}
