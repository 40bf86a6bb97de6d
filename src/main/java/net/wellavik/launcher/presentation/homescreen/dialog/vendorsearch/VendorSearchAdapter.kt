/*
 * Feeds the vendor search list: every row except the last binds one vendor entity together with
 * the handler, and the last row binds only the handler under a footer layout. Layout choice and
 * bindings both test position == itemCount - 1, so the two checks must change together.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch

import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.presentation.BindingKeys
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.base.adapter.BaseRecyclerAdapter
import net.wellavik.launcher.presentation.base.lifecycle.ItemList

class VendorSearchAdapter(
    items: ItemList<VendorSearchItemEntity>,
    private val handler: ItemHandler
) : BaseRecyclerAdapter<BaseRecyclerAdapter.VendorsListViewHolder> (items) {


    /**
     * The dialog passes its own view model as this handler when it builds the adapter.
     */
    interface ItemHandler {
        fun onVendorClick(vendor: VendorSearchItemEntity)
        fun onFooterClick()
    }

    // The last position shows the footer layout
    override fun getLayoutIdForPosition(position: Int): Int {
        return if (position == itemCount - 1) LayoutIds.itemVendorSearchFooter else LayoutIds.itemVendorSearch
    }

    override fun getBindingVariables(position: Int): Map<Int, Any> {

        return if (position == itemCount - 1) {
            mapOf(
                BindingKeys.handler to handler
            )
        } else {
            // Rows before the footer index straight into items, so position 0 is the first vendor.
            val item = items[position] as VendorSearchItemEntity
            mapOf(
                BindingKeys.item to item,
                BindingKeys.handler to handler
            )
        }
    }

}
