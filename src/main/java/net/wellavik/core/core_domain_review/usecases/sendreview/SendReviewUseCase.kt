package net.wellavik.core.core_domain_review.usecases.sendreview

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Sends the written review to the server; Success(true) once it has been stored.
 */
interface SendReviewUseCase {
    operator fun invoke(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>>
}
