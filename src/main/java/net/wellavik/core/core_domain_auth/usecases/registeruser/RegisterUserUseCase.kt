package net.wellavik.core.core_domain_auth.usecases.registeruser

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface RegisterUserUseCase {
    /**
     * type is the class the sign-up response (the new session) is converted into on success.
     */
    operator fun <T : Any> invoke(
        input: RegisterUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
