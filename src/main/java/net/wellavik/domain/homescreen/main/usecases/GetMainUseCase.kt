package net.wellavik.domain.homescreen.main.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.MainService
import net.wellavik.domain.homescreen.main.MainDataMapper
import net.wellavik.domain.homescreen.main.model.MainEntity

/**
 * Loads the home's main data with the given query parameters and maps it to the domain model.
 */
class GetMainUseCase(
    private val service: MainService,
    private val mapper: MainDataMapper
) {
    fun execute(params: Map<String, Any>): Single<MainEntity> = service.main(params)
        .subscribeOn(Schedulers.io())
        .map(mapper::toMainEntity)
}
