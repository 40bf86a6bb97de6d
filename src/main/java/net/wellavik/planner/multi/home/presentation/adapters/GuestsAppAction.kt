/*
 * Click handler for the guest card. The withTracking flag picks one of two paths: send tracking
 * through the guests app view model and then open the link, or fire the adapter's primary event.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.guest.GuestCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppViewModel

class GuestsAppAction(
    private val withTracking: Boolean,
    private val guestCard: GuestCardData?,
    private val guestsAppViewModel: GuestsAppViewModel,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        // With tracking on, the card's tracking data goes out first and the link opens after it. A
        // null card skips both steps.
        if (withTracking) {
            guestCard?.getTracking()?.getTrackingData()?.let { track ->
                guestsAppViewModel.track(track)
            }

            guestCard?.getLink()?.let {
                adapter.openUrl(it)
            }
        } else {
            guestCard?.getLink()?.let {
                // This path uses the adapter's websites tracking event, not the card's own
                // tracking data.
                adapter.firePrimaryEvent(it, adapter.config.trackingEvents.trackWebsites)
            }
        }
    }

}
