/*
 * Declares the contract for loading the share countdown, yielding a ShareCountdown or an
 * ErrorResponse from one suspending call.
 */
package net.wellavik.core.core_domain_user.usecases.getsharecountdown

import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdown
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetShareCountdownUseCase {
    suspend operator fun invoke(): Result<ShareCountdown, ErrorResponse>
}
