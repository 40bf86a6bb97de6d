/*
 * Feeds vendor team items into a RecyclerView of home cards. Each VendorCardViewHolder gets the
 * browse callback when it is created, while the item-selected and plus callbacks are bound per
 * position. When itemWidth is positive, each card's width is resized from it. replaceItems swaps
 * the list in place and refreshes every row.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.planner.multi.home.databinding.HomeCardBinding as ViewHolderMyVendorsItemV2Binding
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.VendorCardViewHolder

internal class VendorsAdapter(
    private val items: MutableList<VendorTeamItemEntity> = mutableListOf(),
    private val itemWidth: Int,
    private val onItemSelected: (VendorTeamItemEntity) -> Unit,
    private val onPlusAction: (VendorTeamItemEntity) -> Unit,
    private val onBrowseAction: (String) -> Unit
) : RecyclerView.Adapter<VendorCardViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, key: Int): VendorCardViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ViewHolderMyVendorsItemV2Binding.inflate(layoutInflater, parent, false)

        // The browse callback only takes a category string and does not depend on the position, so
        // it is wired once per holder instead of on every bind.
        return VendorCardViewHolder(binding) { category -> onBrowseAction(category) }
    }

    override fun onBindViewHolder(holder: VendorCardViewHolder, i: Int) {

        val item = items[i]
        holder.bind(item,
            { onItemSelected(item) },
            { onPlusAction(item) }
        )

        with(holder.itemView) {
            var newWidth = layoutParams.width
            var newHeight = layoutParams.height

            // With a known item width, cards take 87.5% of it
            if (itemWidth > 0) {
                // Example: itemWidth 400 gives (400 * 0.875).toInt() = 350.
                newWidth = (itemWidth * 0.875).toInt()
            }

            // New layout params replace the old ones, and the height stays as the layout had it.
            layoutParams = ViewGroup.LayoutParams(newWidth, newHeight)
        }
    }

    override fun getItemCount(): Int = items.size

    lateinit var layoutInflater: LayoutInflater

    fun replaceItems(newItems: List<VendorTeamItemEntity>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
