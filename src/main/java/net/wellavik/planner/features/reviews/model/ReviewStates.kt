package net.wellavik.planner.features.reviews.model

/**
 * Results of the review layer's calls that the screen renders.
 */
sealed class ReviewStates {
    /** The written review was sent. */
    object SuccessStates : ReviewStates()
}
