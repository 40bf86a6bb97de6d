package net.wellavik.planner.ui.fragments.searcher.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

/** The side of a search dialog that searches. */
interface SearchViewModel {
    val viewState: LiveData<ViewState>

    /** The rows found for the query searched, every page loaded so far. */
    val searchResults: LiveData<List<Any>>

    /** The dialog is gone: the search and its rows are dropped. */
    fun onSearchClosed()
}
