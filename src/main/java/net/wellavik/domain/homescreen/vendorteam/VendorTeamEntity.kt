/*
 * Holds the vendor team card's title, booked and total counts, button, vendor items and show
 * tracking; its url just returns the button url.
 */
package net.wellavik.domain.homescreen.vendorteam

import net.wellavik.domain.common.model.TrackingParams

data class VendorTeamEntity(
    val title: String?,
    val bookedVendorCount: Int,
    val totalVendorCount: Int,
    val ctlButtonTitle: String,
    val ctlButtonUrl: String,
    val items: List<VendorTeamItemEntity>,
    val cardShowTracking: TrackingParams?,
) {
    /** The card's own link: the whole vendor team. */
    val url: String
        get() = ctlButtonUrl
}
