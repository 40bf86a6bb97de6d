/*
 * Loads the vendor team card by subscribing to the homescreen service's vendorManager call on the
 * io scheduler and mapping each result to a VendorTeamEntity. No observeOn is applied here.
 */
package net.wellavik.domain.homescreen.vendorteam.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.HomescreenService
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.domain.homescreen.vendorteam.toVendorTeamEntity

internal class VendorTeamUseCaseImpl(
    private val service: HomescreenService,
) : VendorTeamUseCase {
    override fun getVendorTeam(): Single<VendorTeamEntity> = service.vendorManager()
        .subscribeOn(Schedulers.io())
        .map { it.toVendorTeamEntity() }
}
