package net.wellavik.core.core_domain_review.usecases.sendreview

/**
 * The written review of the app's own feedback form, with the user and device it comes from.
 */
data class SendReviewInput(
    val comments: String,
    val userId: String,
    val appVersion: String,
    val system: String,
    val model: String,
    val additionalData: String
)
