/*
 * Describes the websites card with its setup status, layout, texts, visit count, main, edit and
 * share links, thumbnails, items and show tracking.
 */
package net.wellavik.domain.homescreen.websites

import net.wellavik.domain.common.model.TrackingParams

data class WebsitesEntity(
    val status: WebsitesStatus,
    val templateId: Int?,
    val isHorizontal: Boolean?,
    val title: String,
    val description: String,
    val visitCount: String?,
    val link: WebsitesEntityLink?,
    val editLink: WebsitesEntityLink?,
    val shareLink: WebsitesEntityLink?,
    val thumbDesktop: String?,
    val thumbMobile: String?,
    val items: List<WebsiteItemEntity>?,
    val cardShowTracking: TrackingParams?,
) {
    /** The layout under the name the card holders read. */
    val horizontal: Boolean?
        get() = isHorizontal

    /**
     * Each status carries the step string that the mapper matches against the response type, so
     * "step1" gives CUSTOMIZATION.
     */
    enum class WebsitesStatus(
        val step: String,
    ) {
        EMPTY("step0"),
        CUSTOMIZATION("step1"),
        CREATED("step2"),
    }

    class WebsitesEntityLink(
        val title: String?,
        val url: String?,
    )
}
