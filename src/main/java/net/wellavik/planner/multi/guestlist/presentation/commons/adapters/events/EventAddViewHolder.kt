/*
 * Holds the inflated "add event" row, which GuestEventAdapter creates for items without an id; it
 * binds no data.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestEventAddBinding

class EventAddViewHolder(viewBinding: ViewHolderGuestEventAddBinding) : RecyclerView.ViewHolder(viewBinding.root)
