package net.wellavik.libraries.base.interfaces.pagination

/**
 * Paging state of the inbox lists.
 */
interface InboxPaginationViewModel {
    val isFirstPage: Boolean

    var isPaginationEnabled: Boolean
}
