/*
 * Sets the progress subtitle's spoken text to its shown text followed by the progress
 * accessibility string.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders

import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.ProgressLinearBinding

interface ChecklistAccessibility {
    fun ProgressLinearBinding.prepareAccessibility() {
        val txtCardTitle = subtitle
        // Copies the subtitle text as it is at call time, so it must run after that text is set.
        txtCardTitle.contentDescription = "" +
            txtCardTitle.text +
            " " +
            txtCardTitle.resources.getString(HomeResources.checklistProgressAccessibility)
    }
}
