/*
 * Sends the websites entity's edit link URL to the adapter's primary event. It uses the same
 * website-section tracking event as the main and share actions, and a null anywhere in the chain
 * skips it.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.websites.WebsitesEntity

class WebsiteEditAction(
    private val websites: WebsitesEntity?,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        websites?.editLink?.url?.let { link ->
            adapter.firePrimaryEvent(link, adapter.config.trackingEvents.trackWebsiteSection)
        }
    }
}
