/*
 * Sends the review through ReviewRepository and turns the repository's CustomError failures into
 * this feature's error type.
 */
package net.wellavik.core.core_domain_review.usecases.sendreview

import io.reactivex.Single
import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class SendReviewImpl(
    private val reviewRepository: ReviewRepository
) : SendReviewUseCase {

    override fun invoke(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>> =
        reviewRepository.sendReview(input).map {
            // Success is returned as is; a Failure's CustomError becomes the Throwable cause of
            // SendReviewFailure. Errors emitted by the Single itself are not mapped here.
            when (it) {
                is Success -> it
                is Failure -> Failure(SendReviewErrors.SendReviewFailure(it.error))
            }
        }
}
