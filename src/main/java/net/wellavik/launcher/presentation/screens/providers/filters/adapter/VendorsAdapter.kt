/*
 * Shows the company names of a fixed vendor list in stock one-line rows and hands the tapped
 * vendor to the presenter's onVendorSelected.
 */
package net.wellavik.launcher.presentation.screens.providers.filters.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter

/**
 * The vendors found by name; a tap selects one. After a failed search (isError) the list is empty.
 */
class VendorsAdapter(
    private val presenter: FiltersPresenter,
    vendors: List<Provider.Vendor>,
    isError: Boolean
) : RecyclerView.Adapter<VendorsAdapter.VendorHolder>() {

    /**
     * Chosen once: the list has no setter, so new results or the end of an error state need a new
     * adapter.
     */
    private val vendors: List<Provider.Vendor> = if (isError) emptyList() else vendors

    override fun getItemCount() = vendors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VendorHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: VendorHolder, position: Int) {
        val vendor = vendors[position]
        holder.text.text = vendor.companyName
        // The listener is set on every bind, so a recycled row always reports the vendor it now
        // shows.
        holder.text.setOnClickListener { presenter.onVendorSelected(vendor) }
    }

    class VendorHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
