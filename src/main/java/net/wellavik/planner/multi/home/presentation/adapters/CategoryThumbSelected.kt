/*
 * Tracks a selected category thumb's link event, if there is one, then opens that thumb.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingCardViewModel

class CategoryThumbSelected(private val viewModel: KeepSearchingCardViewModel) {
    fun onCategoryThumbSelected(categoryId: String, thumbId: String, link: LinkTracking?) {
        link?.trackingEvent()?.let { viewModel.trackEvent(it) }
        // Arguments go in reverse order here: thumb id first, then category id.
        viewModel.openThumb(thumbId, categoryId)
    }
}
