/*
 * Sends a message through the repository and returns a Result of a type the caller picks, with
 * ErrorResponse errors. The input is first converted into a MessageInput. Stream errors on the
 * repository's Single become BadRequest failures. Each Result is then mapped: failures into
 * ErrorResponse, successes converted to the requested class.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class SendMessageInteractor(private val conversationRepository: ConversationRepository) : SendMessageUseCase, JsonConverter {

    override fun <T : Any> sendMessage(
        input: SendMessageInput,
        id: Int?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // The outer try covers exceptions thrown while converting the input or building the
        // Single, not errors the Single emits later, which onErrorReturn handles; such exceptions
        // come back as a Single that already holds a CauseError failure.
        return try {
            conversationRepository.sendMessage(
                input.convert(MessageInput::class),
                id
            )
                .onErrorReturn(ConversationMessageErrorMapper)
                .map {
                    when (it) {
                        is Failure -> Failure<ErrorResponse>(it.error.toErrorResponse())
                        is Success -> try {
                            Success<T>(it.value.convert(type))
                        } catch (e: Exception) {
                            Failure<ErrorResponse>(SendMessageError.CauseError(e))
                        }
                    }
                }
        } catch (e: Exception) {
            Single.just<Result<T, ErrorResponse>>(Failure(SendMessageError.CauseError(e)))
        }
    }

    /**
     * Only a NoInternet failure keeps its dedicated response; every other CustomError, such as the
     * BadRequest from ConversationMessageErrorMapper, is wrapped in CauseError.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> SendMessageError.CauseError(this)
    }
}
