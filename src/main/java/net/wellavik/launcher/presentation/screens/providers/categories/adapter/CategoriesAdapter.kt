/*
 * Builds its rows fresh from the presenter on every count, view type, sticky-header and bind call.
 * The isExpanded flags on the Category2 objects are therefore the only state the adapter has. Any
 * change to them shows only after notifyDataSetChanged. Category and search box rows share one
 * holder type, and subcategory rows use a plain text row.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.categories.model.Category2
import net.wellavik.launcher.presentation.screens.providers.categories.model.SubCategoryItem

/**
 * The presenter's categories (read again at each change), each followed by its subcategories while
 * it is open. A tap on a category with subcategories opens or closes it; a tap on any other
 * category or on a subcategory opens its vendors. The top search box stays as the header.
 */
class CategoriesAdapter(
    private val presenter: ProvidersView,
    private val useV2Text: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    /**
     * Optional and told after each toggle; while it is null, toggles only redraw the list.
     */
    private var expandCollapseListener: GroupExpandCollapseListener? = null

    fun setOnGroupExpandCollapseListener(listener: GroupExpandCollapseListener) {
        expandCollapseListener = listener
    }

    /** Each row: a category, or a subcategory with the category it belongs to. */
    private fun rows(): List<Pair<Category2, SubCategoryItem?>> =
        presenter.getCategories().flatMap { category ->
            listOf(category to null) + if (category.isExpanded) category.children.orEmpty().map { category to it } else emptyList()
        }

    fun clearItems() {
        // Clearing every flag removes all subcategory rows, because rows() reads these flags on
        // the refresh that follows.
        presenter.getCategories().forEach { it.isExpanded = false }
        notifyDataSetChanged()
    }

    /**
     * Recomputed on each call. For example, three categories with the second open on two children
     * give 3 + 2 = 5 rows.
     */
    override fun getItemCount() = rows().size

    /**
     * A null second element marks a category or search box row.
     */
    override fun getItemViewType(position: Int) = if (rows()[position].second == null) CATEGORY else SUBCATEGORY

    /**
     * getOrNull gives null for a position outside the current rows, so such a position reports
     * false instead of throwing.
     */
    override fun isStickyHeader(position: Int) =
        rows().getOrNull(position)?.first?.type == Category2.CategoryType.TOP_SEARCH_BOX

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == CATEGORY) {
            HeaderViewHolder(inflater.inflate(R.layout.item_vendor_category, parent, false))
        } else {
            // The cast holds because the root of simple_list_item_1 is a TextView.
            SubCategoryViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (category, subCategory) = rows()[position]
        if (holder is HeaderViewHolder) {
            holder.header.bindCategory(category)
            // Only CATEGORY rows get a click listener here. The two search box rows are bound
            // through the same holder but are given none.
            if (category.type == Category2.CategoryType.CATEGORY) {
                holder.itemView.setOnClickListener { onCategoryClick(holder, category) }
            }
        } else if (holder is SubCategoryViewHolder && subCategory != null) {
            holder.text.text = subCategory.title
            holder.text.setOnClickListener {
                // A subcategory passes null as the category id, while a leaf category passes its
                // own id.
                presenter.applyFilters(subCategory.title, null, subCategory.groupId, subCategory.sectorId)
            }
        }
    }

    private fun onCategoryClick(holder: HeaderViewHolder, category: Category2) {
        val children = category.children
        // A category with null or empty children is a leaf, so a tap opens its vendors instead of
        // toggling it.
        if (children.isNullOrEmpty()) {
            presenter.applyFilters(category.title, category.id, category.groupId, category.sectorId)
            return
        }
        category.isExpanded = !category.isExpanded
        if (category.isExpanded) {
            holder.header.expandArrow(false)
            expandCollapseListener?.onGroupExpanded(category)
        } else {
            holder.header.collapseArrow(false)
            expandCollapseListener?.onGroupCollapsed(category)
        }
        // Toggling adds or removes rows below the category and shifts every later position, so the
        // whole list is refreshed.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so it can hand the adapter's presenter and useV2Text to CategoryViewHolder,
     * which does the binding.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header = CategoryViewHolder(presenter, itemView, useV2Text)
    }

    class SubCategoryViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    companion object {
        private const val CATEGORY = 0
        private const val SUBCATEGORY = 1
    }
}
