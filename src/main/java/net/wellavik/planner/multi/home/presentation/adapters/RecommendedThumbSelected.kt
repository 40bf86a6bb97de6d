/*
 * Opens a recommended vendor thumb, passing the thumb id before the category id, the reverse of
 * the parameter order.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel

class RecommendedThumbSelected(private val viewModel: RecommendedVendorsCardViewModel) {
    fun onRecommendedThumbSelected(categoryId: String, thumbId: String) {
        viewModel.openThumb(thumbId, categoryId)
    }
}
