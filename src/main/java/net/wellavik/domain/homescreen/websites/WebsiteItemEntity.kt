/*
 * One website entry on the websites card, with its name, layout flag, desktop and mobile
 * thumbnails, and an optional link carrying title, url and tracking.
 */
package net.wellavik.domain.homescreen.websites

import net.wellavik.domain.common.model.LinkTracking

data class WebsiteItemEntity(
    val name: String,
    val isHorizontal: Boolean,
    val thumbDesktop: String,
    val thumbMobile: String,
    val link: WebsiteLink?,
) {
    class WebsiteLink(
        val title: String,
        val url: String,
        val tracking: LinkTracking?,
    )
}
