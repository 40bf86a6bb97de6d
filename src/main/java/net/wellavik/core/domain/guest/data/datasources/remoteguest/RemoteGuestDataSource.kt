package net.wellavik.core.domain.guest.data.datasources.remoteguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import retrofit2.Response

/**
 * Runs the calls of the guest list API: without a connection no request is made (NoInternet), a
 * failed status is mapped by its code and a failed call by its cause.
 */
interface RemoteGuestDataSource {

    /**
     * A call whose answer carries its data in the response field; an answer without it is
     * NotFound.
     */
    fun <T> fetch(call: GuestListApi.() -> Single<Response<PojoResponse<T>>>): Single<Result<T, CustomError>>

    /**
     * A call whose answer has no body: Success(true) when the server took it.
     */
    fun send(call: GuestListApi.() -> Single<Response<Void>>): Single<Result<Boolean, CustomError>>
}
