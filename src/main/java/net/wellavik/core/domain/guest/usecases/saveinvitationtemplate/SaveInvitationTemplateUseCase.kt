/*
 * Saves an online invitation as a template through the guest repository. Both execute overloads
 * feed one private save, which copies the input field by field into the remote input. It maps the
 * repository's answer and hands it back as the Observable the interface promises. Failures other
 * than NoInternet become GenericError, so callers only have two cases to tell apart.
 */
package net.wellavik.core.domain.guest.usecases.saveinvitationtemplate

import io.reactivex.Observable
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * An online invitation to keep as a template; date in seconds.
 */
class SaveInvitationTemplateInput(
    val title: String?,
    val message: String?,
    val coverUrl: String?,
    val userName: String?,
    val partnerName: String?,
    val eventId: Int?,
    val date: Long?,
    val location: String?,
    val vendorId: String?
)

/**
 * Saves the invitation as a new template, or over the template templateId; the saved template
 * comes as [type].
 */
interface SaveInvitationTemplateUseCase {
    /**
     * Creates a new template; save receives a null templateId for it.
     */
    fun <T : Any> execute(input: SaveInvitationTemplateInput, type: KClass<T>): Observable<Result<T, ErrorResponse>>
    /**
     * Overwrites the existing template with this templateId.
     */
    fun <T : Any> execute(templateId: Int, input: SaveInvitationTemplateInput, type: KClass<T>): Observable<Result<T, ErrorResponse>>
}

sealed class SaveInvitationTemplateErrors : ErrorResponse() {
    /**
     * Wraps any failure except a missing connection; cause keeps the repository's error.
     */
    class GenericError(override val cause: Throwable? = null) : SaveInvitationTemplateErrors()
}

class SaveInvitationTemplateUseCaseImpl(private val repository: GuestRepository) : SaveInvitationTemplateUseCase {
    override fun <T : Any> execute(input: SaveInvitationTemplateInput, type: KClass<T>) = save(null, input, type)

    override fun <T : Any> execute(templateId: Int, input: SaveInvitationTemplateInput, type: KClass<T>) = save(templateId, input, type)

    /**
     * A null templateId means a new template. The remote input is built from positional arguments,
     * so their order must follow RemoteInvitationTemplateInput's constructor; swapping two of the
     * String fields would still compile. The toObservable step turns the mapped result into the
     * Observable the interface declares.
     */
    private fun <T : Any> save(templateId: Int?, input: SaveInvitationTemplateInput, type: KClass<T>): Observable<Result<T, ErrorResponse>> =
        repository.saveInvitationTemplate(
            templateId,
            RemoteInvitationTemplateInput(
                input.title, input.message, input.coverUrl, input.userName, input.partnerName,
                input.eventId, input.date, input.location, input.vendorId
            ),
            type
        ).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error as? ErrorResponse.NoInternet ?: SaveInvitationTemplateErrors.GenericError(result.error))
            }
        }.toObservable()
}
