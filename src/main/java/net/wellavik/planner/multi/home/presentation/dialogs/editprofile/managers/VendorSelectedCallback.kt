/*
 * Handles a vendor picked from the search list. It closes the dialog, stores the vendor's company
 * id and name as a listed venue, and shows the name in timeDropDown.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment as VendorSearchDialog
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.timeDropDown

internal class VendorSelectedCallback(
    val dialog: VendorSearchDialog,
    val launcher: VendorSearchLauncher
) :
    (SearchVendorItem) -> Unit {
    override fun invoke(vendorItem: SearchVendorItem) {
        dialog.dismiss().also {
            launcher.manager.viewModel.userProfile?.info?.venue?.let {
                // These assignments are skipped when the profile has no venue, but the field text
                // is still set.
                it.id = vendorItem.companyId
                it.name = vendorItem.name
                it.listed = true
            }
            launcher.binding.timeDropDown.setText(vendorItem.name)
        }
    }

}
