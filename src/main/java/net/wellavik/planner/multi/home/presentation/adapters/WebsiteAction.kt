/*
 * Sends the websites entity's main link URL to the adapter's primary event with the
 * website-section tracking event. A null entity, link or url skips the call.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.websites.WebsitesEntity

class WebsiteAction(
    private val websites: WebsitesEntity?,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        websites?.link?.url?.let { link ->
            adapter.firePrimaryEvent(link, adapter.config.trackingEvents.trackWebsiteSection)
        }
    }
}
