/*
 * Fills a grid cell for a menu entry with a title and a pluralized guest count, under an icon
 * fixed when the holder is built.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGridBinding

class MenuViewHolder(val binding: ViewHolderAnalyticsGridBinding) : RecyclerView.ViewHolder(binding.root) {

    private var count: Int? = null

    /**
     * Set once at construction, since every menu cell shows the same icon and binding never
     * changes it.
     */
    init {
        binding.ivIcon.setImageResource(R.drawable.ic_menu)
    }

    fun setCount(count: Int?) {
        this.count = count
        // A null count leaves the label empty. A count of 1 selects the "one" form of guest_count,
        // with the number passed as the format argument.
        binding.tvCount.text = count?.let { itemView.context.resources.getQuantityString(R.plurals.guest_count, it, it) }.orEmpty()
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }
}
