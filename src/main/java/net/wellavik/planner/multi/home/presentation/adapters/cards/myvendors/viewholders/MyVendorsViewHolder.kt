package net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.AnimatedListBinding
import net.wellavik.planner.multi.home.databinding.ProgressCardBinding as InnerCardBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.VendorsAdapter

/**
 * ViewHolder for the My Vendors card.
 *
 * @param viewBinding The view binding for the card.
 * @param searchAction The action to be performed when the search icon is clicked.
 * @param onItemSelected The action to be performed when an item is selected.
 * @param onPlusAction The action to be performed when the plus icon is clicked.
 * @param onBrowseAction The action to be performed when the browse button is clicked.
 */
internal class MyVendorsViewHolder(
    viewBinding: AnimatedListBinding,
    private val searchAction: () -> Unit,
    private val onItemSelected: (vendor: VendorTeamItemEntity) -> Unit,
    private val onPlusAction: (vendor: VendorTeamItemEntity) -> Unit,
    private val onBrowseAction: (url: String) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root), HeaderAccessibility {

    private val binding: AnimatedListBinding = viewBinding

    // Number of columns to show in the grid.
    private val spanCount = 3

    val adapter by lazy {
        // Evaluated once, on first access during init. Screen width in pixels, falling back to 0
        // when resources are unavailable.
        val width = binding.root.resources?.displayMetrics?.widthPixels ?: 0
        VendorsAdapter(
            itemWidth = width,
            onItemSelected = onItemSelected,
            onPlusAction = onPlusAction,
            onBrowseAction = onBrowseAction,
        )
    }

    /**
     * Read when the button is clicked rather than at bind time. While it is null, tapping the
     * retry button does nothing.
     */
    var browseAction: ((url: String) -> Unit)? = null

    var state: ViewState2 = ViewState2.Default
        set(value) {
            // The new state is applied to the view before it is stored.
            binding.root.setState(value)
            field = value
        }

    init {
        with(binding) {
            includedLayout.icon.setSafeOnClickListener { searchAction() }

            recyclerView.adapter = adapter
            with(recyclerView) {
                (layoutManager as? GridLayoutManager)?.spanCount = spanCount
                setHasFixedSize(true)
                PagerSnapHelper().attachToRecyclerView(this)
            }
        }
    }

    /**
     * Binds the header of the card: title and summary with count/total vendors.
     *
     * @param header The header binding.
     * @param title The title of the card.
     * @param selectedCount The number of selected vendors.
     * @param totalCount The total number of vendors.
     */
    fun bindHeader(
        header: InnerCardBinding,
        title: String?,
        selectedCount: Int,
        totalCount: Int,
    ) {
        with(header) {
            // A null title keeps whatever text the header already shows.
            title?.let { header.title.text = it }
            subtitle.apply {
                val summary = root.resources.getString(R.string.myVendorsSummaryFormat, selectedCount, totalCount)
                // With no booked vendors, the empty prefix goes in front of the same count
                // summary.
                text = if (selectedCount == 0) {
                    "${root.resources.getString(R.string.myVendorsEmptyPrefix)} $summary"
                } else {
                    summary
                }
            }

            progressBar.apply {
                // Max is set before progress because the progress bar clamps progress to max. For
                // 3 booked of 10, a lower old max would cut the value.
                max = totalCount
                progress = selectedCount
            }

            // Accessibility
            prepareAccessibility()
        }
    }

    fun setSearchAction(searchAction: () -> Unit) {
        binding.errorCard.setAction(searchAction)
    }

    override fun InnerCardBinding.prepareAccessibility() =
        HeaderAccessibility.HeaderAccessibilityHelper.prepareAccessibility(
            accessibility = this@MyVendorsViewHolder,
            binding = this,
        )

    fun bind(myVendors: VendorTeamEntity) {
        val header = binding.includedLayout
        bindHeader(
            header = header,
            title = myVendors.title,
            selectedCount = myVendors.bookedVendorCount,
            totalCount = myVendors.totalVendorCount,
        )

        binding.retryButton.apply {
            text = myVendors.ctlButtonTitle
            contentDescription = myVendors.ctlButtonTitle
            setSafeOnClickListener {
                browseAction?.invoke(myVendors.ctlButtonUrl)
            }
        }

        // An empty list leaves the adapter's current items in place.
        if (myVendors.items.isNotEmpty()) {
            adapter.replaceItems(myVendors.items)
        }
    }
}
