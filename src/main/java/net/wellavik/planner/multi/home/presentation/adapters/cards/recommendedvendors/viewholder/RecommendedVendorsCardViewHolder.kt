/*
 * Drives a card that holds a filter bar, a nested vendor list and a button.
 * RecommendedVendorsCard.bind sets the title, then the vendors, then the filters. setFilters
 * chooses the selected filter and turns each filter into a GPFilterBarItem whose id is the hash
 * code of its key. The item-selected listener set in init maps that id back through currentFilters
 * and reports the filter's key and value. One RecommendedVendorsAdapter is created per holder and
 * receives the vendor list and the vendor click callback.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.recommendedvendors.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorsCard
import net.wellavik.domain.homescreen.recommendedvendors.VendorFilter
import net.wellavik.domain.homescreen.recommendedvendors.VendorItem
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.FilterBarBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.recommendedvendors.RecommendedVendorsAdapter

class RecommendedVendorsCardViewHolder(
    private val viewBinding: FilterBarBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Called only when the user picks an item in the filter bar. It is not called when setFilters
     * falls back to the first filter.
     */
    var onFilterSelected: ((
        key: String,
        value: String,
    ) -> Unit)? = null

    private var state: ViewState2 = ViewState2.Success

    private val adapter = RecommendedVendorsAdapter()
    var currentFilters: List<VendorFilter> = emptyList()
        private set
    private var currentVendors: List<VendorItem> = emptyList()
    private var selectedFilter: VendorFilter? = null

    fun setButtonClick(action: (() -> Unit)?) {
        viewBinding.button.setOnClickListener { action?.invoke() }
    }

    fun setErrorAction(action: (() -> Unit)?) = with(viewBinding.errorCard) {
        setAction(action)
    }

    fun setOnVendorClick(action: ((VendorItem) -> Unit)?) {
        adapter.onVendorClick = action
    }

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        state = value
    }

    fun setSubtitle(value: String?) {
        viewBinding.title.setText(value)
    }

    fun setFilters(value: List<VendorFilter>) {
        // Keeps the previous selection if it is still offered, otherwise selects the first filter
        selectedFilter = value.find { it == selectedFilter } ?: value.firstOrNull()
        // The bar shows only with two or more filters. With zero or one filter it is gone, and the
        // single filter stays selected.
        viewBinding.filterBar.visibleOrGone(value.size > 1)

        viewBinding.filterBar.setItems(
            value.map { filter ->
                GPFilterBarItem(
                    id = filter.key.hashCode(),
                    title = filter.label,
                    checked = filter == selectedFilter
                )
            }
        )
        // Stored so that the selection listener can turn a bar item id back into its filter.
        currentFilters = value
    }

    fun setVendors(value: List<VendorItem>) {
        adapter.setItems(value)
        // A full refresh is needed because adapter.setItems does not notify.
        adapter.notifyDataSetChanged()
        // Returns a recycled card to its first vendor instead of keeping the old scroll offset.
        viewBinding.recyclerView.scrollToPosition(0)
        currentVendors = value
    }

    /**
     * Runs at construction, so the listener, adapter and spacing are in place before the first
     * bind.
     */
    init {
        with(viewBinding) {
            // Filter bar items are identified by the hash code of the filter key
            filterBar.setOnItemSelected { item ->
                currentFilters.find { it.key.hashCode() == item.id }?.let { filter ->
                    selectedFilter = filter
                    // If two keys share a hash code, find returns the first matching filter in
                    // currentFilters.
                    onFilterSelected?.invoke(filter.key, filter.value)
                }
            }

            recyclerView.adapter = adapter
            recyclerView.addSpaceBetweenItems(
                itemView.context.resources.getDimensionPixelSize(
                    HomeDimenIds.itemSpacing
                )
            )

            button.text = root.context.getString(HomeResources.buttonLabel)

            // The card's title text goes into the title view through setSubtitle, so the separate
            // subtitle view is hidden.
            subtitle.gone()
        }
    }

    /**
     * Vendors are set before filters, so a new filter list does not reset the vendors just shown.
     */
    fun RecommendedVendorsCard.bind() {
        setSubtitle(title)
        setVendors(items)
        setFilters(filters)
    }
}
