package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetConciergeStatusUseCase {
    /**
     * The concierge chat's settings converted into type when the concierge is available to the
     * asker; a failure otherwise.
     */
    fun <T : Any> execute(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
