/*
 * Sends the websites entity's share link URL to the adapter's primary event. It uses the same
 * website-section tracking event as the main and edit actions, and a null anywhere in the chain
 * skips it.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.websites.WebsitesEntity

class WebsiteShareAction(
    private val websites: WebsitesEntity?,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        websites?.shareLink?.url?.let { link ->
            adapter.firePrimaryEvent(link, adapter.config.trackingEvents.trackWebsiteSection)
        }
    }
}
