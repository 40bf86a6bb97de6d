package net.wellavik.libs.core_domain_task.usecases.unlinkcategory

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

/**
 * Unlinks a task's vendor category and answers the task, converted into the caller's class.
 */
interface CategoryUnlinkContract {
    fun <T : Any> fetchConverted(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
