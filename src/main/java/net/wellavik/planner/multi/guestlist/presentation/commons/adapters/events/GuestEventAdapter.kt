/*
 * A list adapter for guest events that picks one of two row types per item: items with a null id
 * get the "add" row, and the rest get an event row. setItems replaces the whole list and redraws
 * it. Tapping any row sends that item's id, or null for the add row, to onItemClickListener.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestEventAddBinding
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestEventBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent

class GuestEventAdapter(
    private val items: MutableList<GuestEvent> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater
    var onItemClickListener: ((Int?) -> Unit)? = null
    fun setItems(items: List<GuestEvent>) {
        this.items.clear()
        this.items.addAll(items)
        // Redraws every row, with no per-item change detection.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int = items[position].let {
        if (it.id == null) GuestListViewTypes.ADD else GuestListViewTypes.EVENT
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val guestEvent = items.getOrNull(position)
        when (guestEvent) {
            null -> Unit
            else -> if (holder is GuestEventViewHolder) bindEventToHolder(holder, guestEvent) else Unit
        }
        // The listener is set again on every bind, so a recycled holder reports the id of the item
        // it now shows.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(guestEvent?.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is built once, from the first parent's context, and reused afterwards.
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)

        // Any view type other than EVENT gets the add row.
        return if (viewType == GuestListViewTypes.EVENT) {
            GuestEventViewHolder(ViewHolderGuestEventBinding.inflate(layoutInflater, parent, false))
        } else {
            EventAddViewHolder(ViewHolderGuestEventAddBinding.inflate(layoutInflater, parent, false))
        }
    }

    fun bindEventToHolder(holder: GuestEventViewHolder, guestEvent: GuestEvent) {
        holder.title = guestEvent.title
        holder.subtitle = guestEvent.subtitle
        holder.iconUrl = guestEvent.iconUrl
    }
}
