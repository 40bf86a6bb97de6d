package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.flexibleadapter.items.IFlexible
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
    subItems: List<ISectionable<*, GuestGroupItem>>?,
    private val expanded: Boolean
) : AbstractExpandableHeaderItem<GuestGroupViewHolder, ISectionable<*, GuestGroupItem>>() {

    private val uniqueId: UUID

    init {
        uniqueId = UUID.randomUUID()
        // Every sub item receives this instance through setHeader before setSubItems runs, so none of
        // them is passed on without it.
        subItems?.forEach { it.setHeader(this) }
        setSubItems(subItems)
        setExpanded(false)
    }

    override fun getLayoutRes(): Int = GuestGroupViewHolder.layoutId

    /**
     * An empty sub item list forces false. A null list leaves the result to super.isExpanded().
     */
    override fun isExpanded(): Boolean = super.isExpanded() && subItems?.isEmpty() != true

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: GuestGroupViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        (adapter.getItem(position) as? GuestGroupItem)?.also {
            val group = it.group
            holder.bindGroup(group, subItems?.count { item -> item is GuestChildItem } ?: 0, this)
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): GuestGroupViewHolder = GuestGroupViewHolder(ViewHolderGuestListGroupBinding.bind(view), adapter, expanded)

    // A group item may equal an item without a group through the sub item lists, so all items share one hash.
    override fun hashCode(): Int = GuestGroupItem::class.java.hashCode()

    override fun equals(other: Any?): Boolean =
        other is GuestGroupItem && when {
            // If both items have a group, only the group ids are compared. Otherwise, for example
            // when one group is null, the sub item lists and the expanded flag decide equality.
            group != null && other.group != null -> group.id == other.group.id
            else -> subItems == other.subItems && expanded == other.expanded
        }
}
