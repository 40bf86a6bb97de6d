/*
 * Retrofit interface of the vendors API, whose answers, except updateVendor's, come wrapped in
 * RemotePojoTrackingResponse. Each Single emits the HTTP Response for any status and errors only
 * when the request itself fails. Null @Query and @Field arguments are left out of the request.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.services

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The vendors API (directory, favourites, filters and suggestions) that RemoteVendorDataSourceImpl
 * calls.
 */
interface ProviderService {
    /**
     * Each Vendor keeps its raw JSON through RemoteDirectoryEntity.Adapter; with both ids null the
     * call goes to plain vendors.
     */
    @GET("vendors")
    fun getVendors(
        @Query("categoryId") categoryId: String?,
        @Query("cityId") cityId: String?
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>>>

    /**
     * Answers a single MessageGroup object, not a list.
     */
    @GET("vendors/messages")
    fun getMessageGroups(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>>>

    @GET("categories")
    fun getVendorCategoryGroups(): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>>>

    /**
     * Also a single object: the favourites group.
     */
    @GET("favourites")
    fun getFavouriteGroup(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>>>

    /**
     * vendorUrl fills the path segment; the body is Void, so only the status code tells success.
     */
    @FormUrlEncoded
    @POST("vendors/{vendorUrl}")
    fun updateVendor(
        @Path("vendorUrl") vendorUrl: String,
        @Field("reducedUrl") reducedUrl: String,
        @Field("countryId") countryId: String?,
        @Field("cityId") cityId: String?
    ): Single<Response<Void>>

    /**
     * Each map entry becomes a query parameter, e.g. name to "x" gives vendors/search?name=x.
     */
    @GET("vendors/search")
    fun searchVendorMetadata(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

    /**
     * Same endpoint as searchVendorMetadata; each Iterable repeats its key once per element
     * (filters[]=1&filters[]=2), null elements are skipped and a null Iterable leaves the key out.
     */
    @GET("vendors/search")
    fun searchVendorMetadataFiltered(
        @Query("filters[]") filterIds: Iterable<@JvmSuppressWildcards Any>?,
        @Query("prices[]") priceGroupIds: Iterable<@JvmSuppressWildcards Any?>?,
        @Query("ratings[]") ratingGroupIds: Iterable<@JvmSuppressWildcards Any?>?,
        @Query("styles[]") styleGroupIds: Iterable<@JvmSuppressWildcards Any?>?,
        @Query("sort[]") sortGroupIds: Iterable<@JvmSuppressWildcards Any?>?,
        @QueryMap queryParameters: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

    /**
     * page is a non-null Int, so it is always sent, unlike the nullable ids.
     */
    @GET("filters")
    fun getFilterGroups(
        @Query("categoryId") categoryId: String?,
        @Query("cityId") cityId: String?,
        @Query("serviceFilterId") serviceFilterId: String?,
        @Query("isProFilter") isProFilter: String?,
        @Query("serviceId") serviceId: String?,
        @Query("distanceSort") distanceSort: String?,
        @Query("page") page: Int
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>>>

    /**
     * cityId is an Int here, while getVendors and getFilterGroups take it as a String.
     */
    @GET("cities")
    fun getCities(
        @Query("cityId") cityId: Int?,
        @Query("section") section: String?,
        @Query("list") list: String?
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>>>

    /**
     * With q null the request carries no q parameter.
     */
    @GET("suggestions")
    fun getSuggestions(
        @Query("q") q: String?
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>>>

    @GET("vendors/metadata")
    fun getVendorMetadata(
        @Query("limitCity") limitCity: String?,
        @Query("interestedId") interestedId: Int?,
        @Query("region") region: String?
    ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>
}
