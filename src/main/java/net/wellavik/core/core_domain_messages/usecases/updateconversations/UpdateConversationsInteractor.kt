/*
 * Runs the bulk conversation update and the vendor status update through the repository. Its
 * CustomError failures are mapped onto ErrorResponse, with NoInternet kept distinct.
 */
package net.wellavik.core.core_domain_messages.usecases.updateconversations

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

class UpdateConversationsInteractor(private val conversationRepository: ConversationRepository) : UpdateConversationsUseCase {

    private fun CustomError.toErrorResponse(): ErrorResponse =
        if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)

    /**
     * The action is sent as its lowercased name, for example ARCHIVE becomes archive. A Success is
     * passed through unchanged, count included.
     */
    override fun updateConversations(ids: List<Int>, action: UpdateConversationsUseCase.Action): Single<Result<Int, ErrorResponse>> =
        conversationRepository.updateConversations(ids, action.name.lowercase()).map {
            when (it) {
                is Failure -> Failure(it.error.toErrorResponse())
                is Success -> it
            }
        }

    override fun updateVendorStatus(id: Int, status: String): Single<Result<Boolean, ErrorResponse>> =
        try {
            // valueOf throws IllegalArgumentException for any name that is not an exact match,
            // such as booked. It throws while the Single is being built, before any request. A
            // successful answer's payload is then dropped and replaced by true.
            conversationRepository.updateVendorStatus(id, ConversationEntity.VendorStatusOption.valueOf(status)).map {
                when (it) {
                    is Failure -> Failure(it.error.toErrorResponse())
                    is Success -> Success(true)
                }
            }
        } catch (e: IllegalArgumentException) {
            // An unknown status gives back a ready-made Failure, so no request is sent.
            Single.just(Failure(ErrorResponse.Unexpected(e)))
        }
}
