/*
 * Turns any Throwable raised on the unlink stream into a successful emission of
 * Failure(Unexpected), so downstream code handles every problem as a Result value.
 */
package net.wellavik.libs.core_domain_task.usecases.unlinkcategory

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

object UnexpectedErrorMapper :
    Function<Throwable, SingleSource<out Result<TaskDetailResponseEntity, CustomError>>> {

    override fun apply(error: Throwable): SingleSource<out Result<TaskDetailResponseEntity, CustomError>> {
        // Wraps the throwable as cause, and Single.just never signals an error from here.
        return Single.just(Failure(Unexpected(cause = error)))
    }

}
