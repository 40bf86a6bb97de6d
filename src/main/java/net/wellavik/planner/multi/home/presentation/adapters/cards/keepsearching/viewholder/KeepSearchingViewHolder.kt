/*
 * Binds a vendor card with a title, a list of vendor items in a nested KeepSearchingAdapter, a
 * filter bar of vendors, and continue and secondary actions. KeepSearchingSection.bind sets the
 * title, then the items, then the vendors, and that last step recomputes the selected vendor and
 * rebuilds the filter bar. Picking a filter bar entry maps its id back to a vendor in the latest
 * list, stores it as the selection and passes its id, name and tracking to the vendor-selected
 * listener. Listeners are plain setters, and the internal getters expose the vendors, the
 * selection and the listener.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching.viewholder

import androidx.recyclerview.widget.RecyclerView

import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendor
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.FilterBarBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching.KeepSearchingAdapter

class KeepSearchingViewHolder(
    private val binding: FilterBarBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Created once per card; setItems and setOnVendorClick forward to it.
     */
    private val vendorAdapter = KeepSearchingAdapter()

    private var viewState: ViewState = ViewState.Initial
    private var vendors: List<KeepSearchingVendor> = emptyList()
    private var items: List<KeepSearchingVendorItem> = emptyList()
    private var selectedVendor: KeepSearchingVendor? = null
    private var secondaryClickListener: (() -> Unit)? = null
    private var vendorSelectedListener: ((String, String, LinkTracking) -> Unit)? = null

    init {
        val filterBar = binding.filterBar
        // The callback searches vendors when a selection happens, so it uses the list stored by
        // the latest setVendors. An id with no matching vendor changes nothing and fires no
        // listener.
        filterBar.setOnItemSelected {
            // Filter bar items are keyed by the hash of the vendor id
            vendors.find { vendor -> vendor.id.hashCode() == it.id }?.let { vendor ->
                selectedVendor = vendor
                this.vendorSelectedListener?.invoke(vendor.id, vendor.name, vendor.tracking)
            }
        }

        with(binding.recyclerView) {
            adapter = vendorAdapter
            // The gap between vendor rows comes from the vendorSpacing dimension, converted to
            // whole pixels.
            val itemSpacing = itemView.context.resources.getDimensionPixelSize(HomeDimenIds.vendorSpacing)
            addSpaceBetweenItems(itemSpacing)
        }

        binding.button.run {
            val buttonText = binding.root.context.getString(HomeResources.continueButton)

            // The same string serves as both the visible label and the accessibility description.
            setText(buttonText)
            contentDescription = buttonText
        }

        binding.subtitle.run {
            text = binding.root.context.getString(HomeResources.secondaryButton)
        }
    }

    internal fun getVendors(): List<KeepSearchingVendor> = vendors

    internal fun getVendorSelectedListener(): ((String, String, LinkTracking) -> Unit)? = vendorSelectedListener

    internal fun getSelectedVendor(): KeepSearchingVendor? = selectedVendor

    internal fun setOnVendorClick(listener: ((KeepSearchingVendorItem) -> Unit)?) {
        vendorAdapter.onVendorClick = listener
    }

    /**
     * The adapter's setItems does not notify, so this full refresh is what makes the list redraw.
     * Scrolling to position 0 makes the new list start at its first item.
     */
    internal fun setItems(value: List<KeepSearchingVendorItem>) {
        vendorAdapter.setItems(value)
        vendorAdapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(0)
        items = value
    }

    internal fun setVendors(value: List<KeepSearchingVendor>) {
        // Keeps the previous selection when an equal vendor is still present, otherwise selects
        // the first; an empty list selects none.
        val firstVendor = value.find { it == selectedVendor } ?: value.firstOrNull()
        // Assigned before the filter bar items are built, because each item's selected flag
        // compares against it. Example: with previous selection B, a new list [A, B] keeps B,
        // while a new list [C, D] selects C.
        selectedVendor = firstVendor
        // The bar is hidden when there are fewer than two vendors.
        binding.filterBar.visibleOrGone(value.size > 1)
        binding.filterBar.setItems(value.map { vendor ->
            GPFilterBarItem(vendor.id.hashCode(), vendor.title, selectedVendor == vendor)
        })
        // Stored last. The filter bar callback and getVendors read this list.
        vendors = value
    }

    internal fun setVendorSelectedListener(listener: ((String, String, LinkTracking) -> Unit)?) {
        this.vendorSelectedListener = listener
    }

    internal fun setTitle(title: String?) {
        binding.title.text = title
    }

    internal fun setContinueClickListener(listener: (() -> Unit)?) {
        // A click listener is installed even when null is passed, and clicks then do nothing.
        binding.button.setOnClickListener { listener?.invoke() }
    }

    internal fun setSecondaryClickListener(listener: (() -> Unit)?) {
        this.secondaryClickListener = listener
        binding.subtitle.setOnClickListener { listener?.invoke() }
    }

    internal fun setCardAction(action: (() -> Unit)?) {
        binding.errorCard.setAction(action)
    }

    internal fun setViewState(value: ViewState) {
        binding.root.setState(value)
        this.viewState = value
    }

    /**
     * Title, items and vendors are applied in turn, and each replaces what the card showed before.
     */
    internal fun KeepSearchingSection.bind() {
        setTitle(title)
        setItems(items)
        setVendors(vendors)
    }
}
