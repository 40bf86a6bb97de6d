/*
 * Shows each guest group as a row with its name, its count and a progress bar tinted in the
 * group's color. Every bar's maximum is the sum of all groups' counts, so the length of each bar
 * shows that group's share of the total. replaceItems swaps in the new list, recomputes that total
 * and redraws every row. bindItem then pushes the title, max, count and color into the holder, in
 * that order.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGuestGroupBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GroupsInfoItem

class GroupAttendanceAdapter(
    private val items: MutableList<GroupsInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GroupAttendanceViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Sum of all item counts, recomputed only in replaceItems, and shared by every row as the bar
     * maximum.
     */
    private var totalCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupAttendanceViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        return GroupAttendanceViewHolder(ViewHolderAnalyticsGuestGroupBinding.bind(layoutInflater.inflate(R.layout.view_holder_analytics_guest_group, parent, false)))
    }

    override fun onBindViewHolder(holder: GroupAttendanceViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun getItemCount(): Int = items.size

    fun replaceItems(colorInfo: List<GroupsInfoItem>) {
        items.clear()
        items.addAll(colorInfo)
        // For example, counts 3, 5 and 2 give a total of 10, so the group with 5 fills half of its
        // bar.
        totalCount = items.sumOf { it.count }
        // A full refresh is needed because a new total changes the maximum of every row, not only
        // the rows whose items changed.
        notifyDataSetChanged()
    }

    private fun bindItem(holder: GroupAttendanceViewHolder, item: GroupsInfoItem) {
        holder.setGroupName(item.title)
        // The max is set first, since the bar clamps progress to its current max.
        holder.setMaxProgress(totalCount)
        holder.setAttendance(item.count)
        // Color.parseColor throws IllegalArgumentException if colorHex is not a color string such
        // as "#RRGGBB".
        holder.setTintColor(Color.parseColor(item.colorHex))
    }
}
