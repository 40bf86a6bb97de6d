/*
 * Contract for sending a message; because id has a default and comes before type, a caller that
 * omits id must pass type by name.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface SendMessageUseCase {
    fun <T : Any> sendMessage(input: SendMessageInput, id: Int? = null, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
