package net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders

import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.ProgressCardBinding as InnerCardBinding

/**
 * Interface to apply accessibility description to the header of the my vendors.
 */
internal interface HeaderAccessibility {

    /**
     * Applies accessibility description to the header of the my vendors.
     *
     * @receiver The [InnerCardBinding] to apply the accessibility description.
     */
    fun InnerCardBinding.prepareAccessibility()

    /**
     * Helper object that applies an accessibility description to the header of my vendors.
     */
    object HeaderAccessibilityHelper {

        fun prepareAccessibility(accessibility: HeaderAccessibility, binding: InnerCardBinding) {
            with(binding.title) {
                // Built from the title text at call time, so the title must be set before this
                // runs. Later changes to the title leave the description stale until it is called
                // again.
                contentDescription = "$text ${resources.getString(R.string.headerAccessibilitySuffix)}"
            }
        }
    }
}
