/*
 * Abstract base for expandable parent rows. Unless a caller passes the flag, whether a row acts as
 * a sticky header is read from ChecklistAdapterHolder each time a holder is constructed.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.ExpandableViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapterHolder

abstract class BaseParentViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
    stickyHeader: Boolean = ChecklistAdapterHolder.hasStickyHeaders(),
) : ExpandableViewHolder(view, adapter, stickyHeader)
