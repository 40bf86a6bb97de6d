/*
 * Builds the sectioned rows for a guest list adapter: each guest is expanded with its related
 * guests, split by whether the chosen guest property names one of the given groups, and wrapped as
 * child items under one section per group. Guests with no matching group end up in a trailing
 * unsorted section. Within each section, child items are marked linked when they follow their
 * parent guest, and the first child is flagged. Implementations supply only the reorder flag and
 * group assignment. Private helpers map group and guest ids to flat positions over headers plus
 * sub-items.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.guestlist

import eu.davidea.flexibleadapter.items.ISectionable
import kotlin.reflect.KProperty1
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child.AddGuestButtonItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child.GuestChildItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/**
 * Contract that encapsulates how guest groups and guests are merged, positioned and presented.
 */
interface GuestListCombiner {

    /**
     * Whether reordering is enabled for this combiner implementation.
     */
    fun canReorder(): Boolean

    /**
     * Merges [groups] with [guests] into a hierarchical list of [GuestGroupItem] objects ready for adapters.
     */
    fun combineGroupsAndGuests(
        groups: List<GuestListGroup>,
        guests: List<Guest>,
        guestProperty: KProperty1<Guest, Int>,
        onGroupAction: ((Int?) -> Unit)?,
        lockedGroupId: Int? = null,
    ): List<GuestGroupItem> {
        val guestsGrouped = mutableListOf<GuestGroupItem>()
        val groupsIds: List<Int?> = groups.map { it.id }
        val ungroupedItems = mutableListOf<Guest>()

        // Each guest is followed directly by its related guests, so parents always come before
        // their relatives in the flattened list.
        guests.forEach { guest ->
            val related = mutableListOf(guest).apply {
                // Related guests whose parentId is null are given this guest's id, which mutates
                // the shared Guest objects.
                val relatedItems = guest.relatedGuestList.onEach { relatedGuest ->
                    relatedGuest.parentId = relatedGuest.parentId ?: guest.id
                }
                addAll(relatedItems)
            }
            ungroupedItems += related
        }

        // A guest stays grouped only when its guestProperty value equals some group's id; all
        // other guests fall to the unsorted section.
        val (guestsWithGroup, guestsWithoutGroup) = ungroupedItems.partition { guest ->
            guestProperty.get(guest) in groupsIds
        }

        val guestItemsGrouped = guestsWithGroup.map {
            GuestChildItem(
                guest = it,
                groupId = guestProperty.get(it),
                canReorder = canReorder()
            )
        }
        val guestItemsNoGrouped = guestsWithoutGroup.map {
            GuestChildItem(
                guest = it,
                groupId = guestProperty.get(it),
                canReorder = canReorder()
            )
        }
        // Ungrouped items are linked here once, on their flattened order; each group's items are
        // linked separately inside the loop below.
        linkGuestRelations(guestItemsNoGrouped)
        groups.forEach { group ->
            val guestItems = guestItemsGrouped.filter { it.groupId == group.id }.toMutableList<ISectionable<*, GuestGroupItem>>()
            linkGuestRelations(guestItems.filterIsInstance<GuestChildItem>())
            // Groups that are not GuestGroup count as removable and therefore get the add button.
            val canRemove = (group as? GuestGroup)?.canRemove ?: true
            if (lockedGroupId == null && canRemove) {
                // The flag is true when the group has no guests yet; the callback passes this
                // group's id.
                val newCTA = AddGuestButtonItem(guestItems.isEmpty()) {
                    onGroupAction?.invoke(group.id)
                }
                guestItems.add(newCTA)
            }
            // The button is skipped by filterIsInstance, so an empty group gets no first-in-group
            // child.
            guestItems.filterIsInstance<GuestChildItem>().firstOrNull()?.setFirstInGroup(true)
            guestsGrouped.add(GuestGroupItem(group, guestItems, true))
        }
        addUngroupedSection(guestItemsNoGrouped, guestsGrouped, onGroupAction, lockedGroupId)
        return guestsGrouped
    }

    fun assignGuestsToGroup(guests: List<Guest>, groupId: Int)

    private fun addUngroupedSection(
        guestItemsNoGrouped: List<GuestChildItem>,
        guestsGrouped: MutableList<GuestGroupItem>,
        onGroupAction: ((Int?) -> Unit)?,
        lockedGroupId: Int?,
    ) {
        // No unsorted section is added when every guest matched a group.
        if (guestItemsNoGrouped.isEmpty()) return
        val unsortedGroup = GuestGroup(GuestListGroup.unsortedGroupId, "", true, false)
        // Links were set on the original order at line 65; this section keeps that order.
        val guestItems = guestItemsNoGrouped.toMutableList<ISectionable<*, GuestGroupItem>>()

        if (lockedGroupId == null) {
            // The callback passes null, which stands for the unsorted section rather than a real
            // group.
            val newCTA = AddGuestButtonItem(guestItems.isEmpty()) {
                onGroupAction?.invoke(null)
            }
            guestItems.add(newCTA)
        }
        guestItems.filterIsInstance<GuestChildItem>().firstOrNull()?.setFirstInGroup(true)
        guestsGrouped.add(GuestGroupItem(unsortedGroup, guestItems, true))
    }

    /**
     * Returns the flat position for the given group id within the combined list.
     */
    private fun List<GuestGroupItem>.getGroupPositionBy(groupId: Int): Int {
        // Counts each earlier header plus its sub-items, e.g. groups of 2 and 3 children before
        // the target give 5 + 2 = 7.
        val indexOfGroup = indexOfFirst { it.group?.id == groupId }
        return subList(0, indexOfGroup.coerceAtLeast(0))
            .fold(0) { acc, groupItem ->
                acc + (groupItem.subItems?.size ?: 0)
            } + indexOfGroup
    }

    /**
     * Returns the flat position for the given guest id within the combined list accounting for groups.
     */
    private fun List<GuestGroupItem>.getGuestPositionBy(guestId: Int): Int {
        // The last group containing the guest wins; -1 means no group contains it.
        val groupPos = indexOfLast { group ->
            val indexOfGuest = group.subItems?.indexOfGuest(guestId) ?: -1
            indexOfGuest >= 0
        }
        if (groupPos < 0) return -1
        // The result adds earlier groups' sub-item counts, one per earlier header, and the guest's
        // index inside its group.
        val indexOfGuest = this[groupPos].subItems?.indexOfGuest(guestId) ?: 0
        return subList(0, groupPos).fold(0) { acc, group ->
            acc + (group.subItems?.size ?: 0)
        } + groupPos + indexOfGuest
    }

    /**
     * Marks each item as linked when its guest is a child of the last parent guest seen before it.
     */
    private fun linkGuestRelations(guestItems: List<GuestChildItem>) {
        var lastParentGuest: Guest? = null
        guestItems.forEach { guest ->
            val currentGuest = guest.guest
            // A parent guest itself is never linked, since its parentId is null; a later parent
            // replaces lastParentGuest.
            guest.setLinked(lastParentGuest?.let { it.id == currentGuest?.parentId } ?: false)
            if (currentGuest != null && currentGuest.parentId == null) {
                lastParentGuest = currentGuest
            }
        }
    }

    private fun List<ISectionable<*, GuestGroupItem>>.indexOfGuest(guestId: Int): Int {
        // Items that are not GuestChildItem, such as the add button, never match.
        return indexOfFirst { (it as? GuestChildItem)?.guest?.id == guestId }
    }
}
