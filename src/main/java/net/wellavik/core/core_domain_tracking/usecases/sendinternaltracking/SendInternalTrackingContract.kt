/*
 * Declares an operator invoke, so callers send a SendInternalTrackingsInput as contract(input) and
 * receive a Single of Result<Boolean, CustomError>.
 */
package net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Sends one internal tracking (trace/internalTracking.php).
 */
interface SendInternalTrackingContract {
    operator fun invoke(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
