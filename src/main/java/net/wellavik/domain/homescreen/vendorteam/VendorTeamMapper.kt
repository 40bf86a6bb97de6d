/*
 * Turns the homescreen vendor network models into team card entities. Missing fields become empty
 * strings, zero or empty lists, so only the title and tracking can stay null.
 */
package net.wellavik.domain.homescreen.vendorteam

import net.wellavik.data.network.models.homescreen.VendorData
import net.wellavik.data.network.models.homescreen.VendorDataItem
import net.wellavik.data.network.models.homescreen.VendorResponse
import net.wellavik.domain.common.model.toTrackingParams

/**
 * A missing response yields a blank card with no title, zero counts, an empty button and no items,
 * so callers never get a null entity.
 */
fun VendorData.toVendorTeamEntity(): VendorTeamEntity = response?.toVendorTeamEntityFromResponse() ?: VendorTeamEntity(
    title = null,
    bookedVendorCount = 0,
    totalVendorCount = 0,
    ctlButtonTitle = "",
    ctlButtonUrl = "",
    items = emptyList(),
    cardShowTracking = null,
)

/**
 * Counts go through toInt and default to 0, and a null items list becomes an empty list.
 */
fun VendorResponse.toVendorTeamEntityFromResponse(): VendorTeamEntity = VendorTeamEntity(
    title = title,
    bookedVendorCount = hiredVendors?.toInt() ?: 0,
    totalVendorCount = totalVendors?.toInt() ?: 0,
    ctlButtonTitle = button?.title.orEmpty(),
    ctlButtonUrl = button?.url.orEmpty(),
    items = items?.map { it.toVendorTeamItemEntity() } ?: emptyList(),
    cardShowTracking = trackingParams?.show?.toTrackingParams(),
)

/**
 * vendorUrl and categoryUrl both take the item's categoryUrl, and canAdd is copied as is.
 */
fun VendorDataItem.toVendorTeamItemEntity(): VendorTeamItemEntity = VendorTeamItemEntity(
    title = name.orEmpty(),
    imageUrl = image.orEmpty(),
    vendorUrl = categoryUrl.orEmpty(),
    editLink = editUrl.orEmpty(),
    removeLink = removeUrl.orEmpty(),
    categoryId = categoryId.orEmpty(),
    categoryIcon = categoryIcon.orEmpty(),
    categoryDescription = categoryDescription.orEmpty(),
    categoryUrl = categoryUrl.orEmpty(),
    categoryUrlTools = categoryUrlTools.orEmpty(),
    canAdd = canAdd,
    numFavorites = numFavorites ?: 0,
)
