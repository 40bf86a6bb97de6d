package net.wellavik.core.core_domain_auth.usecases.recoverpass

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface RecoverPassUseCase {
    /**
     * Asks the server to send a password reset to email; Success carries no data.
     */
    operator fun invoke(email: String): Single<Result<Any, ErrorResponse>>
}
