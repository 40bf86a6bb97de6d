/*
 * Declares what the edit-profile dialog reads and triggers: the held profile, the role list, a
 * LiveData of view states and an edit flag, plus load, save, URL and clear actions, alongside the
 * retry hook it inherits from ConnectionErrorViewModel.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel

import androidx.lifecycle.LiveData

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

interface EditProfileViewModel : ConnectionErrorViewModel {
    val userProfile: UserProfile?
    val userRoles: List<UserRole>
    val viewState: LiveData<ViewState>
    val isEditEnabled: Boolean
    fun loadUserProfile()
    fun saveUserProfile()
    fun openUrl(url: String)
    fun clearUserProfile()
}
