/*
 * Opens the review URL through the adapter. A null review or a null review URL makes the call do
 * nothing.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.review.ReviewData

class ReviewAction(
    private val review: ReviewData?,
    private val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        review?.getReviewUrl()?.let { link ->
            adapter.openUrl(link)
        }
    }
}
