package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.b
import eu.davidea.flexibleadapter.items.c
import eu.davidea.flexibleadapter.items.g
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderMessageGuestsButtonBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.ActionViewHolder

/**
 * Action button row. The click handler may be null and reaches the holder unchanged.
 */
class MessageGuestsButtonItem(private val onClick: (() -> Unit)?) : c<ActionViewHolder>() {

    override fun e(): Int = ActionViewHolder.layoutId

    override fun j(
        view: View,
        adapter: b<g<RecyclerView.d0>>
    ): ActionViewHolder = ActionViewHolder(ViewHolderMessageGuestsButtonBinding.bind(view), adapter)

    override fun n(
        adapter: b<g<RecyclerView.d0>>,
        holder: ActionViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bindClickListener(onClick)
    }

    /**
     * Equality depends only on onClick, so two items with a null handler are equal. Its hashCode
     * is 0 in that case.
     */
    override fun equals(other: Any?): Boolean =
        other is MessageGuestsButtonItem && onClick == other.onClick

    override fun hashCode(): Int = onClick.hashCode()
}
