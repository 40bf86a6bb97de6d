/*
 * Supplies the RxJava Function that wraps any Throwable in a Failure carrying Unexpected, with
 * that throwable as its cause, typed to fit an attachment upload progress stream. It ignores what
 * kind of throwable it gets and always returns the same shape.
 */
package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import io.reactivex.functions.Function
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected

object UnexpectedErrorMapper : Function<Throwable, Result<Progression<AttachmentEntity>, CustomError>> {

    override fun apply(exception: Throwable): Result<Progression<AttachmentEntity>, CustomError> =
        Failure(
            Unexpected(
                cause = exception
            )
        )
}
