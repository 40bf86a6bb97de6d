package net.wellavik.libs.core_domain_task.usecases

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

/**
 * A repository answer as the task use cases hand it on: NoInternet keeps its own case, every other
 * failure (a stream error included) is Unexpected with the repository's error as cause.
 */
internal fun <T, R> Single<Result<T, CustomError>>.toDomain(map: (T) -> R): Single<Result<R, ErrorResponse>> =
    map<Result<R, ErrorResponse>> { result ->
        when (result) {
            is Success -> Success(map(result.value))
            is Failure -> Failure(
                if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                else ErrorResponse.Unexpected(result.error)
            )
        }
    }.onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
