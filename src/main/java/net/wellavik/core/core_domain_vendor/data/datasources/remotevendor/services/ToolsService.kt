/*
 * Retrofit interface of the planning tools API's vendor categories.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.services

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * The planning tools API's vendor categories.
 */
interface ToolsService {
    /**
     * Emits the HTTP Response for any status; the caller checks it and unwraps the PojoResponse.
     */
    @GET("vendors/categories")
    fun getVendorCategories(): Single<Response<PojoResponse<List<RemoteVendorCategoryEntity>>>>
}
