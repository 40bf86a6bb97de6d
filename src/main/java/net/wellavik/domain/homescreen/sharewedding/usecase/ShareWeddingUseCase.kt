/*
 * Loads the share wedding card on the io scheduler and maps it with toShareWedding. An answer
 * without a response fails the Single with "No share wedding card".
 */
package net.wellavik.domain.homescreen.sharewedding.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ShareWeddingService
import net.wellavik.domain.homescreen.sharewedding.ShareWedding
import net.wellavik.domain.homescreen.sharewedding.toShareWedding

interface ShareWeddingUseCase {
    fun execute(): Single<ShareWedding>
}

class ShareWeddingUseCaseImpl(
    private val service: ShareWeddingService
) : ShareWeddingUseCase {
    override fun execute(): Single<ShareWedding> = service.shareWedding()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No share wedding card" }.toShareWedding() }
}
