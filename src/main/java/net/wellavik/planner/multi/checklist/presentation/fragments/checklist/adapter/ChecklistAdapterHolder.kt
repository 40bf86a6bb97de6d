package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import net.wellavik.planner.lib.legacy.LegacyFeatureFlag

/**
 * Settings every checklist adapter shares, set by the screen that shows the checklist: with the
 * legacy behaviour on, the period sections can't be collapsed.
 */
object ChecklistAdapterHolder {
    var legacyInfoProvider: LegacyFeatureFlag? = null

    fun hasStickyHeaders(): Boolean = false

    fun areSectionsExpandable(): Boolean = legacyInfoProvider?.isLegacyEnabled() != true
}
