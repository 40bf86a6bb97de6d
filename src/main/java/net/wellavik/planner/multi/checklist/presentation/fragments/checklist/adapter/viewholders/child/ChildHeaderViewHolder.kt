/*
 * A view holder for child header rows that adds nothing to BaseChildViewHolder except the layout
 * id it exposes as its view type.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistLayouts

class ChildHeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) : BaseChildViewHolder(view, adapter) {
    companion object {
        val viewType = ChecklistLayouts.checklist_child_header_item
    }
}
