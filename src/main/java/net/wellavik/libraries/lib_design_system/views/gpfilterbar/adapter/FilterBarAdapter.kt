/*
 * Feeds GPFilterBarItem entries into FilterBarItemView rows and keeps the checked flags in the
 * items themselves. A click marks the tapped item as the only checked one, redraws all rows, then
 * reports the item to onItemSelected. The item list is cleared and refilled in place, so a list
 * passed to the constructor changes too.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.FilterBarItemView

/**
 * itemAccessibilityPrefix is read only when a holder is created, so changing it later affects only
 * new rows.
 */
internal class FilterBarAdapter(private val items: MutableList<GPFilterBarItem> = mutableListOf(), private val onItemSelected: (item: GPFilterBarItem) -> Unit) : RecyclerView.Adapter<FilterBarAdapter.ItemViewHolder>() {    var itemAccessibilityPrefix = ""

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // The listener is rebound on each bind so it captures the item now at this position.
        holder.itemView.setOnClickListener {
            selectItem(item.id)
            onItemSelected(item)
        }
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(FilterBarItemView(parent.context), itemAccessibilityPrefix)

    override fun getItemCount() = items.size

    fun setItems(newItems: List<GPFilterBarItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun selectItem(selectedId: Int) {
        // Every item whose id matches is checked, so duplicate ids leave several checked and an
        // unknown id clears all.
        items.forEach { it.checked = it.id == selectedId }
        notifyDataSetChanged()
    }

    internal class ItemViewHolder(private val view: FilterBarItemView, private val itemAccessibilityPrefix: String) : RecyclerView.ViewHolder(view) {

        fun bind(item: GPFilterBarItem) {
            view.apply {            text = item.title
                checked = item.checked
                // This uses the text just set: for example, prefix "Filter" and title "All" give
                // "Filter All".
                contentDescription = "$itemAccessibilityPrefix ${this.text}"
            }
        }
    }
}
