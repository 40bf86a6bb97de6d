/*
 * Runs the inbox requests through a Retrofit InboxApi and folds every outcome into a Result. Each
 * public method hands a request lambda to call. call checks connectivity, maps the HTTP Response
 * to Success or a CustomError, and turns a signalled error into Unexpected. Answers without a
 * fixed shape are requested as JsonElement and then widened to Any.
 */
package net.wellavik.core.core_domain_messages.data.datasources

import com.google.gson.JsonElement
import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.services.InboxApi
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

class RemoteConversationDataSourceImpl(
    private val httpClient: HttpClient,
    private val inboxUrl: String,
    private val apiUrl: String,
    private val networkManager: NetworkManager
) : RemoteConversationDataSource {

    /**
     * create is called again for every request. The base URL defaults to the inbox one; only the
     * concierge call passes apiUrl.
     */
    private fun api(baseUrl: String = inboxUrl): InboxApi = httpClient.create(InboxApi::class.java, baseUrl)

    /**
     * Without a connection no request is made. An answer without its response field is NotFound, a
     * failed one is mapped by its HTTP status and a call that could not be made is Unexpected.
     */
    private fun <T : Any> call(request: () -> Single<Response<PojoResponse<T>>>): Single<Result<T, CustomError>> =
        if (networkManager.isConnected()) {
            // The request lambda runs only after the connectivity check, so nothing is built when
            // offline. The explicit map type lets both branches share one Result type, and
            // onErrorReturn turns a stream error into a Failure value.
            request().map<Result<T, CustomError>> { response ->
                if (response.isSuccessful) {
                    // A 2xx answer whose body or response field is null becomes NotFound.
                    response.body()?.response?.let { Success(it) } ?: Failure(NotFound())
                } else {
                    // Any other status goes through toCustomError, with the error body text as the
                    // message of the cause.
                    Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
                }
            }.onErrorReturn { Failure(Unexpected(it)) }
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * Only changes the declared type; each Result is passed on unchanged.
     */
    private fun Single<Result<JsonElement, CustomError>>.widen(): Single<Result<Any, CustomError>> = map { it }

    override fun getInbox(filter: Int, query: String?, page: Int?): Single<Result<InboxEntity, CustomError>> =
        call { api().getInbox(filter, query, page) }

    override fun getConversation(id: Int): Single<Result<ConversationEntity, CustomError>> =
        call { api().getConversation(id) }

    override fun sendMessage(input: MessageInput, paymentId: Int?): Single<Result<ConversationEntity.Message, CustomError>> =
        call { api().sendMessage(input, paymentId) }

    /**
     * The body map holds two keys: ids, with the list, and action, with the action string.
     */
    override fun updateConversations(ids: List<Int>, action: String): Single<Result<Int, CustomError>> =
        call { api().updateConversations(mapOf("ids" to ids, "action" to action)) }

    /**
     * status is sent in the body under the key status, and the answer's payload is taken untyped.
     */
    override fun updateVendorStatus(id: Int, status: String): Single<Result<Any, CustomError>> =
        call<JsonElement> { api().updateVendorStatus(id, mapOf("status" to status)) }.widen()

    override fun updatePayment(id: Int, token: String): Single<Result<Any, CustomError>> =
        call<JsonElement> { api().updatePayment(id, mapOf("token" to token)) }.widen()

    /**
     * The concierge status is requested from the API base URL, not the inbox one.
     */
    override fun getConciergeStatus(input: GetConciergeStatusInput): Single<Result<Any, CustomError>> =
        call<JsonElement> { api(apiUrl).getConciergeStatus(input.userType, input.userId, input.sellerId) }.widen()
}
