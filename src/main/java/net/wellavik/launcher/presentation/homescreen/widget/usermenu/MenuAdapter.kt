/*
 * Feeds menu groups and their items into an expandable RecyclerView and supplies divider margins
 * for it. Rows use flat positions: each group header takes one position, followed by one per item,
 * but only while that group is expanded and has items. Two private walks over that layout decide
 * whether a position is a child row, which indents its divider, and which group owns it. Both
 * walks cast the groups to MenuGroup, so every group passed in must be one.
 */
package net.wellavik.launcher.presentation.homescreen.widget.usermenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.launcher.presentation.DimenIds
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackShow

class MenuAdapter(
    groups: MutableList<out ExpandableGroup<*>>,
    private val handler: Any
) : ExpandableRecyclerViewAdapter<GroupViewHolder, MenuItemViewHolder>(groups),
    com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Created from the first parent's context and then reused for both group and child rows.
     */
    private lateinit var layoutInflater: LayoutInflater

    /**
     * Child rows get the divider inset from the dimension resource; headers and any position past
     * the last row get no inset.
     */
    override fun dividerLeftMargin(position: Int, parent: RecyclerView): Int =
        if (isChildPosition(position)) {
            parent.context.resources.getDimension(DimenIds.menuItemDivider).toInt()
        } else {
            0
        }

    override fun dividerRightMargin(position: Int, parent: RecyclerView): Int = 0

    override fun onBindChildViewHolder(
        holder: MenuItemViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        // The group must be non-null and its item at childIndex must be a MenuItem, or the cast
        // throws. The same handler object goes to every child row.
        holder?.bind(group?.items?.get(childIndex) as MenuItem, handler)
    }

    override fun onBindGroupViewHolder(
        holder: GroupViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        holder?.bind(group as MenuGroup)
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MenuItemViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            layoutInflater, LayoutIds.menuItem, parent, false
        )
        return MenuItemViewHolder(binding)
    }

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater, LayoutIds.menuGroup, parent, false
        )
        return GroupViewHolder(binding)
    }

    /**
     * Example: group A expanded with two items, followed by group B, gives position 0 for A, 1 and
     * 2 for A's items and 3 for B. Position 2 returns true, 3 returns false, and any position past
     * the last row returns false.
     */
    private fun isChildPosition(position: Int): Boolean {

        val groups = getGroups() as List<MenuGroup>

        var targetGroupItem = 0

        for (i in groups.indices) {

            if (targetGroupItem == position) {
                return false
            }

            if (!groups[i].items.isNullOrEmpty() && groups[i].isExpanded) {
                for (j in groups[i].items.indices) {
                    targetGroupItem++

                    if (targetGroupItem == position) {
                        return true
                    }
                }
            }

            targetGroupItem++
        }
        return false
    }

    /**
     * Same walk as isChildPosition, but it returns the owning group's index: in that example,
     * positions 1 and 2 give 0 and position 3 gives 1. A position past the last row gives
     * groups.size, one past the last valid index.
     */
    private fun findGroupIndex(position: Int): Int {

        val groups = getGroups() as List<MenuGroup>

        var targetGroupItem = 0

        for (i in groups.indices) {

            if (targetGroupItem == position) {
                return i
            }

            if (!groups[i].items.isNullOrEmpty() && groups[i].isExpanded) {
                for (j in groups[i].items.indices) {
                    targetGroupItem++

                    if (targetGroupItem == position) {
                        return i
                    }
                }
            }

            targetGroupItem++
        }
        return groups.size
    }


    /** The index, in the groups, of the group of that row (itself or one of its children). */
    fun getGroupIndex(flatPos: Int) = findGroupIndex(flatPos)

    interface TrackShowListener {
        fun onTrackShow(title: String?, data: TrackShow?)
    }
}
