/*
 * Wires the start and end time pickers: currencyDropDown holds the start time and cityDropDown the
 * end time. Times are stored on the profile as 24-hour "HH:mm" strings and shown in the locale's
 * short time style, so every read parses through getTimeFormat and every write formats through it.
 * A tap opens a TimePickerDialog seeded from the stored value of the matching field.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import android.app.TimePickerDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel

internal interface WeddingTimeManager {
    val viewModel: EditProfileViewModel

    fun PlannerFormBinding.prepareWeddingTimes() {

        currencyDropDown.let {
            it.setText(viewModel.userProfile?.weddingStartTime?.formatTimeString())
            it.setPickerMode(PickerMode.Custom { showTimePickerDialog(this, false) })
        }
        cityDropDown.let {
            it.setText(viewModel.userProfile?.weddingEndTime?.formatTimeString())
            it.setPickerMode(PickerMode.Custom { showTimePickerDialog(this, true) })
        }
    }

    private fun showTimePickerDialog(
        binding: PlannerFormBinding,
        endTimeClicked: Boolean
    ) {
        val context = binding.root.context ?: return
        // Picking 21:05 stores "21:05" in the profile, while the field shows the same time in the
        // default locale's short style. The dialog's clock mode follows the device's 24-hour
        // setting.
        TimePickerDialog(
            context,
            { _, hour, minute ->
                val selectedTime = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                }
                if (endTimeClicked) {
                    viewModel.userProfile?.weddingEndTime =
                        getTimeFormat().format(selectedTime.time)
                    binding.cityDropDown.setText(selectedTime.time.formatTimeDate())
                } else {
                    viewModel.userProfile?.weddingStartTime = getTimeFormat().format(selectedTime.time)
                    binding.currencyDropDown.setText(selectedTime.time.formatTimeDate())
                }
            },
            viewModel.getTimeField(endTimeClicked, Calendar.HOUR_OF_DAY),
            viewModel.getTimeField(endTimeClicked, Calendar.MINUTE),
            android.text.format.DateFormat.is24HourFormat(context)
        ).show()
    }

    private fun EditProfileViewModel.getTimeField(
        endTimeClicked: Boolean,
        field: Int
    ): Int {
        val refactored = if (endTimeClicked) {
            userProfile?.weddingEndTime
        } else {
            userProfile?.weddingStartTime
        }
        // Reads one Calendar field from the stored time, for example HOUR_OF_DAY 18 from "18:30".
        // With no stored time the picker opens at 0. A stored string not matching "HH:mm" makes
        // parse throw.
        return refactored?.parseTimeToCalendar()?.get(field) ?: 0
    }


    /**
     * Creates a fresh formatter on each call. The pattern is the storage format that the parse
     * helpers below expect.
     */
    private fun getTimeFormat() = SimpleDateFormat(
        "HH:mm",
    )

    private fun String.formatTimeString(): String = DateFormat.getTimeInstance(
        DateFormat.SHORT
    ).format(getTimeFormat().parse(this))

    private fun Date.formatTimeDate(): String = DateFormat.getTimeInstance(
        DateFormat.SHORT
    ).format(this)

    private fun String.parseTimeToCalendar(): Calendar = Calendar.getInstance()
        .apply {
            time = getTimeFormat().parse(this@parseTimeToCalendar)
        }
}
