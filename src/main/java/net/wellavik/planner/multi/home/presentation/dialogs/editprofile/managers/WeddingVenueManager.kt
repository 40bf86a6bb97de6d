/*
 * Sets up the venue field: timeDropDown shows the stored venue name, and each tap runs a
 * VendorSearchLauncher built from this manager, the binding, the search callback and the fragment
 * manager.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import androidx.fragment.app.FragmentManager
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment as VendorSearchDialog
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel

internal interface WeddingVenueManager {
    val viewModel: EditProfileViewModel
    /**
     * Written by VendorSearchLauncher when it opens the dialog, and read by its query callback to
     * dismiss it.
     */
    var vendorSearch: VendorSearchDialog?

    fun PlannerFormBinding.prepareWeddingVenue(
        fragmentManager: FragmentManager,
        searchClickedCallback: (String) -> Unit
    ) {
        timeDropDown.let {
            it.setText(viewModel.userProfile?.info?.venue?.name)
            it.setPickerMode(
                PickerMode.Custom(
                    VendorSearchLauncher(this@WeddingVenueManager, this, searchClickedCallback, fragmentManager)
                )
            )
        }
    }
}
