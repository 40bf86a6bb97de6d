package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ProfileData
import net.wellavik.data.network.models.homescreen.ProfileImageData
import net.wellavik.data.network.models.homescreen.ProfileUpdateData
import net.wellavik.data.network.models.homescreen.VendorSearchAddData
import net.wellavik.data.network.models.homescreen.VendorSearchData
import net.wellavik.data.network.response.DataResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The couple's profile (the one the edit profile screens change), its pictures, and the vendors
 * of their team.
 */
interface ProfileService {
    @GET("tools/editFront")
    fun profile(): Single<DataResponse<ProfileData>>

    /** The members sent replace the profile's values; the others are kept. */
    @PATCH("tools/editFront")
    fun updateProfile(@Body members: Map<String, @JvmSuppressWildcards Any>): Single<DataResponse<ProfileUpdateData>>

    @Multipart
    @POST("tools/home/profile/cover")
    fun uploadCover(@Part image: MultipartBody.Part): Single<DataResponse<ProfileImageData>>

    /** type is "owner" or "partner". */
    @Multipart
    @POST("tools/home/profile/avatar")
    fun uploadAvatar(@Part image: MultipartBody.Part, @Part("type") type: RequestBody): Single<DataResponse<ProfileImageData>>

    @GET("tools/home/vendorSearch")
    fun searchVendors(@Query("text") text: String, @Query("categoryId") categoryId: String): Single<VendorSearchData>

    /** Adds the vendor to the team in that category; favorite is "1" to save it as a favourite. */
    @FormUrlEncoded
    @POST("tools/home/vendorSearch")
    fun addVendor(
        @Field("vendorId") vendorId: String,
        @Field("categoryId") categoryId: String,
        @Field("favorite") favorite: String
    ): Single<VendorSearchAddData>
}
