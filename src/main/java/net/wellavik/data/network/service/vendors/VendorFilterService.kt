package net.wellavik.data.network.service.vendors

import io.reactivex.Single
import net.wellavik.data.network.response.DataResponse
import net.wellavik.domain.vendors.filters.VendorFilters
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The expanded filters of a vendor list's query, with the count of vendors the query gives. */
interface VendorFilterService {
    @GET("vendors/filters/expanded")
    fun getFilters(@QueryMap query: Map<String, String>): Single<DataResponse<VendorFilters>>
}
