/*
 * Passed to onErrorReturn in SendMessageInteractor, it turns any Throwable from the repository's
 * send call into a Failure with a BadRequest error wrapping it, whatever the throwable's kind; the
 * interactor later rewraps it as SendMessageError.CauseError.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import io.reactivex.functions.Function
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

internal object ConversationMessageErrorMapper : Function<Throwable, Result<ConversationEntity.Message, CustomError>> {
    override fun apply(exception: Throwable): Result<ConversationEntity.Message, CustomError> =
        Failure(BadRequest(cause = exception))
}
