package net.wellavik.domain.vendors.filters

import io.reactivex.Single
import net.wellavik.data.network.response.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The parts of the vendors API client (VendorService) that the module's definitions hand out under
 * their own names. Only VendorFilterRepository has calls; the others are the types the module
 * casts the same client to.
 */
interface VendorFilterDataSource

interface VendorFilterStateStore

interface VendorFilterPreferences

/** The filters' browser: the places, vendor lists and vendors matching a typed text in a list. */
interface VendorFilterRepository {
    @GET("vendors/filters/browse")
    fun browse(
        @Query("q") text: String,
        @QueryMap query: Map<String, String>
    ): Single<DataResponse<List<VendorFilterSuggestion>>>
}
