/*
 * Shows the recommended vendors card. The binder sets the title, one tab per filter and the vendor
 * rows, and the holder maps each vendor to a row whose click goes to onItemAction. Tabs keep no
 * selection; a tab click only reports its filter back.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewholder

import android.view.ViewGroup
import android.widget.TextView
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorItem
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorsCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder
import net.wellavik.libraries.android.extensions.visibleOrGone

/** The recommended vendors card of the legacy home: its filters as tabs, and their vendors. */
class RecommendedVendorsCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {
    /**
     * Read when a row is clicked; bind sets it before showVendors builds the rows.
     */
    var onItemAction: ((RecommendedVendorItem) -> Unit)? = null

    fun showVendors(vendors: List<RecommendedVendorItem>) {
        showRows(vendors.map { vendor ->
            CardRow(vendor.name, vendor.label, vendor.imageUrl) { onItemAction?.invoke(vendor) }
        })
    }
}

object RecommendedVendorsCardBinder {
    /** A filter picked asks for its vendors (its value is the category, its key the thumb). */
    fun bind(
        viewHolder: RecommendedVendorsCardViewHolder,
        data: RecommendedVendorsCard,
        onTitleAction: () -> Unit,
        onErrorAction: () -> Unit,
        onItemCollectAnswer: (categoryId: String, thumbId: String) -> Unit,
        onItemAction: (RecommendedVendorItem) -> Unit
    ) {
        viewHolder.show(data.title)
        viewHolder.title.setOnClickListener { onTitleAction() }
        viewHolder.setOnRetryAction(onErrorAction)
        // Clears the tabs from an earlier bind, since a holder is reused.
        viewHolder.tabs.removeAllViews()
        data.filters.forEach { filter ->
            viewHolder.tabs.addView(TextView(viewHolder.itemView.context).apply {
                text = filter.label
                setPadding(0, 0, 32, 0)
                // Sends the filter's value as categoryId and its key as thumbId.
                setOnClickListener { onItemCollectAnswer(filter.value, filter.key) }
            })
        }
        // With one filter or none the tab strip is hidden, and it shows only from two filters up.
        viewHolder.tabs.visibleOrGone(data.filters.size > 1)
        viewHolder.onItemAction = onItemAction
        viewHolder.showVendors(data.items)
    }
}
