/*
 * Wraps the data source's updateVendor call. The Boolean it yields passes through unchanged, and
 * its failures are turned into ErrorResponse by DirectoryResults.
 */
package net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toErrorResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/** Saves a vendor to the user's favourites, from a list (reduced) of a sector. */
interface AddVendorToFavoritesUseCase {
    fun add(companyId: String, reduced: String, sectorId: String?, type: String): Single<Result<Boolean, ErrorResponse>>
}

class AddVendorToFavoritesUseCaseImpl(private val dataSource: RemoteVendorDataSource) : AddVendorToFavoritesUseCase {
    /**
     * Arguments go to updateVendor in the order given; a lost connection comes out as
     * ErrorResponse.NoInternet, any other failure as Unexpected.
     */
    override fun add(companyId: String, reduced: String, sectorId: String?, type: String): Single<Result<Boolean, ErrorResponse>> =
        dataSource.updateVendor(companyId, reduced, sectorId, type).map { result ->
            when (result) {
                is Success -> Success(result.value)
                is Failure -> Failure(result.error.toErrorResponse())
            }
        }
}
