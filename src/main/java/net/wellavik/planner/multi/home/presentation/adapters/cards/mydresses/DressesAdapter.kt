/*
 * Feeds a list of dress entities into a RecyclerView: each row inflates an image-card binding,
 * hands its entity to a DressItemViewHolder and reports taps as the dress id. replaceItems swaps
 * the backing list in place without notifying, so callers must trigger a refresh afterwards.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.mydresses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.dresses.DressEntity
import net.wellavik.planner.multi.home.databinding.ImageCardBinding as ViewHolderDressItemV2Binding
import net.wellavik.planner.multi.home.presentation.adapters.cards.mydresses.viewholder.DressItemViewHolder

class DressesAdapter(
    private val items: MutableList<DressEntity> = mutableListOf()
) : RecyclerView.Adapter<DressItemViewHolder>() {

    var onItemClick: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DressItemViewHolder {
        // The inflater is built once from the first parent's context and reused for every later
        // row.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ViewHolderDressItemV2Binding.inflate(layoutInflater, parent, false)

        return DressItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DressItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.onClick = { onItemClick?.invoke(item.id) }
    }

    override fun getItemCount(): Int = items.size

    lateinit var layoutInflater: LayoutInflater

    fun replaceItems(newItems: List<DressEntity>) {
        items.clear()
        items.addAll(newItems)
    }
}
