/*
 * Draws every row straight from the shared FilterItems list, which the view model rebuilds after
 * each load. The row type is the layout id, so creation and binding pick the layout from it. The
 * place row observes the view model's location name and opens the browser. Each option row reads
 * its tick from the model on every bind and sends clicks back to the view model, which toggles the
 * option and reloads.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterItem
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterItems

/**
 * The expanded filters' rows: the place row (it opens the browser and shows the place picked, read
 * while owner is alive), each group's title as a sticky header, and the group's options to tick.
 */
class FiltersAdapter(
    private val filters: FilterItems,
    private val viewModel: FiltersExpandedViewModel,
    private val owner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    override fun getItemCount() = filters.size

    /**
     * Returning the layout id as the view type lets onCreateViewHolder inflate viewType directly.
     */
    override fun getItemViewType(position: Int) = when (filters[position]) {
        is FilterItem.Location -> LayoutIds.itemFilterLocation
        is FilterItem.Header -> LayoutIds.itemFilterHeader
        is FilterItem.Option -> LayoutIds.itemFilterOption
    }

    override fun isStickyHeader(position: Int) = filters[position] is FilterItem.Header

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The place text is observed when the holder is created, not on each bind, so rebinding
        // adds no observers.
        if (viewType == LayoutIds.itemFilterLocation) {
            val value = view.findViewById<TextView>(ViewIds.filterLocationValue)
            viewModel.getLocationName().observe(owner, Observer { value.text = it })
            view.setOnClickListener { viewModel.showBrowser() }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        when (val item = filters[position]) {
            is FilterItem.Header -> view.findViewById<TextView>(ViewIds.filterHeaderTitle).text = item.title
            is FilterItem.Option -> {
                val checkBox = view.findViewById<CheckBox>(ViewIds.filterOptionCheck)
                val label = view.findViewById<TextView>(ViewIds.filterOptionLabel)
                // The tick is read from the model on every bind, so a recycled view never keeps
                // another option's state.
                checkBox.isChecked = viewModel.isSelected(item)
                label.text = item.option.label
                // A missing count leaves the field empty.
                view.findViewById<TextView>(ViewIds.filterOptionCount).text = item.option.count?.toString().orEmpty()
                // The row's views go along so the screen can update this row at once, without a
                // full rebind.
                view.setOnClickListener { viewModel.onOptionClicked(item, checkBox, label) }
            }
            is FilterItem.Location -> Unit
        }
    }
}
