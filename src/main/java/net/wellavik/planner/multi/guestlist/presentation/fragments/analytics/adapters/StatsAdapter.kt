/*
 * Lists guest statistics in the shared analytics grid layout, each with a title, a pluralized
 * count and an icon loaded from a URL. onBindViewHolder reads items by position and hands them to
 * the holder's setters. replaceItems swaps the whole list and redraws every row.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGridBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GuestStatsItem

class StatsAdapter(
    private val items: MutableList<GuestStatsItem> = mutableListOf()
) : RecyclerView.Adapter<StatsViewHolder>() {

    /**
     * Created from the first parent's context and reused for all later holders.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        return StatsViewHolder(ViewHolderAnalyticsGridBinding.bind(layoutInflater.inflate(R.layout.view_holder_analytics_grid, parent, false)))
    }

    override fun onBindViewHolder(holder: StatsViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun getItemCount(): Int = items.size

    private fun bindItem(holder: StatsViewHolder, item: GuestStatsItem) {
        holder.setTitle(item.title)
        holder.setCount(item.count)
        // The icon is set last, and the holder skips loading when the URL is null.
        holder.setIconUrl(item.iconUrl)
    }

    /**
     * Copies the given elements into the adapter's list, so later changes to the caller's list
     * take effect only on the next call.
     */
    fun replaceItems(statsItems: List<GuestStatsItem>) {
        items.clear()
        items.addAll(statsItems)
        notifyDataSetChanged()
    }
}
