package net.wellavik.libraries.lib_design_system.views.gpfilterbar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.FilterBarAdapter
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem

/**
 * A horizontal bar of filter chips (FilterBarItemView); one item is checked at a time. A tap
 * checks the tapped item, then calls the listener set with setOnItemSelected.
 */
class GPFilterBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var onItemSelected: ((GPFilterBarItem) -> Unit)? = null
    private val filterBarAdapter = FilterBarAdapter { item -> onItemSelected?.invoke(item) }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = filterBarAdapter
    }

    fun setItems(items: List<GPFilterBarItem>) = filterBarAdapter.setItems(items)

    fun setOnItemSelected(listener: (GPFilterBarItem) -> Unit) {
        onItemSelected = listener
    }

    /** Read by the holders the adapter creates after this call. */
    fun setItemAccessibilityPrefix(prefix: String) {
        filterBarAdapter.itemAccessibilityPrefix = prefix
    }
}
