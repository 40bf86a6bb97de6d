/*
 * Flattens the filter groups once, at construction, into plain text rows and binds each to a stock
 * one-line list item. Bold marks filters flagged current and the header of the group last passed
 * to selectGroup. Taps on filter rows and on the remove-filters row both end in the presenter's
 * onFilterSelected.
 */
package net.wellavik.launcher.presentation.screens.providers.filters.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.entities.ProvidersFilter
import net.wellavik.launcher.presentation.screens.providers.commons.model.FilterGroup
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter

/**
 * The filter groups, each a title row followed by its filters; the group that removes the active
 * filter is one row. A tap on a filter (or on that row) selects it.
 */
class FilterGroupsAdapter(
    private val presenter: FiltersPresenter,
    groups: List<FilterGroup>
) : RecyclerView.Adapter<FilterGroupsAdapter.RowHolder>() {

    private class Row(val title: String, val group: FilterGroup, val filter: ProvidersFilter?)

    /**
     * Example: a group "Price" with filters "Low" (count 3) and "High" (no count) gives the rows
     * "Price", "Low (3)" and "High"; the rows never change after construction.
     */
    private val rows: List<Row> = groups.flatMap { group ->
        val header = Row(group.name.orEmpty(), group, null)
        if (group.isRemoveFilters) listOf(header)
        else listOf(header) + group.items.map { Row(it.name.orEmpty() + (it.count?.let { count -> " ($count)" } ?: ""), group, it) }
    }

    /**
     * -1 leaves every header normal until selectGroup runs; a header matches only when its groupId
     * parses as an integer.
     */
    private var selectedGroupId: Int = -1

    /** Marks the group with that id (its title is shown in bold). */
    fun selectGroup(groupId: Int) {
        selectedGroupId = groupId
        // Any header may change weight, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        val text = holder.text
        text.text = if (row.group.isRemoveFilters) text.context.getString(R.string.remove_filters) else row.title
        val bold = row.filter?.current == true || (row.filter == null && row.group.groupId?.toIntOrNull() == selectedGroupId)
        text.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
        text.setOnClickListener {
            when {
                row.filter != null -> presenter.onFilterSelected(row.filter)
                // Headers of other groups have no click action; the remove-filters row sends a
                // filter whose first four values are null and whose last is false.
                row.group.isRemoveFilters -> presenter.onFilterSelected(ProvidersFilter(null, null, null, null, false))
            }
        }
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
