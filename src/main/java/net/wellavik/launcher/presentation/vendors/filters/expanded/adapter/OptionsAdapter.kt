/*
 * Starts observing the options LiveData as soon as it is built, and replaces the whole list on
 * each emission. The Fragment from setListener is used only to hide the keyboard. Until it is set,
 * or while it has no context, a tap still reaches the view model but the keyboard stays open.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.vendors.filters.VendorFilterSuggestion
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedViewModel
import net.wellavik.libraries.android.extensions.hideKeyboard

/**
 * The browser's entries for the typed text (places, vendor lists, vendors), shown as they come
 * while owner is alive; picking one closes the listener's keyboard and hands it to the view model.
 */
class OptionsAdapter(
    options: LiveData<List<VendorFilterSuggestion>>,
    owner: LifecycleOwner,
    private val viewModel: FiltersExpandedViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<VendorFilterSuggestion> = emptyList()
    private var listener: Fragment? = null

    init {
        options.observe(owner, Observer {
            // A null emission shows an empty list.
            items = it.orEmpty()
            notifyDataSetChanged()
        })
    }

    fun setListener(listener: Fragment) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemFilterSuggestion, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = items[position]
        holder.itemView.findViewById<TextView>(ViewIds.filterSuggestionLabel).text = option.label
        holder.itemView.setOnClickListener {
            // The keyboard is hidden before the pick, because a pick may navigate away or close
            // the browser.
            listener?.context?.hideKeyboard()
            viewModel.onBrowserOptionSelected(option)
        }
    }
}
