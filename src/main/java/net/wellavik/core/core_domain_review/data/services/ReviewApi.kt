package net.wellavik.core.core_domain_review.data.services

import io.reactivex.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Review calls, relative to the onboarding base URL.
 */
interface ReviewApi {

    @POST("app/feedback")
    fun sendReview(@Body review: SendReviewInput): Single<Response<Void>>
}
