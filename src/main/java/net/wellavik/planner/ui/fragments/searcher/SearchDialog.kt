package net.wellavik.planner.ui.fragments.searcher

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.fragments.searcher.model.SearchableItem
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

/**
 * A full-screen search: a query field over a list (searchAdapter, set by the caller). Submitting
 * the query tells the list, whose screen asks searchViewModel for it; the rows found come back
 * into the list. The view model is the Koin definition named like the dialog's tag; the
 * categories, if any, are listed until the first search.
 */
class SearchDialog : DialogFragment() {

    private var searchTag: String = ""
    private var title: String = ""
    private var categories: List<SearchableItem> = emptyList()
    private var onClose: (() -> Unit)? = null

    var searchAdapter: RecyclerView.Adapter<*>? = null

    val searchViewModel: SearchViewModel by lazy { getKoin().get<SearchViewModel>(named(searchTag)) }

    /** The query last submitted, or null before the first. */
    var searchQuery: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has neither the tag, the list nor the close callback, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.searchClose).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.searchList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
        }
        if (categories.isNotEmpty()) {
            (searchAdapter as? SearchResultsAdapter)?.setItems(categories)
        }
        view.findViewById<EditText>(R.id.searchInput).apply {
            hint = title
            setOnEditorActionListener { input, actionId, event ->
                val submitted = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                val query = input.text.toString().trim()
                if (submitted && query.isNotEmpty()) {
                    searchQuery = query
                    (searchAdapter as? SearchResultsAdapter)?.onSearchSubmitted()
                }
                submitted
            }
        }
        searchViewModel.searchResults.observe(viewLifecycleOwner) { rows ->
            (searchAdapter as? SearchResultsAdapter)?.setItems(rows)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        searchViewModel.onSearchClosed()
        onClose?.invoke()
        super.onDismiss(dialog)
    }

    companion object {
        fun create(tag: String, title: String, categories: List<SearchableItem>, onClose: () -> Unit) = SearchDialog().apply {
            this.searchTag = tag
            this.title = title
            this.categories = categories
            this.onClose = onClose
        }
    }
}
