/*
 * Draws the expandable header of one guest group: a title with the guest count, an edit button,
 * and an arrow that turns as the group opens or closes. bindGroup must run first, because it
 * stores the header item that animateArrow and refreshArrow query through isExpanded(). bindGroup
 * also rebuilds the accessibility click label and decides from the adapter's selection mode
 * whether editing is offered.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.viewholders.ExpandableViewHolder
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestListGroupBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestListAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus

class GuestGroupViewHolder(
    private val viewBinding: ViewHolderGuestListGroupBinding,
    adapter: FlexibleAdapter<*>,
    expanded: Boolean
) : ExpandableViewHolder(viewBinding.root, adapter, expanded) {
    companion object {
        val layoutId = GuestListViewTypes.guestGroup
    }

    /**
     * Kept so animateArrow and refreshArrow can check the state that listener.isExpanded() reports after
     * binding.
     */
    private var expandListener: AbstractExpandableHeaderItem<GuestGroupViewHolder, *>? = null

    fun bindGroup(
        guestListGroup: GuestListGroup?,
        size: Int,
        listener: AbstractExpandableHeaderItem<GuestGroupViewHolder, *>?
    ) {
        // Stored before anything else so that the arrow methods, called later, see this bind's
        // item and not one from an earlier bind.
        expandListener = listener

        with(viewBinding) {
            // The no-group id wins first, then a status group's localized status, and otherwise
            // the group's own name, or an empty string when that name is null.
            val name = when {
                guestListGroup?.id == GuestListGroup.noGroupId -> title.context.getString(GuestlistResourceIds.noGroup)
                guestListGroup is GuestStatus -> title.context.getString(
                    when (guestListGroup.status) {
                        Guest.Status.PENDING -> GuestlistResourceIds.statusPending
                        Guest.Status.ATTENDING -> GuestlistResourceIds.statusAttending
                        Guest.Status.DECLINED -> GuestlistResourceIds.statusDeclined
                        else -> -1
                    }
                )

                else -> guestListGroup?.name.orEmpty()
            }
            // For example, a group named Family with size 4 shows "Family (4)"; the count comes
            // from the size argument, not from the group.
            title.text = "$name ($size)"
            // The spoken description leaves out the count and appends the header description
            // string to the resolved name.
            title.contentDescription = "$name ${title.resources.getString(GuestlistResourceIds.groupHeaderDescription)}"
            // The action label is picked each time node info is built. isExpanded() false gives the expand
            // label; true or a null listener gives collapse.
            ViewCompat.setAccessibilityDelegate(title, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(
                                when (listener?.isExpanded()) {
                                    false -> GuestlistResourceIds.expandGroupAction
                                    else -> GuestlistResourceIds.collapseGroupAction
                                }
                            )
                        )
                    )
                }
            })
            edit.apply {
                // Edit shows only for a group whose canEdit() is true while the adapter is a
                // GuestListAdapter with selection off; a null group or any other adapter hides it.
                val showEdit = guestListGroup?.canEdit() == true &&
                    (mAdapter as? GuestListAdapter)?.let { !it.selectionEnabled } == true
                visibleOrGone(showEdit)
                // A tap reports the group and the same size shown in the title to the adapter;
                // with a null group, the tap does nothing.
                setOnClickListener { guestListGroup?.also { group -> (mAdapter as? GuestListAdapter)?.notifyGroupClicked(group, size) } }
                // Uses the same resolved name as the title, so the no-group and status labels are
                // also spoken here.
                contentDescription = resources.getString(GuestlistResourceIds.editGroupDescription, name)
            }
        }
    }

    /**
     * If isExpanded() is true the arrow turns from -90° to 0°, if false from 0° to -90°, each in 300 ms. A
     * null listener leaves the arrow as it is.
     */
    fun animateArrow() {
        with(viewBinding) {
            when (expandListener?.isExpanded()) {
                true -> {
                    val animation = ObjectAnimator.ofFloat(arrow, View.ROTATION, -90f, 0f)
                    animation.duration = 300
                    animation.start()
                }

                false -> {
                    val animation = ObjectAnimator.ofFloat(arrow, View.ROTATION, 0f, -90f)
                    animation.duration = 300
                    animation.start()
                }

                null -> Unit
            }
        }
    }

    /**
     * Animates only when the stored item is a GuestGroupItem with at least one sub-item, so an
     * empty group's arrow keeps its angle; animateArrow starts from its fixed angle, not from the
     * arrow's current one.
     */
    fun refreshArrow() {
        (expandListener as? GuestGroupItem)?.let {
            if (it.subItems?.isNotEmpty() == true) animateArrow()
        }
    }
}
