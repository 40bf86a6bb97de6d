package net.wellavik.core.core_domain_messages.usecases.updateconversations

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface UpdateConversationsUseCase {
    enum class Action { READ, UNREAD, ARCHIVE, RESTORE, DELETE }

    /** Gives the number of unread conversations left. */
    fun updateConversations(ids: List<Int>, action: Action): Single<Result<Int, ErrorResponse>>

    /** status is a vendor status option's name (e.g. BOOKED). */
    fun updateVendorStatus(id: Int, status: String): Single<Result<Boolean, ErrorResponse>>
}
