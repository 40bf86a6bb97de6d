/*
 * Posts a written review through ReviewApi and turns the HTTP response into a Result:
 * Success(true) for a 2xx status, otherwise a CustomError chosen from the status code.
 */
package net.wellavik.core.core_domain_review.data.datasources.remote

import io.reactivex.Single
import net.wellavik.core.core_domain_review.data.services.ReviewApi
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient

class RemoteReviewDataSource(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val networkManager: NetworkManager
) {

    // Without a connection no request is made and NoInternet is emitted instead
    fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>> =
        if (networkManager.isConnected()) {
            // The connectivity check runs when sendReview is called, not when the Single is
            // subscribed; the error body text becomes the Throwable message and may be null.
            httpClient.create(ReviewApi::class.java, baseUrl).sendReview(input).map { response ->
                if (response.isSuccessful) Success(true)
                else Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
            }
        } else {
            Single.just(Failure(NoInternet()))
        }
}
