package net.wellavik.core.domain.guest.usecases.sendinvitation

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * The online invitation being edited and sent: what it says (date in seconds), the event it
 * invites to, whether it asks for RSVPs and shows the wedding website, and the guests it goes to.
 */
data class SendInvitationInput(
    var eventId: Int? = null,
    var title: String? = null,
    var message: String? = null,
    var coverUrl: String? = null,
    var userName: String? = null,
    var partnerName: String? = null,
    var date: Long? = null,
    var location: String? = null,
    var vendorId: String? = null,
    var includeRsvp: Boolean = true,
    var includeWeddingWebsite: Boolean = true,
    var guestIdList: List<Int> = emptyList()
)

interface SendInvitationUseCase {
    operator fun invoke(input: SendInvitationInput): Single<Result<Unit, ErrorResponse>>
}

sealed class SendInvitationErrors : ErrorResponse() {
    /** The invitation wasn't sent; a missing connection stays ErrorResponse.NoInternet. */
    class GenericError(override val cause: Throwable? = null) : SendInvitationErrors()
}

class SendInvitationUseCaseImpl(private val repository: GuestRepository) : SendInvitationUseCase {
    override fun invoke(input: SendInvitationInput): Single<Result<Unit, ErrorResponse>> =
        repository.sendInvitations(
            RemoteInvitationInfoInput(
                input.eventId, input.title, input.message, input.coverUrl, input.userName, input.partnerName,
                input.date, input.location, input.vendorId, input.includeRsvp, input.includeWeddingWebsite, input.guestIdList
            )
        ).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error as? ErrorResponse.NoInternet ?: SendInvitationErrors.GenericError(result.error))
            }
        }
}
