/*
 * Builds a list item for the guest adapter that inflates the ActionViewHolder layout and hands the
 * holder its click callback on every bind.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.databinding.GuestListRootBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.ActionViewHolder

class MessageGuestsButtonItem(private val onClick: (() -> Unit)?) : AbstractFlexibleItem<ActionViewHolder>() {

    override fun getLayoutRes(): Int = ActionViewHolder.layoutId

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): ActionViewHolder = ActionViewHolder(GuestListRootBinding.bind(view), adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ActionViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bindClickListener(onClick)
    }

    /**
     * Equality and hashCode rest on onClick alone, so two items match only when they hold equal
     * callbacks; a null onClick hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is MessageGuestsButtonItem && onClick == other.onClick

    override fun hashCode(): Int = onClick.hashCode()
}
