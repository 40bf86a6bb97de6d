/*
 * Two error cases, one for failing to load the profile and one for failing to save it.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class EditProfileError : ErrorResponse() {
    object LoadError : EditProfileError()
    object SaveError : EditProfileError()
}
