/*
 * Wraps the vendor HTTP calls as RxJava Singles that emit a Result instead of throwing. The
 * provider service is built lazily once and then reused, while the tools and core services are
 * built again on every call. Most provider calls go through mapToPojoResult, which also rejects
 * responses whose body reports an error or lacks a payload. The categories call uses mapToResult
 * and then toFinalResult to unwrap its envelope. The two core calls use standalone mapper objects
 * instead and skip the connectivity check.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import io.reactivex.Single

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.services.CoreService
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.services.ProviderService
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.services.ToolsService
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient

import retrofit2.Response

/**
 * vendorsApiUrl is a Lazy, so its value is read only when the provider service is first needed;
 * coreApiUrl and toolsApiUrl are used directly each time their service is built.
 */
class RemoteVendorDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val vendorsApiUrl: Lazy<String>,
    private val networkManager: NetworkManager
) : RemoteVendorDataSource {

    /**
     * Created on first access and shared by every provider call afterwards; Kotlin's default lazy
     * is synchronized, so concurrent first calls still build a single instance.
     */
    private val providerService: Lazy<ProviderService> =
        lazy { httpClient.create(ProviderService::class.java, vendorsApiUrl.value) }

    /**
     * Unlike providerService, the tools and core services are rebuilt by httpClient.create each
     * time these functions are called.
     */
    private fun toolsService() = httpClient.create(ToolsService::class.java, toolsApiUrl)
    private fun providerService() = providerService.value
    private fun coreService() = httpClient.create(CoreService::class.java, coreApiUrl)

    /**
     * On success the PojoResponse envelope is stripped so callers get only its inner response
     * value; a Failure is passed through unchanged.
     */
    private fun <T> toFinalResult(result: Result<PojoResponse<T>, CustomError>): Result<T, CustomError> =
        when (result) {
            is Success -> Success(result.value.response)
            is Failure -> result
        }

    /**
     * A 2xx response with a body becomes Success, a 2xx without a body becomes NotFound, and any
     * other status goes through toCustomError. For example, a 404 whose error body reads "missing"
     * yields 404.toCustomError(Throwable("missing")).
     */
    private fun <T> toResult(response: Response<T>): Result<T, CustomError> =
        if (response.isSuccessful) {
            response.body()?.let { body ->
                Success(body)
            } ?: Failure(NotFound())
        } else {
            // errorBody().string() consumes the OkHttp body stream, so it is read only once here;
            // a null error body gives a Throwable with a null message.
            Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
        }

    /**
     * Every failing check throws and ends in the one catch below, so all errors are mapped through
     * the response's status code. The checks run in order: HTTP status, missing body, an error
     * object inside the body, then a missing response payload.
     */
    private fun <T> toPojoResult(response: Response<RemotePojoTrackingResponse<T>>): Result<RemotePojoTrackingResponse<T>, CustomError> =
        try {
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }
            val body = response.body()

            if (body == null) {
                throw NotFound()
            }

            // A body-level error counts as failure even when the HTTP status succeeded. For
            // example, a 200 whose body carries error.message "bad" becomes
            // 200.toCustomError(Exception("bad")), and a null message falls back to "Unexpected
            // error".
            val error = body.error
            if (error != null) {
                throw Exception(error.message ?: "Unexpected error")
            }

            if (body.response == null) {
                throw NotFound()
            }

            // Success carries the whole envelope rather than only body.response, which is known to
            // be non-null at this point.
            Success(body)
        } catch (e: Exception) {
            // The code is always the HTTP status, even when the failure came from the body, so
            // toCustomError can receive a successful status such as 200.
            Failure((response.code().toCustomError(e)))
        }

    /**
     * For calls without a response body only the status decides: success is reported as true, and
     * a failure is mapped as in toResult.
     */
    private fun toEmptyResult(response: Response<Void>): Result<Boolean, CustomError> =
        if (response.isSuccessful) {
            Success(true)
        } else {
            Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
        }

    // Without a connection the request is not mapped and NoInternet is emitted instead
    private fun <T> Single<Response<T>>.mapToResult(): Single<Result<T, CustomError>> =
        if (networkManager.isConnected()) {
            // The connectivity check runs when this chain is built, not when it is subscribed, so
            // the choice between the mapped request and NoInternet is fixed for the returned
            // Single.
            map { toResult(it) }
        } else {
            Single.just(
                Failure(NoInternet())
            )
        }

    private fun <T> Single<Response<RemotePojoTrackingResponse<T>>>.mapToPojoResult(): Single<Result<RemotePojoTrackingResponse<T>, CustomError>> =
        if (networkManager.isConnected()) {
            map { toPojoResult(it) }
        } else {
            // The request Single is dropped without being subscribed, and Retrofit's RxJava
            // adapter only sends the call on subscription.
            Single.just(Failure(NoInternet()))
        }

    /**
     * Uses the same connectivity gate as mapToResult, paired with toEmptyResult for bodiless
     * responses.
     */
    private fun Single<Response<Void>>.mapToEmptyResult(): Single<Result<Boolean, CustomError>> =
        if (networkManager.isConnected()) {
            map { toEmptyResult(it) }
        } else {
            Single.just(Failure(NoInternet()))
        }

    override fun getVendors(
        categoryId: String?,
        cityId: String?
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>> =
        providerService().getVendors(categoryId = categoryId, cityId = cityId).mapToPojoResult()

    override fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>> =
        providerService().getMessageGroups().mapToPojoResult()

    /**
     * Mapping happens in two steps: mapToResult yields a Result holding the PojoResponse wrapper,
     * then toFinalResult unwraps it so the category list is emitted directly.
     */
    override fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>> =
        toolsService().getVendorCategories().mapToResult().map { toFinalResult(it) }

    override fun getVendorCategoryGroups(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>> =
        providerService().getVendorCategoryGroups().mapToPojoResult()

    override fun getFavouriteGroup(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>> =
        providerService().getFavouriteGroup().mapToPojoResult()

    /**
     * Completes with Success(true) for any successful status; no response body is read.
     */
    override fun updateVendor(
        vendorId: String,
        reducedUrl: String,
        countryId: String?,
        cityId: String?
    ): Single<Result<Boolean, CustomError>> =
        providerService().updateVendor(
            vendorUrl = vendorId,
            reducedUrl = reducedUrl,
            countryId = countryId,
            cityId = cityId
        ).mapToEmptyResult()

    override fun searchVendorMetadata(query: Map<String, Any>): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> =
        providerService().searchVendorMetadata(query).mapToPojoResult()

    /**
     * The optional id collections are forwarded as given, alongside the free-form query map.
     */
    override fun searchVendorMetadataFiltered(
        filterIds: Iterable<Any>?,
        priceGroupIds: Iterable<Any?>?,
        ratingGroupIds: Iterable<Any?>?,
        styleGroupIds: Iterable<Any?>?,
        sortGroupIds: Iterable<Any?>?,
        query: Map<String, Any>
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> =
        providerService().searchVendorMetadataFiltered(
            filterIds = filterIds,
            priceGroupIds = priceGroupIds,
            ratingGroupIds = ratingGroupIds,
            styleGroupIds = styleGroupIds,
            sortGroupIds = sortGroupIds,
            queryParameters = query
        ).mapToPojoResult()

    /**
     * page is the only required argument; every filter may be null and is passed on as is.
     */
    override fun getFilterGroups(
        categoryId: String?,
        cityId: String?,
        serviceFilterId: String?,
        isProFilter: String?,
        serviceId: String?,
        distanceSort: String?,
        page: Int
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>> =
        providerService().getFilterGroups(
            categoryId = categoryId,
            cityId = cityId,
            serviceFilterId = serviceFilterId,
            isProFilter = isProFilter,
            serviceId = serviceId,
            distanceSort = distanceSort,
            page = page
        ).mapToPojoResult()

    override fun getCities(
        cityId: Int?,
        section: String?,
        list: String?
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>> =
        providerService().getCities(
            cityId = cityId,
            section = section,
            list = list
        ).mapToPojoResult()

    override fun getSuggestions(q: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>> =
        providerService().getSuggestions(q = q).mapToPojoResult()

    override fun addVendorToSearch(
        vendorId: String,
        categoryId: String,
        typeOfOperation: Boolean
    ): Single<Result<RemoteSearchVendorAddedEntity, CustomError>> {
        // The boolean is encoded as the string "1" for true and "0" for false.
        val operation = if (typeOfOperation) "1" else "0"

        // This path has no connectivity gate. SearchVendorAddedMapper maps the response directly,
        // so a network exception reaches the subscriber as an error rather than as a NoInternet
        // Failure.
        return coreService().addVendorToSearch(
            idVendor = vendorId,
            idCategory = categoryId,
            operation = operation
        ).map(SearchVendorAddedMapper)
    }

    /**
     * Like addVendorToSearch, no connectivity check is made here; SearchVendorResponseMapper
     * unwraps the results field.
     */
    override fun searchVendors(
        searchText: String,
        categoryId: String
    ): Single<Result<RemoteSearchVendorResponseEntity, CustomError>> =
        coreService().searchVendors(
            idCategory = categoryId,
            usersSearch = searchText
        ).map(SearchVendorResponseMapper)

    /**
     * All three filters are optional and passed by name, so their order in the call does not
     * matter.
     */
    override fun getVendorMetadata(
        interestedId: Int?,
        limitCity: String?,
        region: String?
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> =
        providerService().getVendorMetadata(
            limitCity = limitCity,
            interestedId = interestedId,
            region = region,
        ).mapToPojoResult()

}
