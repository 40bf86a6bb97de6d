package net.wellavik.planner.ui.adapters.expandableadapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * A list of sections that open to show their items; every section shows open.
 */
class ExpandableAdapter : FlexibleAdapter<IFlexible<*>>(null) {

    fun updateItems(items: List<IFlexible<*>>, animate: Boolean) {
        updateDataSet(items, animate)
        expandAll()
    }
}
