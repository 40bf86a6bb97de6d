/*
 * A view holder for parent section rows with no binding logic of its own; it only exposes its
 * layout id as the view type.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistLayouts

class ParentSectionViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val viewType = ChecklistLayouts.checklist_parent_section_item
    }
}
