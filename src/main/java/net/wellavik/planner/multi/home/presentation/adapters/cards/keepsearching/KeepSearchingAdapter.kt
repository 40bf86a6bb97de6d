/*
 * Feeds a RecyclerView with vendor items, creating one VendorViewHolder per row from the inflated
 * card binding and passing row taps to an optional callback. The list is replaced through
 * setItems, which does not notify the adapter itself.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.planner.multi.home.databinding.CardTextBinding as ViewHolderVendorListItemBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching.viewholder.VendorViewHolder

class KeepSearchingAdapter(
    private val items: MutableList<KeepSearchingVendorItem> = mutableListOf(),
) : RecyclerView.Adapter<VendorViewHolder>() {

    /**
     * Read when the tap happens, so a callback assigned after rows are bound still takes effect.
     */
    var onVendorClick: ((KeepSearchingVendorItem) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = VendorViewHolder(
        ViewHolderVendorListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun getItemCount() = items.size
    override fun onBindViewHolder(
        holder: VendorViewHolder,
        position: Int
    ) {
        val item = items[position]
        with(holder) { item.bind() }
        holder.itemView.setOnClickListener { onVendorClick?.invoke(item) }
    }

    /**
     * Callers must notify the adapter after this call, as KeepSearchingViewHolder.setItems does.
     */
    fun setItems(items: List<KeepSearchingVendorItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
