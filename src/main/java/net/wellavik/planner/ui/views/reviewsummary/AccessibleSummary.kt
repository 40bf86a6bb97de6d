/*
 * Builds one combined content description for a view from a title, subtitle, count and rating.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.view.View
import net.wellavik.planner.ui.R

interface AccessibleSummary {
    fun View.prepareForAccessibility(title: String?, subtitle: String?, count: Int?, rating: Float?) {
        // Each null argument becomes an empty string, so the format string always receives four
        // arguments.
        contentDescription = resources
            .getString(
                R.string.review_summary_content_description,
                title ?: "",
                subtitle ?: "",
                count?.toString() ?: "",
                rating?.toString() ?: "",
            )
    }
}
