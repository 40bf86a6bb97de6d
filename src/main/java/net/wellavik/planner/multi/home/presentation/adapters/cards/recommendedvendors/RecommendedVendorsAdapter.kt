/*
 * Adapts a mutable list of VendorItem to card-text rows and binds each row through the holder's
 * VendorItem.bind extension. setItems replaces the list contents without notifying RecyclerView,
 * so the caller must notify afterwards, as RecommendedVendorsCardViewHolder.setVendors does.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.recommendedvendors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.recommendedvendors.VendorItem
import net.wellavik.planner.multi.home.databinding.CardTextBinding as ViewHolderVendorListItemBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.recommendedvendors.viewholder.VendorItemViewHolder

class RecommendedVendorsAdapter(private val vendors: MutableList<VendorItem> = mutableListOf()) :
    RecyclerView.Adapter<VendorItemViewHolder>() {

    var onVendorClick: ((VendorItem) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = VendorItemViewHolder(
        ViewHolderVendorListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: VendorItemViewHolder, position: Int) {
        val vendor = vendors[position]
        // with(holder) is needed to reach bind, which is a member extension of
        // VendorItemViewHolder.
        with(holder) {
            vendor.bind()
        }
        // The listener is set again on every bind so that it captures this position's vendor.
        // onVendorClick is read at click time, so a callback assigned later still applies.
        holder.itemView.setOnClickListener {
            onVendorClick?.invoke(vendor)
        }
    }

    override fun getItemCount(): Int = vendors.size

    fun setItems(list: List<VendorItem>) {
        vendors.clear()
        vendors.addAll(list)
    }
}
