/*
 * Builds the FlexibleAdapter rows of the add-guests sheet: expandable group headings that own
 * their guest rows, and checkable guest rows. The pick itself lives on the shared Guest object, so
 * every row built for the same guest shows the same state. A tap flips that state, redraws the
 * check and hands the guest to onToggle. Headings are equal by title and rows by guest id, which
 * lets the adapter match rows across lists.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.CheckRowBinding
import net.wellavik.planner.multi.guestlist.databinding.SectionHeaderBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * A group's heading over its guests in the "add guests" sheet.
 */
class AddGuestHeader(
    private val title: String,
    guests: List<AddGuestItem>
) : AbstractExpandableHeaderItem<AddGuestHeader.Holder, AddGuestItem>() {

    class Holder(val binding: SectionHeaderBinding, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(binding.root, adapter)

    /**
     * Links each row back to this heading before handing the rows over as sub items, and starts
     * expanded so the guests show without a tap.
     */
    init {
        guests.forEach { it.header = this }
        setSubItems(guests)
        isExpanded = true
    }

    override fun getLayoutRes() = GuestListViewTypes.SECTION_HEADER

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = Holder(SectionHeaderBinding.bind(view), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: Holder, position: Int, payloads: MutableList<Any?>) {
        holder.binding.titleText.text = title
    }

    /**
     * Two headings with the same title count as equal, even when they belong to two different
     * groups that share a name.
     */
    override fun equals(other: Any?) = other is AddGuestHeader && title == other.title

    override fun hashCode() = title.hashCode()
}

/**
 * A guest that can be picked; a tap turns the pick and tells onToggle.
 */
class AddGuestItem(
    val guest: Guest,
    private val onToggle: (Guest) -> Unit
) : AbstractSectionableItem<AddGuestItem.Holder, AddGuestHeader>(null) {

    class Holder(val binding: CheckRowBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)

    override fun getLayoutRes() = GuestListViewTypes.checkRow

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = Holder(CheckRowBinding.bind(view), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: Holder, position: Int, payloads: MutableList<Any?>) {
        with(holder.binding) {
            titleText.text = guest.fullName
            subtitleText.text = guest.relatedGuestList.joinToString { it.fullName }
            // Binding re-reads guest.selected, so a recycled row shows the current pick and not
            // the previous guest's.
            check.setChecked(guest.selected, false)
            root.setOnClickListener {
                // Flips the shared Guest first, so onToggle sees the new value.
                guest.selected = !guest.selected
                check.setChecked(guest.selected)
                onToggle(guest)
            }
        }
    }

    override fun equals(other: Any?) = other is AddGuestItem && guest.id == other.guest.id

    override fun hashCode() = guest.id
}
