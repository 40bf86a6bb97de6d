/*
 * Fetches keep-searching vendor sections from the network service on the IO scheduler and turns
 * each response into a KeepSearchingSection with its toEntity extension. Both methods follow this
 * same path and differ only in the service call.
 */
package net.wellavik.domain.homescreen.keepsearchingvendors.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import net.wellavik.data.network.service.homescreen.KeepSearchingService
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection
import net.wellavik.domain.homescreen.keepsearchingvendors.toEntity

class KeepSearchingVendorsRepositoryImpl(
    private val service: KeepSearchingService
) : KeepSearchingVendorsRepository {

    override fun getVendorsByThumbAndCategory(
        thumbId: String,
        categoryId: String
    ): Single<KeepSearchingSection> {
        // Both ids go to the service unchanged, and any error from the service passes through
        // untouched.
        return service.searchByThumbAndCategory(thumbId, categoryId)
            .subscribeOn(Schedulers.io())
            .map { it.toEntity }

    }

    override fun getSearchedVendors(): Single<KeepSearchingSection> {
        return service.searchedVendors()
            .subscribeOn(Schedulers.io())
            .map { it.toEntity }

    }

}
