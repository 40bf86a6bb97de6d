package net.wellavik.core.core_domain_messages.usecases.getconversation

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetConversationUseCase {
    /** The conversation with its messages, converted into type; reading it marks it read. */
    fun <T : Any> fetchConversation(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
