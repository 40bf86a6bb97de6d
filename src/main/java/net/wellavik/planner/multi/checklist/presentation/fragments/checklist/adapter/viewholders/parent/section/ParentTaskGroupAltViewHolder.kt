/*
 * Alternate-layout section header holder that only supplies views and an item slot for
 * ParentSectionHolder's bind and animateExpand.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.BaseParentViewHolder

internal class ParentTaskGroupAltViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : BaseParentViewHolder(view, adapter), ParentSectionHolder {

    /**
     * Stays null until bind assigns it, and rotateArrow does nothing while it is null.
     */
    override var item: ChecklistGroupItem? = null

    /**
     * findViewById gives null when the layout lacks the id, and ParentSectionHolder then skips
     * that view.
     */
    override val arrowView: ImageView? = view.findViewById(ChecklistIds.sectionArrow)

    override val titleView: TextView? = view.findViewById(ChecklistIds.sectionTitle)

    override val subtitleView: TextView? = view.findViewById(ChecklistIds.sectionSubtitle)

    companion object {
        val layoutId: Int = ChecklistLayouts.itemParentTaskGroupAlt
    }
}
