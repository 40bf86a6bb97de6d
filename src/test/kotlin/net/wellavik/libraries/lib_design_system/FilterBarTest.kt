/*
 * Checks the filter bar in two parts. The adapter's click handling moves the checked flag to the
 * tapped item and reports that item. The item view switches its text colour with its checked
 * state.
 */
package net.wellavik.libraries.lib_design_system

import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.FilterBarItemView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.FilterBarAdapter
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterBarTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tappingAnItemChecksOnlyItAndReportsIt() {
        val items = listOf(GPFilterBarItem(1, "All", true), GPFilterBarItem(2, "Pending", false))
        val selected = mutableListOf<GPFilterBarItem>()
        // The lambda receives each item the user selects, and the test records them in order.
        val adapter = FilterBarAdapter { selected += it }
        adapter.setItems(items)

        // A single holder is created and bound to position 1, the unchecked item with id 2.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()

        // The items are updated in place: the item that was checked loses its flag and the tapped
        // one gains it.
        assertEquals(listOf(false, true), items.map { it.checked })
        assertEquals(listOf(2), selected.map { it.id })
    }

    @Test
    fun checkedItemUsesTheActiveTextColour() {
        val view = FilterBarItemView(context)

        // Setting checked changes the current text colour at once, without a layout pass.
        view.checked = true
        assertEquals(ContextCompat.getColor(context, ColorRes.active), view.currentTextColor)
        view.checked = false
        assertEquals(ContextCompat.getColor(context, ColorRes.inactiveText), view.currentTextColor)
    }
}
