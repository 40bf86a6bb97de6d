/*
 * Lists menu entries in the shared analytics grid layout, each with a title and a pluralized guest
 * count. Items are read by position on bind. replaceItems replaces the whole list and triggers a
 * full redraw.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGridBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.MenuInfoItem

class MenuAdapter(
    private val items: MutableList<MenuInfoItem> = mutableListOf()
) : RecyclerView.Adapter<MenuViewHolder>() {

    /**
     * Created from the first parent's context and reused for all later holders.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        return MenuViewHolder(ViewHolderAnalyticsGridBinding.bind(layoutInflater.inflate(R.layout.view_holder_analytics_grid, parent, false)))
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun getItemCount(): Int = items.size

    private fun bindItem(holder: MenuViewHolder, item: MenuInfoItem) {
        holder.setTitle(item.title)
        holder.setCount(item.count)
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call.
     */
    fun replaceItems(colorInfo: List<MenuInfoItem>) {
        items.clear()
        items.addAll(colorInfo)
        // Every row is rebound, because no per-item change tracking is done.
        notifyDataSetChanged()
    }
}
