package net.wellavik.core.core_domain_messages.usecases.getinbox

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetInboxUseCase {
    /**
     * conversationId is the folder or category shown; page counts from 1. The page is converted
     * into type.
     */
    fun <T : Any> fetchInbox(conversationId: Int, query: String?, page: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>

    /** The inbox could not be had from the server (every failure but a missing connection). */
    open class ConnectionRefused(override val cause: Throwable?) : ErrorResponse()
}
