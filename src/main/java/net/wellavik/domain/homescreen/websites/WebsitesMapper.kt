/*
 * Converts the websites network models into card entities. The card mapper reads the optional
 * response and passes each item and link through the smaller mappers here.
 */
package net.wellavik.domain.homescreen.websites

import net.wellavik.data.network.models.homescreen.LayoutType
import net.wellavik.data.network.models.homescreen.LinkData
import net.wellavik.data.network.models.homescreen.WebsitesData
import net.wellavik.data.network.models.homescreen.WebsitesDataItem
import net.wellavik.domain.common.model.toLinkTracking
import net.wellavik.domain.common.model.toTrackingParams

/**
 * An item is horizontal only when its layout equals the HORIZONTAL value, so any other or missing
 * layout gives false.
 */
fun WebsitesDataItem.toWebsiteItemEntity(): WebsiteItemEntity {
    return WebsiteItemEntity(
        name = name.orEmpty(),
        isHorizontal = layout == LayoutType.HORIZONTAL.value,
        thumbDesktop = thumbDesktop.orEmpty(),
        thumbMobile = thumbMobile.orEmpty(),
        // Always built, with empty values when the item has no link
        link = WebsiteItemEntity.WebsiteLink(
            title = link?.title.orEmpty(),
            url = link?.url.orEmpty(),
            tracking = link?.trackingParams?.toLinkTracking(),
        ),
    )
}

/**
 * Copies title and url unchanged and keeps nulls, whereas the item link turns them into empty
 * strings.
 */
fun LinkData.toLinkEntity(): WebsitesEntity.WebsitesEntityLink {
    return WebsitesEntity.WebsitesEntityLink(
        title = title,
        url = url,
    )
}

fun WebsitesData.toWebsitesEntity(): WebsitesEntity {
    // With no response, status is EMPTY, isHorizontal is false, the texts are empty and the rest
    // is null. Status is the first enum whose step equals the type, so "step2" gives CREATED and
    // an unknown type gives EMPTY.
    return WebsitesEntity(
        status = response?.type?.let { type ->
            WebsitesEntity.WebsitesStatus.values().firstOrNull { it.step == type }
        } ?: WebsitesEntity.WebsitesStatus.EMPTY,
        templateId = response?.templateId,
        isHorizontal = response?.layout == LayoutType.HORIZONTAL.value,
        title = response?.title.orEmpty(),
        description = response?.description.orEmpty(),
        visitCount = response?.numVisits,
        link = response?.link?.toLinkEntity(),
        editLink = response?.editLink?.toLinkEntity(),
        shareLink = response?.shareLink?.toLinkEntity(),
        thumbDesktop = response?.thumbDesktop,
        thumbMobile = response?.thumbMobile,
        items = response?.items?.map {
            it.toWebsiteItemEntity()
        },
        cardShowTracking = response?.trackingParams?.show?.toTrackingParams(),
    )
}
