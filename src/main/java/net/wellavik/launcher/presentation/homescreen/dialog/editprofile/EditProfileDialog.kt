/*
 * Shows the profile editor as a full-screen dialog whose view model sends one-shot events that
 * open date and time pickers, a role chooser and a discard confirmation. Callers build it through
 * newInstance, which hands over the home screen view model. onCreate uses that view model to
 * initialize the dialog's own view model and subscribes to events before any view exists. Picker
 * and chooser results go back into the view model, and role changes from the home screen state
 * become localized labels in the two role fields. Dismissing the dialog reports the editor as
 * hidden to the home screen state.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.editprofile

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import java.util.Calendar
import kotlin.math.roundToInt
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.presentation.BR
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmFragment
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.libraries.android.extensions.dpToPx
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileDialog : BaseMvvmFragment<EditProfileViewModel>(), AccessibilityAware {

    /**
     * Set only by newInstance. When the framework recreates the fragment through its empty
     * constructor, this stays unset and onCreate closes the dialog.
     */
    lateinit var hscVM: HomeScreenViewModel
    /**
     * Kept so that a second role event while the chooser is open doesn't stack another chooser.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Picks the window animation in onStart; it is true only until the first onStart runs.
     */
    private var isFirstStart: Boolean = true
    private var datePickerDialog: DatePickerDialog? = null
    private var isCoverShown: Boolean = false

    override val layoutResId = R.layout.dialog_edit_profile

    override val viewModel: EditProfileViewModel by viewModel()
    private val settingsHelper: FeatureFlags by inject()
    private val deviceHelper: SoftInputController by inject()
    private val sharedViewModel: BaseMvvmViewModel by sharedViewModel()

    /**
     * Binds each view model to its layout variable. It reads hscVM, so it depends on newInstance
     * having set it.
     */
    override fun getViewModelMap(): Map<Int, ViewModel> {
        return mapOf(
            BR.viewModel to viewModel,
            BR.sharedViewModel to sharedViewModel,
            BR.hscVM to hscVM
        )
    }

    /**
     * Called from onCreate, before the view exists. The role observers therefore look their input
     * up through view and skip the update while it is null.
     */
    private fun observeViewModel() {
        hscVM.state.dismissEvent.observe(this, Observer {
            it?.consume { dismiss() }
        })
        viewModel.showRoleDialogEvent.observe(this, Observer {
            it?.let { event -> event.consume { showRoleDialog(event.content) } }
        })
        viewModel.showDatePickerEvent.observe(this, Observer {
            it?.consume {
                showDatePicker()
            }
        })
        viewModel.showEndTimePickerEvent.observe(this, Observer {
            it?.consume {
                showEndTimePicker()
            }
        })
        viewModel.showStartTimePickerEvent.observe(this, Observer {
            it?.consume {
                showStartTimePicker()
            }
        })
        viewModel.showDiscardDialogEvent.observe(this, Observer {
            it?.consume {
                showDiscardDialog()
            }
        })
        viewModel.homeScreenViewModel.state.role.observe(this, Observer { role ->
            val label = roleToLabel(role)
            // Writes only when the shown text differs, so an unchanged role doesn't rewrite the
            // field. An unrecognised role string gives a null label.
            view?.findViewById<EditText?>(R.id.roleInput)
                ?.takeIf { v -> v.text.toString() != label }
                ?.setText(label)
        })
        viewModel.homeScreenViewModel.state.partnerRole.observe(this, Observer {
            // A missing partner role maps straight to a null label without calling roleToLabel.
            val label = it?.let { role -> roleToLabel(role) }
            view?.findViewById<EditText?>(R.id.partnerRoleInput)
                ?.takeIf { v -> v.text.toString() != label }
                ?.setText(label)
        })
    }

    private fun scrollToView(view: View) {
        // Scrolls so the point 48 dp below the view's bottom edge, measured from view.y in its
        // parent, becomes the top of the visible area. For example, y 300 px, height 100 px and 48
        // dp at density 2 (96 px) give a scroll target of 496.
        val offset = dpToPx(48)
        val y = (view.y + view.height + offset).roundToInt()
        this.view?.findViewById<ScrollView?>(R.id.scrollView)?.scrollTo(0, y)
    }

    private fun setupCountdownClick(countdown: Countdown) {
        countdown.setOnClickListener { scrollToView(it) }
    }


    private fun showDiscardDialog() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.edit_profile_discard_title)
            builder.setMessage(R.string.edit_profile_discard_message)
            // Only the confirm button discards changes; cancel just closes this confirmation.
            builder.setPositiveButton(R.string.edit_profile_discard_confirm) { dialog, _ ->
                dialog.dismiss()
                viewModel.discardChanges()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }

            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
        }
    }

    private fun showDatePicker() {
        // A picker that is already showing is left alone, so repeated events don't stack pickers.
        if (datePickerDialog?.isShowing != true) {
            context?.let { ctx ->
                val year =
                    viewModel.date.value?.year ?: Calendar.getInstance().get(Calendar.YEAR)
                // The picker takes a zero-based month; only the stored date is one-based
                val month =
                    viewModel.date.value?.monthValue?.minus(1) ?: Calendar.getInstance().get(Calendar.MONTH)
                // Year, month and day each fall back to today's value on their own when no date is
                // stored.
                val day =
                    viewModel.date.value?.dayOfMonth ?: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                // The view model is the date-set listener, so the chosen date goes straight to it.
                // The dialog is kept for the showing check above.
                datePickerDialog = DatePickerDialog(ctx, viewModel, year, month, day).also {
                    it.show()
                }
            }
        }
    }

    private fun showStartTimePicker() {
        // Opens at the stored start time, or 00:00 when none is set, in the device's 12- or
        // 24-hour style. Each event builds a new picker.
        TimePickerDialog(
            context,
            { _, hour, min -> viewModel.onStartTimeSet(hour, min) },
            viewModel.startTime.value?.get(Calendar.HOUR_OF_DAY) ?: 0,
            viewModel.startTime.value?.get(Calendar.MINUTE) ?: 0,
            DateFormat.is24HourFormat(context)
        ).show()
    }

    private fun showEndTimePicker() {
        // Works like the start picker but reads and reports the end time.
        TimePickerDialog(
            context,
            { _, hour, min -> viewModel.onEndTimeSet(hour, min) },
            viewModel.endTime.value?.get(Calendar.HOUR_OF_DAY) ?: 0,
            viewModel.endTime.value?.get(Calendar.MINUTE) ?: 0,
            DateFormat.is24HourFormat(context)
        ).show()
    }


    private fun showRoleDialog(isPartner: Boolean) {
        // The choice list depends on the region flag. The checked index from the view model and
        // the index sent back to it both refer to positions in this list.
        val items = if (settingsHelper.isUnitedKingdom) {
            arrayOf(getString(R.string.role_couple), getString(R.string.role_guest))
        } else {
            arrayOf(getString(R.string.role_bride), getString(R.string.role_groom), getString(R.string.role_other))
        }

        val checkedItem = viewModel.selectedRoleIndex(isPartner)

        // Only one chooser is shown at a time. Picking an item reports its index and closes the
        // chooser in one step.
        if (alertDialog?.isShowing != true) {
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.setSingleChoiceItems(items, checkedItem) { dialog, which ->
                    viewModel.onRoleSelected(isPartner, which)
                    dialog.dismiss()
                }
                alertDialog = builder.create().also { it.show() }
            }
        }

    }

    /**
     * Maps the stored role keys to localized labels; any other value yields null.
     */
    private fun roleToLabel(s1: String): String? {
        val label = when (s1) {
            "bride" -> getString(R.string.role_bride)
            "groom" -> getString(R.string.role_groom)
            "guest" -> getString(R.string.role_guest)
            "couple" -> getString(R.string.role_couple)
            "other" -> getString(R.string.role_other)
            else -> null
        }
        return label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.EditProfileDialogTheme)
        // Without hscVM the view model can't be initialized, so the dialog closes right away and
        // no observers are registered.
        if (::hscVM.isInitialized) {
            viewModel.initialize(hscVM)
            observeViewModel()
        } else
            dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the home screen state that the editor is hidden however the dialog goes away.
        hscVM.state.updateEditProfileVisibility(false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Stretches the window to full screen on every start, replacing the dialog window's
        // default size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The first start plays the entry animation. Later starts, such as coming back from
        // another app, use the regular one.
        if (isFirstStart) {
            isFirstStart = false
            dialog?.window?.setWindowAnimations(R.style.EditProfileFirstStartAnimation)
        } else {
            dialog?.window?.setWindowAnimations(R.style.EditProfileAnimation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keyboard dismiss listeners are installed only while an activity is attached.
        activity?.let { deviceHelper.installKeyboardDismissListeners(it, view) }
        view.findViewById<Countdown?>(R.id.countdown)?.let { setupCountdownClick(it) }
        // Deferred until after the view is laid out, and runs only when the caller asked for it
        // through newInstance.
        this.view?.post {
            if (isCoverShown) {
                hscVM.showPendingSpecialOffer(AvatarType.COVER)
            }
        }
        view.prepareAccessibility(lifecycle.coroutineScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Both values are assigned as plain fields rather than passed as fragment arguments.
         */
        fun newInstance(hscVM: HomeScreenViewModel, isCoverShown: Boolean) =
            EditProfileDialog().apply {
                this.hscVM = hscVM
                this.isCoverShown = isCoverShown
            }
    }
}
