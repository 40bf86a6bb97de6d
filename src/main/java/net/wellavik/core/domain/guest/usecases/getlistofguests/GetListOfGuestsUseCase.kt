/*
 * Wraps GuestRepository.getRsvpGuests. Both getGuests overloads go through guests, where a null
 * eventId means every guest. Failures are recast so that callers only ever see
 * ErrorResponse.NoInternet or Generic.
 */
package net.wellavik.core.domain.guest.usecases.getlistofguests

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * The guests RSVPs can be asked of, as [type]: every guest, or the guests of an event.
 */
interface GetListOfGuestsUseCase {
    /**
     * Passes a null eventId, which asks for every guest.
     */
    fun <T : Any> getGuests(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
    fun <T : Any> getGuests(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}

/**
 * A missing connection stays ErrorResponse.NoInternet; any other failure is Generic.
 */
sealed class GetListOfGuestsException : ErrorResponse() {
    /**
     * cause holds the repository's error, for example an ErrorResponse.Unexpected.
     */
    class Generic(override val cause: Throwable? = null) : GetListOfGuestsException()
}

class GetListOfGuestsUseCaseImpl(private val repository: GuestRepository) : GetListOfGuestsUseCase {
    override fun <T : Any> getGuests(type: KClass<T>) = guests(null, type)

    override fun <T : Any> getGuests(eventId: Int, type: KClass<T>) = guests(eventId, type)

    /**
     * as? keeps a NoInternet as it is; any other ErrorResponse becomes Generic with that error as
     * its cause. A Success passes through unchanged.
     */
    private fun <T : Any> guests(eventId: Int?, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        repository.getRsvpGuests(eventId, type).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error as? ErrorResponse.NoInternet ?: GetListOfGuestsException.Generic(result.error))
            }
        }
}
