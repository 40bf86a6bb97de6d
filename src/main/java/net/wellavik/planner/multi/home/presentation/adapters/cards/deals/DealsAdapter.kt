package net.wellavik.planner.multi.home.presentation.adapters.cards.deals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.deals.DealItem
import net.wellavik.planner.multi.home.databinding.CheckCardBinding as ViewHolderDealItemV2Binding
import net.wellavik.planner.multi.home.presentation.adapters.cards.deals.viewholder.DealItemViewHolder

/**
 * An adapter used in [DealsSectionViewHolder] for listing deals.
 *
 * @property items the items to be listed on this adapter.
 */
internal class DealsAdapter(private val items: MutableList<DealItem> = mutableListOf()) :
    RecyclerView.Adapter<DealItemViewHolder>() {
    /**
     * Taken from the first parent's context and reused for every later view holder.
     */
    private lateinit var layoutInflater: LayoutInflater
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: DealItemViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item)

        // The deal id is captured at bind time, but the listener is read at click time, so it can
        // be set after binding.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealItemViewHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val itemBinding = ViewHolderDealItemV2Binding.inflate(layoutInflater, parent, false)

        return DealItemViewHolder(itemBinding)
    }

    /**
     * Update the items of this adapter with the specified ones.
     *
     * This does not notify that the data of this adapter has changed.
     */
    fun setItems(items: List<DealItem>) {
        // Replaces the backing list in place. The caller must notify the adapter afterwards.
        this.items.clear()
        this.items.addAll(items)
    }

    /**
     * The section view holder turns stable ids on, so deal ids must be unique within the list.
     */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun getItemCount(): Int = items.size
}
