/*
 * Adapts the search results for the dialog's RecyclerView. submit swaps the whole list, and each
 * bound row shows the city's desc and regionDesc and sends taps to the dialog's callback.
 */
package net.wellavik.planner.features.city_search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.city_search.CitySearchIds
import net.wellavik.planner.features.city_search.CitySearchLayouts
import net.wellavik.planner.features.city_search.models.City

/**
 * The found cities, each with its name over its region's name; a tap reports the city.
 */
internal class CitiesAdapter(
    private val onCityClick: (City) -> Unit
) : RecyclerView.Adapter<CitiesAdapter.CityViewHolder>() {

    private var cities: List<City> = emptyList()

    /**
     * Replaces the list and redraws every row, with no diffing between the old and new results.
     */
    fun submit(cities: List<City>) {
        this.cities = cities
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(
            LayoutInflater.from(parent.context).inflate(CitySearchLayouts.cityItemLayoutRes, parent, false)
        )

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = cities[position]
        holder.name.text = city.desc
        holder.region.text = city.regionDesc
        // The listener captures this position's city, and rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener { onCityClick(city) }
    }

    internal class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, not on every bind.
         */
        val name: TextView = view.findViewById(CitySearchIds.cityNameId)
        val region: TextView = view.findViewById(CitySearchIds.cityRegionId)
    }
}
