/*
 * Builds the query map of a name search and reads the vendors API's answer as the caller's model
 * class.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** The vendors (items) whose name matches a search, in a sector or in all. */
interface GetVendorsByNameUseCase {
    fun <T : Any> execute(sectorId: String?, query: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetVendorsByNameUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetVendorsByNameUseCase {
    /**
     * name is always sent; id_sector only for a non-empty sectorId, so "" and null both give
     * {"name": query}, while "5" adds "id_sector" to "5".
     */
    override fun <T : Any> execute(sectorId: String?, query: String, type: KClass<T>) =
        dataSource.searchVendorMetadata(
            listOfNotNull("name" to query, sectorId?.takeIf { it.isNotEmpty() }?.let { "id_sector" to it }).toMap()
        ).toModel(type)
}
