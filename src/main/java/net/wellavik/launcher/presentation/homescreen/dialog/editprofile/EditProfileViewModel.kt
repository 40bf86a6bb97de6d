/*
 * Edits the couple's profile in a dialog. initialize must come first, because it stores the home
 * screen view model that holds the two roles and the dismiss event. The role dialog and the
 * pickers are requested through one-shot events, and their answers come back through
 * onRoleSelected, onDateSet and the two time setters. Times live as Calendars in the fields and as
 * HH:mm text in the profile, and are converted in both directions. close compares the fields with
 * the loaded profile; save sends them through the update use case, then reloads home and
 * dismisses.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.editprofile

import android.app.Application
import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.profile.usecases.GetEditProfileUseCase
import net.wellavik.domain.homescreen.profile.usecases.UpdateProfileUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libraries.lib_events.model.Event
import org.threeten.bp.LocalDate
import timber.log.Timber

/**
 * The legacy edit profile: the couple's names, roles, wedding date and times, loaded from the
 * profile and saved back to it. The roles are shown through the home screen's state.
 */
class EditProfileViewModel(
    app: Application,
    private val getEditProfileUseCase: GetEditProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val featureFlags: FeatureFlags
) : BaseViewModel(app), DatePickerDialog.OnDateSetListener {

    /**
     * Set only by initialize. Any call that reaches this field before then (role picking, close,
     * save, dismiss) throws UninitializedPropertyAccessException.
     */
    lateinit var homeScreenViewModel: HomeScreenViewModel
        private set

    val name = MutableLiveData<String>()
    val partnerName = MutableLiveData<String>()
    val date = MutableLiveData<LocalDate?>()
    val startTime = MutableLiveData<Calendar?>()
    val endTime = MutableLiveData<Calendar?>()
    /**
     * true only while an update is in flight; both outcomes of save set it back to false.
     */
    val saving = MutableLiveData(false)

    /** Events for the dialog: the role picker (true for the partner's role) and the pickers. */
    val showRoleDialogEvent = MutableLiveData<Event<Boolean>>()
    /**
     * Each picker event carries true purely as a trigger.
     */
    val showDatePickerEvent = MutableLiveData<Event<Boolean>>()
    val showStartTimePickerEvent = MutableLiveData<Event<Boolean>>()
    val showEndTimePickerEvent = MutableLiveData<Event<Boolean>>()
    val showDiscardDialogEvent = MutableLiveData<Event<Boolean>>()

    /**
     * The profile as last loaded, the baseline hasChanges compares against; it stays null until a
     * load succeeds.
     */
    private var loaded: ProfileEntity? = null

    /** The roles of the role picker, in its order. */
    private val roles: List<String>
        get() = if (featureFlags.isUnitedKingdom) listOf("couple", "guest") else listOf("bride", "groom", "other")

    /** Loads the profile into the fields. */
    fun initialize(homeScreenViewModel: HomeScreenViewModel) {
        // Stored before the load starts, because the error path calls dismiss, which reads this
        // field.
        this.homeScreenViewModel = homeScreenViewModel
        compositeDisposable.add(
            getEditProfileUseCase.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ profile ->
                    loaded = profile
                    name.value = profile.name
                    partnerName.value = profile.partnerName
                    // The roles go to the home screen's shared state rather than to fields here,
                    // so selectedRoleIndex, save and hasChanges read them from there.
                    homeScreenViewModel.state.ownerRole.value = profile.role
                    homeScreenViewModel.state.partnerRole.value = profile.partnerRole
                    date.value = profile.weddingDate
                    // Times arrive as HH:mm text, and anything else becomes null; for example,
                    // "09:30" becomes today at 9:30.
                    startTime.value = profile.startTime.toCalendar()
                    endTime.value = profile.endTime.toCalendar()
                }, {
                    // A failed load is logged and closes the dialog, leaving loaded null.
                    Timber.e(it)
                    dismiss()
                })
        )
    }

    fun showRoleDialog(isPartner: Boolean) {
        showRoleDialogEvent.value = Event(isPartner)
    }

    fun showDatePicker() {
        showDatePickerEvent.value = Event(true)
    }

    fun showStartTimePicker() {
        showStartTimePickerEvent.value = Event(true)
    }

    fun showEndTimePicker() {
        showEndTimePickerEvent.value = Event(true)
    }

    /** The place of the current role in the role picker, or -1 when it has none. */
    fun selectedRoleIndex(isPartner: Boolean): Int {
        val state = homeScreenViewModel.state
        // indexOf gives -1 when the role is null or not in the current list. For example, bride
        // when featureFlags.isUnitedKingdom picks couple and guest.
        return roles.indexOf(if (isPartner) state.partnerRole.value else state.ownerRole.value)
    }

    fun onRoleSelected(isPartner: Boolean, which: Int) {
        // An index outside the list, such as -1, changes nothing.
        val role = roles.getOrNull(which) ?: return
        val state = homeScreenViewModel.state
        if (isPartner) state.partnerRole.value = role else state.ownerRole.value = role
    }

    /** The picker's month is zero-based. */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // For example, month 0 with day 15 gives the 15th of January of that year.
        date.value = LocalDate.of(year, month + 1, dayOfMonth)
    }

    fun onStartTimeSet(hour: Int, minute: Int) {
        startTime.value = time(hour, minute)
    }

    fun onEndTimeSet(hour: Int, minute: Int) {
        endTime.value = time(hour, minute)
    }

    /** Closing asks first when something changed. */
    fun close() {
        // With no loaded profile, hasChanges is false, so close dismisses at once.
        if (hasChanges()) showDiscardDialogEvent.value = Event(true) else dismiss()
    }

    fun discardChanges() = dismiss()

    /** Saves the fields to the profile; once saved, the home loads again and the dialog closes. */
    fun save() {
        val state = homeScreenViewModel.state
        saving.value = true
        // Times go back as HH:mm text; the last three arguments are passed as null.
        compositeDisposable.add(
            updateProfileUseCase.execute(
                name.value,
                partnerName.value,
                state.ownerRole.value,
                state.partnerRole.value,
                date.value,
                startTime.value.toTimeText(),
                endTime.value.toTimeText(),
                null,
                null,
                null
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saving.value = false
                    // reloadHome runs before dismiss, both on the main thread after the update
                    // succeeds.
                    homeScreenViewModel.reloadHome()
                    dismiss()
                }, {
                    // A failed save only logs and clears saving; the dialog stays open with the
                    // edits in place.
                    saving.value = false
                    Timber.e(it)
                })
        )
    }

    private fun hasChanges(): Boolean {
        // Without a loaded profile there is no baseline, so it reports no changes.
        val profile = loaded ?: return false
        val state = homeScreenViewModel.state
        // Times are compared as HH:mm text, so Calendars that differ only in seconds count as
        // equal. For example, 9:05 formats as 09:05 and matches a stored 09:05.
        return name.value != profile.name || partnerName.value != profile.partnerName ||
            state.ownerRole.value != profile.role || state.partnerRole.value != profile.partnerRole ||
            date.value != profile.weddingDate || startTime.value.toTimeText() != profile.startTime ||
            endTime.value.toTimeText() != profile.endTime
    }

    private fun dismiss() {
        // Dismissal goes through the home screen state's dismissEvent, so it too needs initialize
        // to have run.
        homeScreenViewModel.state.dismissEvent.value = Event(true)
    }

    /**
     * Only the hour and the minute are set; the date, seconds and milliseconds keep the current
     * clock's values.
     */
    private fun time(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }

    /** "HH:mm" as a time of today; null when it is not one. */
    private fun String?.toCalendar(): Calendar? {
        // Non-numeric parts are dropped before counting. "10:ab" leaves one part and gives null;
        // "10:30:00" leaves three and also gives null.
        val parts = this?.split(":")?.mapNotNull { it.toIntOrNull() } ?: return null
        return if (parts.size == 2) time(parts[0], parts[1]) else null
    }

    /**
     * %02d pads each part, so 9 hours and 5 minutes gives 09:05; a null Calendar gives null.
     */
    private fun Calendar?.toTimeText(): String? =
        this?.let { String.format("%02d:%02d", it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) }
}
