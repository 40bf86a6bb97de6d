/*
 * Fetches a page of a conversation's inbox from the repository and returns it as a Result of a
 * type the caller picks, with ErrorResponse errors. Stream errors become Failure values through
 * InboxErrorMapper, and failures are mapped to ErrorResponse. Successes are converted to the
 * requested class.
 */
package net.wellavik.core.core_domain_messages.usecases.getinbox

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class GetInboxInteractor(private val conversationRepository: ConversationRepository) :
    GetInboxUseCase,
    JsonConverter {

    /**
     * NoInternet keeps its own response so callers can tell lost connectivity apart; every other
     * error, including the Unexpected one made by InboxErrorMapper, becomes a CustomInboxError.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> InboxError.CustomInboxError(this)
    }

    override fun <T : Any> fetchInbox(
        conversationId: Int,
        query: String?,
        page: Int?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return conversationRepository
            .fetchInbox(conversationId, query, page)
            .onErrorReturn(InboxErrorMapper)
            .map {
                when (it) {
                    is Failure -> Failure<ErrorResponse>(it.error.toErrorResponse())
                    is Success -> try {
                        // A conversion exception is caught here, so it reaches the subscriber as a
                        // Failure value rather than as an error signal.
                        Success<T>(it.value.convert(type))
                    } catch (e: Exception) {
                        Failure<ErrorResponse>(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }
}
