/*
 * Sends the RSVP request message to the chosen guests through the guest repository. It reduces
 * every failure to either NoInternet or SendInvitationError, so the screen only has to handle
 * those two.
 */
package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * The RSVP request for the guests: its message, and whether it carries the wedding website or the
 * public RSVP page.
 */
class SendInvitationMessageInput(
    val message: String,
    val guestIdList: List<Int>,
    val includeWeddingWebsite: Boolean,
    val includePublicUrl: Boolean
)

interface SendInvitationMessageUseCase {
    /**
     * Answers with a single Result: Unit when the repository reports success, otherwise one of the
     * two errors.
     */
    operator fun invoke(input: SendInvitationMessageInput): Single<Result<Unit, ErrorResponse>>
}

sealed class SendInvitationMessageError : ErrorResponse() {
    /** The request wasn't sent; a missing connection stays ErrorResponse.NoInternet. */
    class SendInvitationError(override val cause: Throwable? = null) : SendInvitationMessageError()
}

class SendInvitationMessageUseCaseImpl(private val repository: GuestRepository) : SendInvitationMessageUseCase {
    /**
     * The input is copied into RemoteInvitationMessageInput by position, so the order must match
     * that constructor; the two booleans would still compile if swapped. A NoInternet failure is
     * passed on as is; any other failure becomes SendInvitationError, carrying the repository's
     * error as its cause.
     */
    override fun invoke(input: SendInvitationMessageInput): Single<Result<Unit, ErrorResponse>> =
        repository.sendInvitationMessage(
            RemoteInvitationMessageInput(input.message, input.guestIdList, input.includeWeddingWebsite, input.includePublicUrl)
        ).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error as? ErrorResponse.NoInternet ?: SendInvitationMessageError.SendInvitationError(result.error))
            }
        }
}
