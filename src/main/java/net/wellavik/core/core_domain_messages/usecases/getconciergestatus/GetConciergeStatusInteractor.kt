/*
 * Gets the concierge status from the repository and converts its untyped payload into the caller's
 * type, all within the same Single. A NoInternet failure keeps its own kind. Every other
 * repository failure, and any conversion error, becomes Unexpected.
 */
package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

class GetConciergeStatusInteractor(private val conversationRepository: ConversationRepository) :
    GetConciergeStatusUseCase, JsonConverter {

    override fun <T : Any> execute(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        conversationRepository.fetchConciergeStatus(input).map {
            when (it) {
                is Failure -> Failure(
                    if (it.error is NoInternet) ErrorResponse.NoInternet(it.error) else ErrorResponse.Unexpected(it.error)
                )
                is Success -> try {
                    // The payload arrives as Any. If convert throws while producing type, the
                    // exception becomes a Failure value rather than an error on the Single.
                    Success(it.value.convert(type))
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
            }
        }
}
