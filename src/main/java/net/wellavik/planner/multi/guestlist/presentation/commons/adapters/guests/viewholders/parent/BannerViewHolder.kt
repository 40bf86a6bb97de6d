/*
 * Fills the shared banner view from a Banner model, copying the title, subtitle, image, button
 * text and button URL onto the view, and hands the button URL to the caller's callback when the
 * banner is tapped.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.ui.databinding.BannerBinding

class BannerViewHolder(
    private val viewBinding: BannerBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        val layoutId = GuestListViewTypes.banner
    }

    fun bindBanner(banner: Banner, onButtonClick: ((String) -> Unit)?) {
        with(viewBinding.banner) {
            title = banner.title
            description = banner.subtitle
            imageUrl = banner.imageUrl
            buttonText = banner.button.title
            buttonUrl = banner.button.url
            // The lambda reads buttonUrl at tap time, not at bind time, so a null URL or a null
            // onButtonClick makes the tap a no-op.
            bannerClicked = {
                buttonUrl?.also { url -> onButtonClick?.invoke(url) }
            }
        }
    }
}
