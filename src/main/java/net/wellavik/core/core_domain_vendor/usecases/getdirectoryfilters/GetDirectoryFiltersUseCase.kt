/*
 * Translates the filter screen's params into the data source's getFilterGroups arguments and reads
 * the answer as the caller's model class.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** The list whose filters are asked for: its sector and group, its place, a broad search. */
class GetDirectoryFiltersParams(
    val sectorId: String?,
    val groupId: String?,
    val townId: String?,
    val regionId: String?,
    val provinceId: String?,
    val geoZoneId: String?,
    val isBroadSearch: Boolean
)

/** The filter groups (item) of a list, with the screen's tracking info. */
interface GetDirectoryFiltersUseCase {
    fun <T : Any> execute(params: GetDirectoryFiltersParams, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetDirectoryFiltersUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetDirectoryFiltersUseCase {
    /**
     * regionId wins over provinceId, so regionId null with provinceId "P" sends "P". isBroadSearch
     * true sends "1" and false sends "0". page is always 1, and a list answer lands under "item"
     * rather than the default "items".
     */
    override fun <T : Any> execute(params: GetDirectoryFiltersParams, type: KClass<T>) =
        dataSource.getFilterGroups(
            categoryId = params.sectorId,
            cityId = params.townId,
            serviceFilterId = params.groupId,
            isProFilter = if (params.isBroadSearch) "1" else "0",
            serviceId = params.regionId ?: params.provinceId,
            distanceSort = params.geoZoneId,
            page = 1
        ).toModel(type, listKey = "item")
}
