/*
 * Standard-layout section header holder that supplies the views and item slot used by
 * ParentSectionHolder's shared bind and arrow logic.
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

internal class ParentTaskGroupViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : BaseParentViewHolder(view, adapter), ParentSectionHolder {

    /**
     * Null until bind runs, so no arrow rotation happens before the first bind.
     */
    override var item: ChecklistGroupItem? = null

    /**
     * Uses the same ids as the alternate holder, so every part of bind takes effect only if this
     * layout has all three.
     */
    override val arrowView: ImageView? = view.findViewById(ChecklistIds.sectionArrow)

    override val titleView: TextView? = view.findViewById(ChecklistIds.sectionTitle)

    override val subtitleView: TextView? = view.findViewById(ChecklistIds.sectionSubtitle)

    companion object {
        val layoutId: Int = ChecklistLayouts.itemParentTaskGroup
    }
}
