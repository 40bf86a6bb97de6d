package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.services

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.libraries.base.classes.PojoResults
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The core API's vendor calls of the couple's own team: search a vendor by name in a category, and
 * mark one hired ("1") or not ("0").
 */
interface CoreService {
    @GET("vendorsearch/search")
    fun searchVendors(
        @Query("idCategory") idCategory: String,
        @Query("usersSearch") usersSearch: String
    ): Single<Response<PojoResults<RemoteSearchVendorResponseEntity>>>

    @FormUrlEncoded
    @POST("vendorsearch/add")
    fun addVendorToSearch(
        @Field("idVendor") idVendor: String,
        @Field("idCategory") idCategory: String,
        @Field("operation") operation: String
    ): Single<Response<RemoteSearchVendorAddedEntity>>
}
