package net.wellavik.libraries.base.interfaces.pagination

/**
 * An entry of a paged list.
 */
interface PaginationItem {
    val id: Int
}
