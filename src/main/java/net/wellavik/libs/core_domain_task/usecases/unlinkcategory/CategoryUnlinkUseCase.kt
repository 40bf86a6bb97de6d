/*
 * Unlinks a category by id through the repository and converts the outcome into a Result of the
 * type the caller asks for. Errors on the stream first become Failure(Unexpected) via
 * UnexpectedErrorMapper, so map only sees Failure or Success. Repository failures and conversion
 * exceptions both end as NotUnlinked, keeping the original as cause.
 */
package net.wellavik.libs.core_domain_task.usecases.unlinkcategory

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import kotlin.reflect.KClass

class CategoryUnlinkUseCase(
    private val repository: TaskDetailRepository
) : CategoryUnlinkContract, JsonConverter {

    override fun <T : Any> fetchConverted(
        id: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> = repository.unlinkCategory(id)
        .onErrorResumeNext(UnexpectedErrorMapper)
        .map { result ->
            when (result) {
                is Failure -> Failure(result.error.mapError())
                is Success -> {
                    // Catching here keeps a bad conversion a Failure value instead of an error
                    // signal on the Single.
                    try {
                        val dto = convert(result.value, type)
                        Success(dto)
                    } catch (e: Exception) {
                        Failure(UnlinkCategoryError.NotUnlinked(cause = e))
                    }
                }
            }
        }

    private fun CustomError.mapError(): ErrorResponse =
        UnlinkCategoryError.NotUnlinked(cause = this)
}
