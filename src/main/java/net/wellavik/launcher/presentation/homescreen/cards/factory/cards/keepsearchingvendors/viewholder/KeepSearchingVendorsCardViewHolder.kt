/*
 * Shows the keep searching card on the legacy layout, with one tab per searched category. The
 * binder fills the holder's categories, builds a TextView tab for each one, and then selects a
 * tab. The holder keeps the selected index, and the second button reads it to search that category
 * again. The index survives a rebind while it is still in range. Vendor rows come from update or
 * showVendors, and a null section clears the tabs, the rows and the button.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewholder

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendor
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder
import net.wellavik.libraries.android.extensions.visibleOrGone

/**
 * The keep searching card of the legacy home: the categories searched as tabs, the vendors of the
 * selected one, and a button to search that category again.
 */
class KeepSearchingVendorsCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {
    /**
     * Index into categories; it can point past the end once categories shrink, and every read goes
     * through getOrNull.
     */
    var selectedTab = 0
    var categories: List<KeepSearchingVendor> = emptyList()
    var onItemAction: ((KeepSearchingVendorItem) -> Unit)? = null

    /** The category of the selected tab, searched again from the card's second button. */
    var onSearchCategory: ((KeepSearchingVendor) -> Unit)? = null

    init {
        // Reads categories and selectedTab when clicked, so it follows later tab changes without
        // the listener being set again.
        secondaryButton.setOnClickListener { categories.getOrNull(selectedTab)?.let { onSearchCategory?.invoke(it) } }
    }

    /** Shows that tab as the selected one. */
    fun selectTab(index: Int) {
        selectedTab = index
        // Casts every child of tabs to TextView, which holds as long as only the binder adds the
        // tabs.
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
        // An index with no category leaves the button's text and visibility as they were.
        categories.getOrNull(index)?.let {
            secondaryButton.text = it.title
            secondaryButton.visibleOrGone(true)
        }
    }

    fun showVendors(vendors: List<KeepSearchingVendorItem>) {
        showRows(vendors.map { vendor -> CardRow(vendor.title, vendor.label, vendor.imageUrl) { onItemAction?.invoke(vendor) } })
    }

    /** Shows the section; null (the user logged in or out) empties the card until it loads again. */
    fun update(section: KeepSearchingSection?) {
        if (section == null) {
            categories = emptyList()
            // Resetting to 0 makes the next bind start at the first tab.
            selectedTab = 0
            tabs.removeAllViews()
            showVendors(emptyList())
            secondaryButton.visibleOrGone(false)
        } else {
            show(section.title)
            showVendors(section.items)
        }
    }
}

object KeepSearchingVendorsCardBinder {
    fun bind(
        viewHolder: KeepSearchingVendorsCardViewHolder,
        data: KeepSearchingSection,
        onTitleClick: () -> Unit,
        onErrorRetry: () -> Unit,
        onErrorClick: (url: String) -> Unit,
        onTabItemAction: (categoryId: String, thumbId: String, linkTracking: LinkTracking?) -> Unit,
        onItemExtraAction: (KeepSearchingVendorItem) -> Unit
    ) {
        // Shows the title and data.items as rows before the tabs are built.
        viewHolder.update(data)
        viewHolder.title.setOnClickListener { onTitleClick() }
        viewHolder.setOnRetryAction(onErrorRetry)
        viewHolder.text.setOnClickListener { onErrorClick(data.url) }
        // Must be set before the selectTab call below, which reads it for the button title.
        viewHolder.categories = data.vendors
        viewHolder.tabs.removeAllViews()
        data.vendors.forEachIndexed { index, category ->
            viewHolder.tabs.addView(TextView(viewHolder.itemView.context).apply {
                text = category.title
                setPadding(0, 0, 32, 0)
                setOnClickListener {
                    viewHolder.selectTab(index)
                    onTabItemAction(category.id, category.name, category.tracking)
                }
            })
        }
        viewHolder.tabs.visibleOrGone(data.vendors.isNotEmpty())
        viewHolder.onItemAction = onItemExtraAction
        // Keeps the previous tab if it is still valid: selectedTab 2 with three categories stays
        // 2, but with two categories it falls back to 0.
        viewHolder.selectTab(viewHolder.selectedTab.takeIf { it < data.vendors.size } ?: 0)
    }
}
