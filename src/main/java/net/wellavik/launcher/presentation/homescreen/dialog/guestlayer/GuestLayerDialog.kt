/*
 * A bottom sheet where the user fills in a wedding date, a city and a phone number and saves them
 * through the view model. When the view is created, it wires the field listeners, subscribes to
 * the view model's state and asks it to load the info. A Loaded state fills the fields. Edits
 * write straight into viewModel.info, and the save button's enabled state is recomputed from that
 * object. A Dismissed state or a missing-info error closes the sheet, and isSuccess tells the
 * caller's dismiss callback which way it ended.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.guestlayer

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.presentation.ColorIds
import net.wellavik.launcher.presentation.DialogResources
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.databinding.DialogGuestLayerBinding
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerException
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerState
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.viewmodel.GuestLayerViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.viewmodel.GuestLayerViewModelImpl
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.showSnackbar
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.formatDate
import net.wellavik.libraries.base.extensions.toDate
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.multi.checklist.ChecklistColors
import net.wellavik.planner.ui.views.forminput.FormInputView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GuestLayerDialog : BottomSheetDialogFragment() {

    companion object Factory {
        /**
         * The callbacks live only in fields of this instance, so a fragment the system recreates
         * through its no-argument constructor starts with both null.
         */
        fun create(onCancelAction: (() -> Unit)? = null, onDismissCallback: ((success: Boolean) -> Unit)? = null): GuestLayerDialog {
            val dialog = GuestLayerDialog()
            dialog.onCancelAction = onCancelAction
            dialog.onDismissCallback = onDismissCallback
            return dialog
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so late
     * callbacks after the view is gone do nothing.
     */
    private var binding: DialogGuestLayerBinding? = null
    private var onCancelAction: (() -> Unit)? = null
    private var onDismissCallback: ((success: Boolean) -> Unit)? = null
    // Reported to the dismiss callback; cleared when the view model dismisses the layer itself.
    private var isSuccess: Boolean = true
    /**
     * Lazy, so the Koin lookup first happens in onViewCreated.
     */
    private val viewModel: GuestLayerViewModel by lazy { getViewModel<GuestLayerViewModelImpl>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, DialogResources.guestLayerTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogGuestLayerBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super.onDismiss. The cancel button also ends here through dismiss(), so it
        // reports true after onCancelAction has run.
        onDismissCallback?.invoke(isSuccess)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound and the observer attached before loadInfo, so the state it publishes
        // reaches wired-up fields.
        binding?.bindViews()
        viewModel.observeViewState()
        viewModel.loadInfo()
    }

    private fun DialogGuestLayerBinding.bindViews() {
        // Hiding the sheet calls dismiss(), so it takes the same onDismiss path as the buttons.
        this@GuestLayerDialog.prepareBottomSheet(root, onHidden = { dismiss() })
        cancel.bindCancelButton()
        weddingDate.bindDateField()
        city.bindCityField()
        phone.bindPhoneField()
        save.bindSaveButton()
    }

    private fun TextView.bindCancelButton() {
        setOnClickListener { onCancelAction?.invoke(); dismiss() }
    }

    private fun FormInputView.bindDateField() {
        setOnValueClick { showDatePicker() }
    }

    private fun FormInputView.bindCityField() {
        setOnValueClick { openCitySearch() }
    }

    private fun FormInputView.bindPhoneField() {
        // Edits mutate the shared info object in place and are dropped while info is still null.
        setOnTextChanged { viewModel.info?.phone = it }
    }

    private fun MaterialButton.bindSaveButton() {
        setOnClickListener { viewModel.save() }
    }

    private fun GuestLayerViewModel.observeViewState() {
        state.observe(
            this@GuestLayerDialog,
            Observer { viewState ->
                binding?.apply {
                    // The spinner is toggled for every state; only Content carrying a
                    // GuestLayerState and Error are acted on below.
                    loading.visibleOrGone((viewState is ViewState.Loading))
                }
                when (viewState) {
                    is ViewState.Content<*> -> (viewState.value as? GuestLayerState)?.bindState()
                    is ViewState.Error -> viewState.error.showError()
                    else -> Unit
                }
            }
        )
    }

    private fun GuestLayerState.bindState() {
        when (this) {
            is GuestLayerState.Loaded -> binding?.apply {
                // weddingDate holds epoch seconds (see storeWeddingDate), so formatDate uses its
                // default unit here, while storeWeddingDate passes milliseconds explicitly.
                info.weddingDate?.let { weddingDate.setText(it.formatDate("MM/dd/yyyy")) }
                city.setText(info.cityDesc)
                phone.setText(info.phone)
                save.refreshButton()
            }
            is GuestLayerState.Dismissed -> {
                // Set before dismiss() so onDismiss reports false.
                isSuccess = false
                dismiss()
            }
        }
    }

    private fun Throwable.showError() {
        when (this) {
            is GuestLayerException.MissingInfoException -> {
                dismiss()
                // Shown on the activity because the sheet's own view is being torn down by the
                // dismiss above.
                activity?.showSnackbar(StringIds.genericError, ChecklistColors.errorColor, duration = Snackbar.LENGTH_LONG)
            }
            else -> showSnackbar(StringIds.genericError)
        }
    }

    private fun MaterialButton.refreshButton() {
        // Requires both a date and a city id, but not a phone; a null info gives false.
        isEnabled = (viewModel.info?.weddingDate != null && viewModel.info?.cityId != null)
    }

    private fun storeWeddingDate(year: Int, month: Int, day: Int) {
        // Only the date fields are replaced, so the current time of day stays. For example,
        // picking day 14 of month 5 (June, zero-based as the picker delivers it) at 15:30 stores
        // that day at 15:30 local time.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.time.also {
            // Converts milliseconds to seconds by dividing by 1000, so 1718371800123 ms becomes
            // 1718371800.
            viewModel.info?.weddingDate = TimeUnit.MILLISECONDS.toSeconds(it.time)
            binding?.weddingDate?.setText(it.time.formatDate("MM/dd/yyyy", unit = TimeUnit.MILLISECONDS))
        }
    }

    private fun showDatePicker() {
        context?.let {
            val calendar = Calendar.getInstance()
            // The picker opens on the stored date, or on today when none is set.
            viewModel.info?.weddingDate?.let { weddingDate -> weddingDate.toDate() }
                    .also { calendar.time = it ?: Date() }
            // Declared before construction so the listener lambda can refer to the dialog.
            var dialog: DatePickerDialog? = null
            dialog = DatePickerDialog(
                it,
                { _, year, month, day ->
                    dialog?.dismiss()
                    storeWeddingDate(year, month, day)
                    binding?.save?.refreshButton()
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            dialog.show()
        }
    }

    private fun openCitySearch() {
        // Inside this inline let, `return` leaves openCitySearch itself, so without info or a
        // countryId no search opens.
        viewModel.info?.let { info ->
            CitySearchDialog.launch(
                info.countryId ?: return,
                { city ->
                    viewModel.info?.cityId = city.id
                    // The city id and label are both written so refreshButton and the shown text
                    // agree.
                    viewModel.info?.cityDesc = city.desc
                    binding?.city?.setText(viewModel.info?.cityDesc)
                    binding?.save?.refreshButton()
                }
            ).show(childFragmentManager, "javaClass")
        }
    }

    private fun showSnackbar(messageResId: Int) {
        // Nothing is shown once the view is gone.
        binding?.root?.let {
            it.customSnackbar(getString(messageResId), ColorIds.textColor, ColorIds.backgroundColor, null, null, null, duration = Snackbar.LENGTH_SHORT)?.show()
        }
    }
}
