package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.review.ReviewData

class RatingChanged(
    private val review: ReviewData?,
    private val adapter: HomeCardsAdapter
) : (Float) -> Unit {
    /**
     * Float formatting means a rating of 4f is appended as "4.0", not "4".
     */
    override fun invoke(p1: Float) {
        // The selected rating is appended to the rating URL
        review?.getRatingUrl()?.let { url ->
            adapter.openUrl("$url$p1")
        }
    }

}
