/*
 * A FlexibleAdapter item for the add-guests row. It names the AddGuestsViewHolder layout, builds
 * that holder from a ButtonBarBinding of the inflated view, and on each bind passes its action to
 * the holder. It is sectionable but created with a null header, so it belongs to no section.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.databinding.ButtonBarBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.AddGuestsViewHolder

/**
 * The "add guests" row at the end of a section; isEmpty tells that the section has no guest yet.
 */
class AddGuestButtonItem(
    val isEmpty: Boolean,
    private val action: () -> Unit
) : AbstractSectionableItem<AddGuestsViewHolder, GuestGroupItem>(null) {

    override fun getLayoutRes(): Int = AddGuestsViewHolder.getLayoutId()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): AddGuestsViewHolder =
        AddGuestsViewHolder(ButtonBarBinding.bind(view), adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: AddGuestsViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bindAddGuests(action)
    }

    /**
     * Identity equality: two instances never compare equal, even with the same flag and action, so
     * the adapter treats every new instance as a different item; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = System.identityHashCode(this)
}
