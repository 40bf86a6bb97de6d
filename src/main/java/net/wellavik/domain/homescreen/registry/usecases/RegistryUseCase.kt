/*
 * Loads the registry card on the io scheduler and maps it to RegistryCardData. An answer without a
 * response fails the Single with "No registry card".
 */
package net.wellavik.domain.homescreen.registry.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.RegistryService
import net.wellavik.domain.homescreen.registry.RegistryCardData
import net.wellavik.domain.homescreen.registry.toRegistryCardData

interface RegistryUseCase {
    fun execute(): Single<RegistryCardData>
}

class RegistryUseCaseImpl(
    private val service: RegistryService
) : RegistryUseCase {
    override fun execute(): Single<RegistryCardData> = service.registry()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No registry card" }.toRegistryCardData() }
}
