/*
 * Contract for signing a user in and returning the outcome converted to a caller-chosen type, or
 * an ErrorResponse.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import io.reactivex.Single

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

import kotlin.reflect.KClass

interface AuthenticateUserUseCase {
    fun <T : Any> authenticate(
        input: AuthenticateUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
