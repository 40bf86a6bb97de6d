/*
 * Turns venueDropDown into a date picker seeded from the stored wedding date, or 0L when none is
 * set. Each pick is shown as a long, locale-formatted date and saved back to the profile as epoch
 * milliseconds.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel

internal interface WeddingDateManager {
    val viewModel: EditProfileViewModel

    fun PlannerFormBinding.prepareDate() {
        venueDropDown.setPickerMode(
            PickerMode.Date(
                1,
                viewModel.userProfile?.weddingDate ?: 0L
            ) {
                // The callback receives milliseconds, and the Calendar round trip yields a Date
                // for the same instant, so the date.time saved below equals the picked value.
                Calendar.getInstance().apply { timeInMillis = it }.time.also { date ->
                    venueDropDown.setText(
                        DateFormat.getDateInstance(
                            DateFormat.LONG,
                            Locale.getDefault()
                        ).format(date)
                    )
                    viewModel.userProfile?.weddingDate = date.time
                }
            }
        )
    }
}
