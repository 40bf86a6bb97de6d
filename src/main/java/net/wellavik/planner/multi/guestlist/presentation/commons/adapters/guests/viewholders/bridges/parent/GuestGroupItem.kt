package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.b
import eu.davidea.flexibleadapter.items.a
import eu.davidea.flexibleadapter.items.d
import eu.davidea.flexibleadapter.items.g
import java.util.UUID
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestListGroupBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child.GuestChildItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.GuestGroupViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/**
 * List item for one guest group. The group may be null, and the expanded flag is handed to every
 * view holder this item creates.
 */
class GuestGroupItem(
    val group: GuestListGroup?,
    val subItems: List<d<*, GuestGroupItem>>?,
    private val expanded: Boolean
) : a<GuestGroupViewHolder, d<*, GuestGroupItem>>() {

    private val uniqueId: UUID

    init {
        uniqueId = UUID.randomUUID()
        // Every sub item receives this instance through u0 before w(subItems) runs, so none of
        // them is passed on without it.
        subItems?.forEach { it.u0(this) }
        w(subItems)
        u(false)
    }

    override fun e(): Int = GuestGroupViewHolder.layoutId

    /**
     * An empty sub item list forces false. A null list leaves the result to super.d().
     */
    override fun d(): Boolean = super.d() && subItems?.isEmpty() != true

    override fun n(
        adapter: b<g<RecyclerView.d0>>,
        holder: GuestGroupViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        (adapter.g1(position) as? GuestGroupItem)?.also {
            val group = it.group
            holder.bindGroup(group, subItems?.count { item -> item is GuestChildItem } ?: 0, this)
        }
    }

    override fun j(
        view: View,
        adapter: b<g<RecyclerView.d0>>
    ): GuestGroupViewHolder = GuestGroupViewHolder(ViewHolderGuestListGroupBinding.bind(view), adapter, expanded)

    override fun hashCode(): Int = uniqueId.hashCode()

    override fun equals(other: Any?): Boolean =
        other is GuestGroupItem && when {
            // If both items have a group, only the group ids are compared. Otherwise, for example
            // when one group is null, the sub item lists and the expanded flag decide equality.
            group != null && other.group != null -> group.id == other.group.id
            else -> subItems == other.subItems && expanded == other.expanded
        }
}
