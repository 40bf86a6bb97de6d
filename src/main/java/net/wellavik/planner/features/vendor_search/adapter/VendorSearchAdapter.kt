package net.wellavik.planner.features.vendor_search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.vendor_search.databinding.ItemVendorSearchBinding
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem

/**
 * Rows of the vendor search, read from the live list when bound (the fragment refreshes the adapter
 * when it changes). A vendor row shows its name and location; the last item, with no company id,
 * shows the two labels and opens the category's directory.
 */
class VendorSearchAdapter(
    private val firstLabel: String,
    private val secondLabel: String
) : RecyclerView.Adapter<VendorSearchAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemVendorSearchBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: LiveData<List<SearchVendorItem>>? = null
    private var onVendorClick: ((SearchVendorItem) -> Unit)? = null
    private var onSearchClick: (() -> Unit)? = null

    fun setItems(items: LiveData<List<SearchVendorItem>>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnVendorClick(listener: (SearchVendorItem) -> Unit) {
        onVendorClick = listener
    }

    fun setOnSearchClick(listener: () -> Unit) {
        onSearchClick = listener
    }

    override fun getItemCount(): Int = items?.value?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemVendorSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.value?.getOrNull(position) ?: return
        with(holder.binding) {
            if (item.companyId.isEmpty()) {
                tvName.text = firstLabel
                tvLocation.text = secondLabel
                root.setOnClickListener { onSearchClick?.invoke() }
            } else {
                tvName.text = item.name
                tvLocation.text = item.location
                root.setOnClickListener { onVendorClick?.invoke(item) }
            }
        }
    }
}
