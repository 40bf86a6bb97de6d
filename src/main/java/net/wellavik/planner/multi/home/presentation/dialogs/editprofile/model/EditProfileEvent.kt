/*
 * Outcomes the view model posts as content after a successful load or save.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model

sealed class EditProfileEvent {
    object Loaded : EditProfileEvent()
    object Saved : EditProfileEvent()
}
