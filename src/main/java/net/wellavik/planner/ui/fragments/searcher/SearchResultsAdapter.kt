package net.wellavik.planner.ui.fragments.searcher

/** The list of a search dialog: it shows the rows found and hears when a query is submitted. */
interface SearchResultsAdapter {
    fun setItems(items: List<Any>)

    fun onSearchSubmitted()
}
