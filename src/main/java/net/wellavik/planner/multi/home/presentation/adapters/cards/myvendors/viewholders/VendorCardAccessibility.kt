package net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders

import android.view.View
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeCardBinding

/**
 * Interface to apply accessibility description to a vendor card.
 */
internal interface VendorCardAccessibility {

    /**
     * Applies accessibility description to a vendor card.
     *
     * @receiver The [HomeCardBinding] to apply the accessibility description.
     * @param vendorCategory The category of the vendor.
     * @param isAvailable Whether the vendor is booked or not.
     */
    fun HomeCardBinding.prepareAccessibility(vendorCategory: String, isAvailable: Boolean)

    /**
     * Helper object that applies an accessibility description to a vendor card.
     */
    object VendorCardAccessibilityHelper {

        fun prepareAccessibility(
            accessibility: VendorCardAccessibility,
            binding: HomeCardBinding,
            vendorCategory: String,
            isAvailable: Boolean,
        ) {
            with(binding) {
                // description of the booked state of the vendor
                val descriptionRes =
                    if (isAvailable) R.string.vendorUnbookedDescription else R.string.vendorBookedDescription
                // Reads the subtitle's current text, so the view holder must bind the text before
                // this is called.
                subtitleView.contentDescription =
                    "${subtitleView.text} ${subtitleView.resources.getString(descriptionRes)}"
                // description of the favorites count
                captionView.contentDescription =
                    captionView.resources.getString(
                        R.string.vendorCategoryTitleDescription,
                        captionView.text,
                        vendorCategory,
                    )
                // description to browse vendors
                titleView.contentDescription =
                    titleView.resources.getString(R.string.vendorBrowseDescription, vendorCategory)
                // description to add vendors
                trailingIcon.contentDescription = if (isAvailable) {
                    // When the vendor can be added, the end icon gets focus and a description
                    // naming the category.
                    trailingIcon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    trailingIcon.resources.getString(R.string.vendorAddDescription, vendorCategory)
                } else {
                    // Otherwise the icon is hidden from accessibility and its old description is
                    // cleared. A recycled view then does not announce an add action that no longer
                    // applies.
                    trailingIcon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    null
                }
            }
        }
    }
}
