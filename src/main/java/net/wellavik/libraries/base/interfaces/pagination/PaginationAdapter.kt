package net.wellavik.libraries.base.interfaces.pagination

/**
 * A list adapter that loads its entries page by page and shows a footer while the next page loads.
 */
interface PaginationAdapter {
    /** Drops every entry, back to the first page. */
    fun reset()

    fun showLoading()

    fun hideLoading()

    /** Removes the "load more" footer once there is nothing left to load. */
    fun dismissLoadMore()

    fun positions(): List<PaginationItem>
}
