/*
 * Searches a category's vendors by typed name and adds a chosen vendor to the team, both on the io
 * scheduler through the profile service. The search result feeds the vendor id that the add call
 * takes.
 */
package net.wellavik.domain.homescreen.vendorsearch.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

/** The vendors of a category whose name matches the text typed. */
class GetVendorsSearchUseCase(
    private val service: ProfileService
) {
    /**
     * A missing results object gives null items and a null link, not an empty list. Each item
     * takes idEmpresa as its id, nombreEmpresa as its name and nombrePoblacion as its location,
     * and keeps listedVendor at its default of true.
     */
    fun execute(text: String, categoryId: String): Single<VendorSearchEntity> = service.searchVendors(text, categoryId)
        .subscribeOn(Schedulers.io())
        .map { data ->
            VendorSearchEntity(
                items = data.results?.items?.map { VendorSearchItemEntity(it.idEmpresa, it.nombreEmpresa, it.nombrePoblacion) },
                addVendorLink = data.results?.bottomLink?.url
            )
        }
}

/** Adds a found vendor to the team, in that category; favorite is "1" or "0". */
class AddVendorUseCase(
    private val service: ProfileService
) {
    /**
     * Passes the three values as they are and keeps only the url of the answer, which may be null.
     */
    fun execute(vendorId: String, categoryId: String, favorite: String): Single<VendorSearchAddEntity> =
        service.addVendor(vendorId, categoryId, favorite)
            .subscribeOn(Schedulers.io())
            .map { VendorSearchAddEntity(it.url) }
}
