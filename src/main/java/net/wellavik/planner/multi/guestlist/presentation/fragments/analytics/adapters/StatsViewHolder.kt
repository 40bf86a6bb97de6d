/*
 * Fills a grid cell for a guest statistic with a title, a pluralized count and an icon loaded from
 * a URL. Each setter stores its value and updates its view independently.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGridBinding

class StatsViewHolder(val binding: ViewHolderAnalyticsGridBinding) : RecyclerView.ViewHolder(binding.root) {

    private var count: Int? = null
    private var iconUrl: String? = null

    fun setCount(count: Int?) {
        this.count = count
        // A null count gives empty text. Otherwise the guest_count plural form matching the count
        // is chosen, and the count is used as the format argument.
        binding.tvCount.text = count?.let { itemView.context.resources.getQuantityString(R.plurals.guest_count, it, it) }.orEmpty()
    }

    fun setIconUrl(iconUrl: String?) {
        this.iconUrl = iconUrl
        // Only a non-null URL triggers a load, so with null the ImageView keeps whatever image it
        // currently shows.
        if (iconUrl != null) {
            binding.ivIcon.loadUrl(iconUrl)
        }
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }
}
