/*
 * Detail header row that keeps the default base binding with the sticky header enabled, and names
 * its layout.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistLayouts

class ParentDetailViewHolder(view: View, adapter: FlexibleAdapter<*>?) :
    BaseParentViewHolder(view, adapter) {

    companion object {
        val layoutId = ChecklistLayouts.expenseCategoryDetailItem
    }
}
