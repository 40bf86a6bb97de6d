/*
 * Fetches the RSVP request form from the guest repository in whatever class the caller asks for.
 * It narrows every failure to either NoInternet or RequestFormError.
 */
package net.wellavik.core.domain.guest.usecases.getrsvprequestform

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * The RSVP request form (its default message and the couple's wedding details) as [type].
 */
interface GetRequestFormUseCase {
    /**
     * The type argument picks the class the repository builds the form as. The answer is a single
     * Result holding either the form or an error.
     */
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>>
}

sealed class GetRequestFormError : ErrorResponse() {
    /** The form couldn't be read; a missing connection stays ErrorResponse.NoInternet. */
    class RequestFormError(override val cause: Throwable? = null) : GetRequestFormError()
}

class GetRequestFormUseCaseImpl(private val repository: GuestRepository) : GetRequestFormUseCase {
    /**
     * A NoInternet failure passes through unchanged. Any other failure becomes RequestFormError,
     * with the repository's error kept as its cause.
     */
    override fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getRequestForm(type).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error as? ErrorResponse.NoInternet ?: GetRequestFormError.RequestFormError(result.error))
            }
        }
}
