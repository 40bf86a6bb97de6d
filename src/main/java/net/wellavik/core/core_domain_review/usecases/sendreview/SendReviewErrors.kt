package net.wellavik.core.core_domain_review.usecases.sendreview

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class SendReviewErrors : ErrorResponse() {
    /** The server did not take the review, or it could not be reached. */
    class SendReviewFailure(override val cause: Throwable) : SendReviewErrors()
}
