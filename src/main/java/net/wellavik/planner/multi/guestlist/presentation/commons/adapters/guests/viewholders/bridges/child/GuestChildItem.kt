package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.databinding.GuestItemBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child.GuestChildViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * A guest under its group. A guest read from an event (it has a status) is tinted by attendance; a
 * companion right after its guest shows the link line, and the first guest of a group hides the
 * divider above it.
 */
class GuestChildItem(
    val guest: Guest?,
    val groupId: Int?,
    val canReorder: Boolean
) : AbstractSectionableItem<GuestChildViewHolder, GuestGroupItem>(null) {

    private var firstInGroup = false
    private var linked = false

    init {
        isDraggable = canReorder
    }

    fun setFirstInGroup(first: Boolean) {
        firstInGroup = first
    }

    fun setLinked(linked: Boolean) {
        this.linked = linked
    }

    override fun getLayoutRes(): Int = GuestChildViewHolder.getLayoutId()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): GuestChildViewHolder =
        GuestChildViewHolder(GuestItemBinding.bind(view), adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: GuestChildViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bind(guest, linked, firstInGroup, guest?.status != null)
    }

    override fun equals(other: Any?): Boolean =
        other is GuestChildItem && guest?.id == other.guest?.id && groupId == other.groupId

    override fun hashCode(): Int = 31 * (guest?.id ?: 0) + (groupId ?: 0)
}
