/*
 * Checks the profile's mandatory values before the form is accepted and points the user to the
 * first one missing. checkMandatoryFields tests, in order, the user name length, the role and the
 * wedding date. At the first failure it sets an error on the matching view, scrolls the form to
 * it, announces an error for accessibility and returns false, so later checks are not run. It
 * returns true only when all three pass.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import android.view.View
import androidx.core.widget.NestedScrollView
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel

internal interface ValidationHost {
    val viewModel: EditProfileViewModel

    private fun scrollToView(scrollView: NestedScrollView, view: View) {
        // Example: a view at y 600 with height 80 scrolls the form to 520, leaving about one view
        // height above it.
        scrollView.scrollY = (view.y - view.height).toInt()
    }

    fun PlannerFormBinding.checkMandatoryFields(
        userNameMinLength: Int
    ): Boolean {
        // A null name counts as length 0, so with a minimum of 3 both null and "Al" fail.
        if ((viewModel.userProfile?.info?.userName?.length
                ?: 0) < userNameMinLength
        ) {
            noteInput.apply {
                setError(
                    resources.getString(
                        R.string.minLengthError,
                        userNameMinLength
                    )
                )
                scrollToView(contentView, this)
                announceForAccessibility(resources.getString(R.string.error))
            }
            return false
        } else if (viewModel.userProfile?.info?.userRole == null) {
            // A null role fails here, including one cleared by picking a dropdown item with no
            // matching key.
            styleDropDown.apply {
                setError(resources.getString(R.string.roleRequired))
                scrollToView(contentView, this)
                announceForAccessibility(resources.getString(R.string.error))
            }
            return false
        } else if (viewModel.userProfile?.weddingDate == null) {
            // A missing wedding date is reported on venueDropDown, and the form scrolls to that
            // view.
            venueDropDown.apply {
                setError(resources.getString(R.string.weddingDateRequired))
                scrollToView(contentView, this)
                announceForAccessibility(resources.getString(R.string.error))
            }
            return false
        }
        return true
    }
}
