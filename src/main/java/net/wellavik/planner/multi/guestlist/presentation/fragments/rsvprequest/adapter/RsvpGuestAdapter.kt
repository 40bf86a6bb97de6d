/*
 * Extends the contact agenda adapter so that view type 1 is inflated as an RSVP guest row and
 * bound with a click callback chosen per guest. Every other view type, and every other holder, is
 * handed to the parent adapter unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderRsvpGuestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaAdapter
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaItem

class RsvpGuestAdapter
(
    items: List<ContactAgendaItem>,
    onContactSelected: () -> Unit,
    private val onAddEmail: (contact: RSVPGuest) -> Unit,
) : ContactAgendaAdapter(items, onContactSelected) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewType) {
        // View type 1 is a guest row
        1 -> ViewHolderRsvpGuestBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).let { RsvpGuestViewHolder(it) }

        else -> super.onCreateViewHolder(parent, viewType)
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = items[position]
        // A guest with a non-empty email gets the parent's onContactSelected callback. A guest
        // without one gets a lambda that calls onAddEmail with that guest. If the item at this
        // position is not an RSVPGuest, the guest holder is left unbound.
        when (holder) {
            is RsvpGuestViewHolder -> (item as? RSVPGuest)?.let { guest ->
                val listener = if (guest.email.isNotEmpty()) onContactSelected
                else { { onAddEmail(guest) } }
                holder.bind(guest, listener)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }
}
