/*
 * Fetches the dresses card on the IO scheduler and maps it with toDressesCardData. An empty
 * envelope fails the Single instead of giving a blank card.
 */
package net.wellavik.domain.homescreen.dresses.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.DressesService
import net.wellavik.domain.homescreen.dresses.DressesCardData
import net.wellavik.domain.homescreen.dresses.toDressesCardData

interface DressesUseCase {
    fun execute(): Single<DressesCardData>
}

class DressesUseCaseImpl(
    private val service: DressesService
) : DressesUseCase {
    override fun execute(): Single<DressesCardData> = service.dresses()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No dresses card" }.toDressesCardData() }
}
