package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** A page of a directory link (url), with the geo preference the list keeps. */
class GetDirectoryVendorsUrlRequest(val page: Int?, val url: String?, val geoPreferencesId: String?)

/**
 * A page of vendors with its metadata (total, location, suggestions, spotlights, banner) and the
 * screen's tracking info: for a query, for a query with multi-value filters, or for a link.
 */
interface GetDirectoryVendorsUseCase {
    fun <T : Any> get(params: Map<String, Any>, type: KClass<T>): Single<Result<T, ErrorResponse>>

    fun <T : Any> getWithFilters(
        faqs: Iterable<Any>?, availability: Iterable<Any>?, popularPriceRange: Iterable<Any>?, capacityRange: Iterable<Any>?,
        diversity: Iterable<Any>?, params: Map<String, Any>, type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    fun <T : Any> getByUrl(request: GetDirectoryVendorsUrlRequest, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetDirectoryVendorsUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetDirectoryVendorsUseCase {

    override fun <T : Any> get(params: Map<String, Any>, type: KClass<T>) =
        dataSource.searchVendorMetadata(params).toModel(type)

    override fun <T : Any> getWithFilters(
        faqs: Iterable<Any>?, availability: Iterable<Any>?, popularPriceRange: Iterable<Any>?, capacityRange: Iterable<Any>?,
        diversity: Iterable<Any>?, params: Map<String, Any>, type: KClass<T>
    ) = dataSource.searchVendorMetadataFiltered(faqs, availability, popularPriceRange, capacityRange, diversity, params).toModel(type)

    override fun <T : Any> getByUrl(request: GetDirectoryVendorsUrlRequest, type: KClass<T>) =
        dataSource.searchVendorMetadata(
            listOfNotNull(
                request.url?.let { "url" to it },
                request.page?.let { "NumPage" to it },
                request.geoPreferencesId?.let { "prefGeoIpId" to it }
            ).toMap()
        ).toModel(type)
}
