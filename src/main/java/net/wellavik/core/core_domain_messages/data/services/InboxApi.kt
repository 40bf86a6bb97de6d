/*
 * Declares the Retrofit endpoints for the inbox and the concierge, with each answer wrapped in
 * PojoResponse. Most calls return a Single of the full Response, so the caller can read the status
 * and the error body. The attachment upload instead returns a Call, which lets its caller run it
 * synchronously. Every path is resolved against the base URL the InboxApi was created with.
 */
package net.wellavik.core.core_domain_messages.data.services

import com.google.gson.JsonElement
import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.libraries.base.classes.PojoResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Inbox calls, relative to the inbox base URL (the concierge's, to the API base URL); the session
 * cookies name the user.
 */
interface InboxApi {

    /**
     * Retrofit leaves a null query or page parameter out of the URL.
     */
    @GET("inbox")
    fun getInbox(@Query("filter") filter: Int, @Query("query") query: String?, @Query("page") page: Int?): Single<Response<PojoResponse<InboxEntity>>>

    @GET("inbox/conversation")
    fun getConversation(@Query("id") id: Int): Single<Response<PojoResponse<ConversationEntity>>>

    @POST("inbox/conversation/message")
    fun sendMessage(@Body input: MessageInput, @Query("paymentId") paymentId: Int?): Single<Response<PojoResponse<ConversationEntity.Message>>>

    /**
     * JvmSuppressWildcards keeps the value type as plain Any in the Java signature, so Retrofit
     * accepts the map as the body.
     */
    @POST("inbox/conversations")
    fun updateConversations(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<PojoResponse<Int>>>

    @POST("inbox/conversation/status")
    fun updateVendorStatus(@Query("id") id: Int, @Body body: Map<String, String>): Single<Response<PojoResponse<JsonElement>>>

    @POST("inbox/payment")
    fun updatePayment(@Query("id") id: Int, @Body body: Map<String, String>): Single<Response<PojoResponse<JsonElement>>>

    /**
     * Multipart sends the single file part as form data; the part carries its own field name and
     * file name.
     */
    @Multipart
    @POST("inbox/attachment")
    fun uploadAttachment(@Query("conversationId") conversationId: Int, @Part file: MultipartBody.Part): Call<PojoResponse<AttachmentEntity>>

    /**
     * The data source creates the InboxApi with the API base URL for this call only.
     */
    @GET("chatbot/concierge")
    fun getConciergeStatus(
        @Query("userType") userType: String,
        @Query("userId") userId: String?,
        @Query("sellerId") sellerId: String?
    ): Single<Response<PojoResponse<JsonElement>>>
}
