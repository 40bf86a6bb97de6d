/*
 * Holds the suggestion list set last through updateSuggestions and shows each entry's display text
 * in a one-line row. Its Filter returns that same list untouched for any constraint. What the
 * drop-down shows therefore changes only when updateSuggestions is called, not as the text
 * changes.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.SuggestsCallback
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * The search boxes' drop-down: the server's suggestions for what was typed (the server has
 * already matched them, so the drop-down filter keeps them all). Picking one hands it to the
 * presenter and leaves the search box.
 */
class SuggestAdapter(
    private val presenter: ProvidersView?,
    private val callback: SuggestsCallback,
    private val context: Context
) : BaseAdapter(), Filterable {

    private var suggestions: List<Provider.Suggest> = emptyList()

    fun updateSuggestions(suggests: List<Provider.Suggest>) {
        // The list is kept as given, so an empty list empties the drop-down.
        suggestions = suggests
        notifyDataSetChanged()
    }

    override fun getCount() = suggestions.size

    override fun getItem(position: Int): Provider.Suggest = suggestions[position]

    /**
     * Ids are positions, so the same id can name a different suggestion after an update.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView when given. The cast holds because the root of
        // simple_dropdown_item_1line is a TextView.
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView
        val suggest = getItem(position)
        view.text = suggest.display
        // The listener is set again on each bind, so a reused view acts on the suggestion now at
        // its position.
        view.setOnClickListener {
            // The search is dismissed first and then the presenter, if there is one, gets the
            // choice; with a null presenter a tap only dismisses.
            callback.dismissSearch()
            presenter?.showSuggestion(suggest)
        }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply {
                values = suggestions
                count = suggestions.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
