/*
 * Opens the venue search dialog each time it is invoked and sends each result back into the
 * profile and the form. A typed name clears the venue id and marks the venue unlisted. A picked
 * vendor is handled by VendorSelectedCallback. A query change hands the category URL to
 * onSearchClicked. The dialog is kept in manager.vendorSearch so the callbacks can dismiss it.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import androidx.fragment.app.FragmentManager
import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment as VendorSearchDialog
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*

internal class VendorSearchLauncher(
    val manager: WeddingVenueManager,
    val binding: PlannerFormBinding,
    val onSearchClicked: (String) -> Unit,
    val fragmentManager: FragmentManager
) :
    () -> Unit {

    override fun invoke() {
        // The dialog is stored only after the also block has shown it. The onQueryChanged lambda
        // reads manager.vendorSearch when it fires later, not when it is built.
        manager.vendorSearch = VendorSearchDialog.create(
            VendorSearchCategory(
                manager.viewModel.userProfile?.info?.venue?.categoryId ?: -1,
                manager.viewModel.userProfile?.info?.venue?.categoryName
                    ?: binding.root.resources.getString(
                        HomeResources.weddingVenue
                    )
            ),
            HomeResources.venueSearchTitle,
            HomeResources.venueSearchHint,
            HomeResources.venueSearchDescription,
            HomeResources.venueSearchTitle,
            onQueryChanged = {
                manager.vendorSearch?.dismiss()
                manager.viewModel.userProfile?.info?.venue?.categoryUrl?.let {
                    onSearchClicked(it)
                }
            },
        ).also {
            it.setOnPairSelected { vendorName, _ ->
                manager.viewModel.userProfile?.info?.venue?.let {
                    // A typed name has no company id, so any earlier listed vendor id is dropped.
                    it.id = null
                    it.name = vendorName
                    it.listed = false
                }
                binding.timeDropDown.setText(vendorName)
            }
            it.setOnVendorSelected(VendorSelectedCallback(it, this))
            it.show(fragmentManager, VendorSearchDialog::class.java.simpleName)
        }
    }
}
