/*
 * Reads the review app card and sends the couple's answer to it, both through the same service on
 * the io scheduler. A read whose answer has no response fails with "No review app card".
 */
package net.wellavik.domain.homescreen.reviewapp.usecase

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.ReviewAppAnswerData
import net.wellavik.data.network.service.homescreen.ReviewAppService
import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.domain.homescreen.reviewapp.toReviewAppCard

interface ReviewAppUseCase {
    fun execute(): Single<ReviewAppCard>

    /** Stores the couple's answer: they like the app, or not. */
    fun answer(likesApp: Boolean): Completable
}

class ReviewAppUseCaseImpl(
    private val service: ReviewAppService
) : ReviewAppUseCase {
    override fun execute(): Single<ReviewAppCard> = service.reviewApp()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No review app card" }.toReviewAppCard() }

    /**
     * Sends the answer as "yes" or "no" and drops the server's reply, so the Completable completes
     * when the call succeeds and errors when it fails.
     */
    override fun answer(likesApp: Boolean): Completable =
        service.answer(ReviewAppAnswerData(if (likesApp) "yes" else "no"))
            .subscribeOn(Schedulers.io())
            .ignoreElement()
}
