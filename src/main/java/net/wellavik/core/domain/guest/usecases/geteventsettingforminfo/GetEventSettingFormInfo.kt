package net.wellavik.core.domain.guest.usecases.geteventsettingforminfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * The form of an event (or of a new one when eventId is null) as [type]. A missing connection
 * stays ErrorResponse.NoInternet; any other failure is a ServiceError.
 */
interface GetEventSettingFormInfo {
    operator fun <T : Any> invoke(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>

    class ServiceError(override val cause: Throwable? = null) : ErrorResponse()
}

class GetEventSettingFormInfoImpl(private val repository: GuestRepository) : GetEventSettingFormInfo {
    override fun <T : Any> invoke(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getEventForm(eventId, type).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is ErrorResponse.NoInternet) result.error else GetEventSettingFormInfo.ServiceError(result.error)
                )
            }
        }
}
