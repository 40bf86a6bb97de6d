package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * The city search's drop-down: the cities the server found for the text, after the "near to me"
 * entry (only for a user who may be located) and the "remove filters" entry. Picking a city loads
 * the list there; the two entries load near the user, or without a location.
 */
class CityAutoCompleteAdapter(
    private val context: Context,
    private val vendorsView: VendorsView2,
    private val listener: CitySearchBoxListener,
    private val showNearToMe: Boolean
) : BaseAdapter(), Filterable {

    /**
     * The vendors list's city search box.
     */
    interface CitySearchBoxListener {
        fun showCities(cities: List<Provider.City>, text: String?, isFocused: Boolean)
        fun isSearchFocused(): Boolean
        fun hideSearch()
        fun collapseSearch()
        fun setDropDownHeight(bannerHeight: Int)
        fun clearOrHideSearch()
    }

    private var items: List<Provider.City> = emptyList()

    /** The found cities, after the fixed entries unless the list is filtered by a text. */
    fun setItems(cities: List<Provider.City>, text: String?, isFiltered: Boolean, isEmptyList: Boolean) {
        items = if (isFiltered && !text.isNullOrEmpty()) cities else baseModels() + cities
        notifyDataSetChanged()
    }

    /** Only the fixed entries. */
    fun setBaseModels() {
        items = baseModels()
        notifyDataSetChanged()
    }

    private fun baseModels(): List<Provider.City> =
        listOfNotNull(
            Provider.City(nearToMe = true, clickable = true).takeIf { showNearToMe },
            Provider.City(removeFilters = true, clickable = true)
        )

    override fun getCount() = items.size

    override fun getItem(position: Int): Provider.City = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView
        val city = getItem(position)
        view.text = when {
            city.nearToMe == true -> context.getString(R.string.near_to_me)
            city.removeFilters == true -> context.getString(R.string.remove_filters)
            else -> city.displayName
        }
        view.setOnClickListener {
            listener.hideSearch()
            vendorsView.showCity(city)
        }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = items
            count = items.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
