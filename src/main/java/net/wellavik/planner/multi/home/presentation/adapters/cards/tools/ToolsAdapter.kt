/*
 * Lists tool stats as clickable image cards and reports each tap by the stat's key and type. The
 * adapter owns a mutable list that setStatItems replaces in place. Callers notify the adapter
 * themselves afterwards, as ToolsCardViewHolder does. onItemClick is read at tap time, so it can
 * be set or changed after binding.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.tools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.toolsstats.HomeToolType
import net.wellavik.domain.homescreen.toolsstats.ToolStat
import net.wellavik.planner.multi.home.databinding.MaterialCardImageBinding as ViewHolderToolsStatsItemBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.tools.viewholder.ToolsStatViewHolder

class ToolsAdapter(private val items: MutableList<ToolStat> = mutableListOf()) :
    RecyclerView.Adapter<ToolsStatViewHolder>() {

    var onItemClick: ((key: String, type: HomeToolType) -> Unit)? = null

    fun setStatItems(items: List<ToolStat>) {
        // Copies the given elements, so later changes to the caller's list do not reach the
        // adapter.
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ToolsStatViewHolder, position: Int) {
        val stat = items[position]
        with(holder) { stat.bind() }
        // The listener captures the stat at this position, so a click follows a new stat only
        // after the row is rebound. Because onItemClick is read inside the lambda, a null callback
        // makes the tap do nothing.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(stat.key, stat.type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsStatViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ViewHolderToolsStatsItemBinding.inflate(inflater, parent, false)
        return ToolsStatViewHolder(viewBinding = binding)
    }
}
