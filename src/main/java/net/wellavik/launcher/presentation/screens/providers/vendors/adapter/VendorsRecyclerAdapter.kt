/*
 * Feeds a RecyclerView of vendors whose data lives in the presenter, with a header row before the
 * vendors and a pagination footer after them. Positions are shifted by one for the header, so a
 * vendor row binds presenter index position - 1. Each holder builds its controller lazily on first
 * bind and reuses it when rebound. Binding the last vendor row calls presenter.resetFilters(), and
 * refreshLastItem redraws the footer.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.databinding.ItemListVendorExpandedBinding
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.VendorViewHolder as VendorController
import net.wellavik.planner.ui.views.check.CheckView

class VendorsRecyclerAdapter(
    private val presenter: VendorsView2,
    private val onHeartClick: (Int, CheckView) -> Unit,
    private val userProvider: UserDataStore,
    private val showBadge: Boolean,
    private val isHighlighted: Boolean,
    private val preferenceUtils: PreferenceStore
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }

    /**
     * position here is already the vendor index, so with 5 vendors the call fires when index 4 is
     * bound.
     */
    private fun loadMoreIfLast(position: Int) {
        if (position == presenter.getVendorSize() - 1) {
            presenter.resetFilters()
        }
    }

    /**
     * The header and footer add two rows, so 5 vendors give 7 rows and 0 vendors still give a
     * header and a footer.
     */
    override fun getItemCount() =
        presenter.getVendorSize() + 2

    /**
     * With 5 vendors, position 0 is the header, position 6 is the footer and positions 1 to 5 are
     * vendors 0 to 4.
     */
    override fun getItemViewType(position: Int) =
        when (position) {
            0 -> TYPE_HEADER
            itemCount - 1 -> TYPE_FOOTER
            else -> TYPE_ITEM
        }

    /**
     * The casts rely on onCreateViewHolder building the holder type that getItemViewType names for
     * the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        when (getItemViewType(position)) {
            TYPE_HEADER -> (holder as HeaderViewHolder).bindHeader()
            TYPE_FOOTER -> (holder as FooterViewHolder).bindFooter()
            else -> (holder as VendorViewHolder).bindVendor(position - 1)
        }


    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ) = when (viewType) {
        TYPE_HEADER -> {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_list_vendor_header_expanded, viewGroup, false)
            HeaderViewHolder(view)
        }
        TYPE_FOOTER -> {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_holder_pagination_loading, viewGroup, false)
            FooterViewHolder(view)
        }
        else -> {
            val viewBinding = ItemListVendorExpandedBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            VendorViewHolder(viewBinding)
        }
    }

    private inner class FooterViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val loader: FooterController by lazy {
            FooterController(itemView)
        }

        fun bindFooter() = loader.bind(presenter)
    }

    inner class VendorViewHolder(
        private val viewBinding: ItemListVendorExpandedBinding
    ) : RecyclerView.ViewHolder(viewBinding.root), View.OnClickListener {

        private val vendorController: VendorController by lazy {
            VendorController(viewBinding)
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            presenter.setEmptyState(false)
            presenter.showPage(adapterPosition)
        }

        fun bindVendor(position: Int) {
            val vendor = getVendor(position)
            // The controller gets the row's own click handler as its click callback, and it
            // reports heart taps with the vendor index rather than the adapter position.
            vendorController.bind(vendor, presenter, {
                onClick(viewBinding.root)
            }, { view ->
                onHeartClick(position, view)
            })
            loadMoreIfLast(position)
        }

    }

    private inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val controller: VendorsHeaderViewHolder by lazy {
            VendorsHeaderViewHolder(
                presenter,
                itemView,
                userProvider,
                showBadge,
                isHighlighted,
                preferenceUtils
            )
        }

        fun bindHeader(){
            // Any exception from the header controller is printed and swallowed, so a failed count
            // binding leaves the header unchanged without crashing the list.
            runCatching {  controller.bindResultsCount(presenter.getVendorCount()) }
                .onFailure { it.printStackTrace() }

        }
    }

    fun refreshLastItem() {
        // itemCount - 1 is always the footer row.
        notifyItemChanged(itemCount - 1)
    }

    private fun getVendor(position: Int) = presenter.getVendor(position)

}
