/*
 * Used with onErrorReturn in GetInboxInteractor, so any Throwable from the inbox fetch becomes a
 * Failure holding an Unexpected error with that throwable as cause, instead of an error signal.
 */
package net.wellavik.core.core_domain_messages.usecases.getinbox

import io.reactivex.functions.Function
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

internal object InboxErrorMapper :
    Function<Throwable, Result<InboxEntity, CustomError>> {

    override fun apply(exception: Throwable): Result<InboxEntity, CustomError> {
        return Failure(Unexpected(cause = exception))
    }
}
