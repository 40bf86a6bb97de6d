/*
 * Drives the role dropdown of the profile form and converts between the role keys stored in the
 * profile and the role type values used as dropdown ids. prepareRole maps the stored key to a type
 * to preselect an item and lists the view model's roles as items. On a pick it converts the item
 * id back to a key and writes it into the profile. The two mappings are not exact inverses:
 * "bride" and "couple" both map to the bride type, and the way back depends on isEditEnabled.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.GPDropdownItem
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel

internal interface RoleHost {
    val viewModel: EditProfileViewModel

    /**
     * Unknown or null keys give null, so no item is preselected.
     */
    private fun resolveRoleType(roleKey: String?): String? = when (roleKey) {
        "bride", "couple" -> UserRoleType.BRIDE.value
        "groom" -> UserRoleType.GROOM.value
        "guest" -> UserRoleType.GUESTS.value
        "other" -> UserRoleType.OTHER.value
        else -> null
    }

    private fun resolveRoleKey(roleType: String?): String? = when (roleType) {
        // The elvis binds to the else branch's null. Picking the bride item therefore stores
        // "bride" when editing is enabled and "couple" otherwise.
        UserRoleType.BRIDE.value -> if (viewModel.isEditEnabled) "bride" else null
            ?: "couple"

        UserRoleType.GROOM.value -> "groom"
        UserRoleType.OTHER.value -> "other"
        UserRoleType.GUESTS.value -> "guest"
        else -> null
    }

    fun PlannerFormBinding.prepareRole() {
        val roles = viewModel.userRoles
        styleDropDown.apply {
            val selectedRole = viewModel.userProfile?.info?.userRole?.let { roleKey ->
                resolveRoleType(roleKey)
            }
            setPickerMode(PickerMode.Selectable(
                selectedRole,
                roles.map { GPDropdownItem(it.id, it.description) }
            ) { dropDownItem ->
                // Only accept an item that matches one of the available roles
                val isValidRole = roles.any { it.id == dropDownItem.id }
                // Items whose id is not among the view model's roles are ignored, and the stored
                // role stays as it was.
                if (isValidRole) {
                    // A null id, or a type with no key, stores null as the role, which the
                    // mandatory-field check then reports as a missing role.
                    val newRoleId = dropDownItem.id?.let {
                        resolveRoleKey(it)
                    }
                    viewModel.userProfile?.info?.userRole = newRoleId
                }
            })
        }
    }

    companion object
}
