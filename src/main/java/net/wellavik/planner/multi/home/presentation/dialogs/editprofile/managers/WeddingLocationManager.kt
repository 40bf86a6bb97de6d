/*
 * Lets the user pick the wedding city through CitySearchDialog from countryDropDown. The field
 * first shows the stored location description. Each tap opens a new search scoped to the profile's
 * country id, and a result updates both the field text and the profile location.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import androidx.fragment.app.FragmentManager
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel

internal interface WeddingLocationManager {
    val viewModel: EditProfileViewModel

    fun PlannerFormBinding.prepareWeddingLocation(
        fragmentManager: FragmentManager
    ) {
        countryDropDown.let {
            it.setText(viewModel.userProfile?.info?.location?.desc)
            it.setPickerMode(
                PickerMode.Custom {
                    CitySearchDialog
                        .launch(
                            viewModel.userProfile?.info?.country?.id ?: "",
                            {
                                countryDropDown.setText(it.desc)
                                // The location is replaced with a new object built from the four
                                // fields of the selection rather than edited in place. When the
                                // profile has no info, nothing is stored, though the field text
                                // still changes.
                                viewModel.userProfile?.info?.location = UserProfile.Location(
                                    it.id,
                                    it.desc,
                                    it.region,
                                    it.regionDesc
                                )
                            }
                        )
                        .show(fragmentManager, "javaClass")
                }
            )
        }
    }
}
