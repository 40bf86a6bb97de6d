/*
 * Turns a list of Friend items into RecyclerView rows, binding each through FriendViewHolder and
 * passing that row's Friend to onItemClick when it is tapped. Only updateItems changes the list.
 * It replaces the whole contents and redraws every row.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.inbox.databinding.InboxSummaryBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

internal class FriendListAdapter(
    private val itemList: MutableList<Friend> = ArrayList(),
    private val onItemClick: (Friend) -> Unit,
) : RecyclerView.Adapter<FriendViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val binding = InboxSummaryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return FriendViewHolder(binding)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val friend = itemList[position]
        // The lambda captures the Friend at this position at bind time, so a tap reports the
        // friend the row shows now.
        holder.bind(friend) { onItemClick(friend) }
    }

    fun updateItems(newItemList: List<Friend>) {
        itemList.clear()
        itemList.addAll(newItemList)
        // The whole list is refreshed with no diffing, so an empty newItemList removes every row.
        notifyDataSetChanged()
    }
}
