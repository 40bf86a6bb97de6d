/*
 * Fetches a conversation and converts it into a type the caller chooses. NoInternet stays a
 * distinct error; every other repository failure, and any conversion error, becomes Unexpected.
 */
package net.wellavik.core.core_domain_messages.usecases.getconversation

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class GetConversationInteractor(private val conversationRepository: ConversationRepository) :
    GetConversationUseCase, JsonConverter {

    override fun <T : Any> fetchConversation(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        conversationRepository.fetchConversation(id).map {
            when (it) {
                is Failure -> Failure(
                    if (it.error is NoInternet) ErrorResponse.NoInternet(it.error) else ErrorResponse.Unexpected(it.error)
                )
                is Success -> try {
                    // A conversation that cannot be converted yields Failure(Unexpected) instead
                    // of ending the Single with an error, so subscribers always receive one result
                    // value.
                    Success(it.value.convert(type))
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
            }
        }
}
