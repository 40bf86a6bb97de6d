/*
 * Shows an optional section title in the guest list and runs an action supplied by the caller when
 * the title is tapped.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.SectionHeaderBinding

class SectionHeaderViewHolder(private val viewBinding: SectionHeaderBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        private val LAYOUT_ID = GuestListViewTypes.SECTION_HEADER
        fun getLayoutId() = LAYOUT_ID
    }

    fun bindTitle(title: String?, action: (() -> Unit)?) {
        val view = viewBinding.titleText
        view.text = title
        // A null or empty title removes the view from the layout entirely; the click listener is
        // still set, but a gone view cannot be tapped.
        view.visibleOrGone(title.isNullOrEmpty().not())
        view.setOnClickListener { action?.invoke() }
    }
}
