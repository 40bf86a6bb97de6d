/*
 * Types that the event form, its rows and its view model pass between them. EventFormSetting names
 * the rows and their titles. EventFormViewModel is a hub of Rx subjects that the form's view model
 * owns and disposes. EventFormState and EventFormErrors are what that view model's state carries
 * inside Content and Error.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model

import androidx.annotation.StringRes
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo

/**
 * The rows of the event form, with their titles.
 */
enum class EventFormSetting(@StringRes val title: Int) {
    TRACK_MEALS(R.string.guestlist_meals_setting_title),
    CREATE_SEATING_CHART(R.string.guestlist_seating_setting_title),
    CREATE_LISTS(R.string.guestlist_lists_setting_title),
    REMOVE_EVENT(R.string.guestlist_remove_event),
    ALLOW_CREATE_LIST(R.string.guestlist_allow_create_list),
    ALLOW_EDIT_LIST(R.string.guestlist_allow_edit_list),
    ALLOW_CARDS(R.string.guestlist_allow_cards),
    HOSTESS_SYSTEM(R.string.guestlist_hostess_system),
    REMINDERS(R.string.guestlist_reminders)
}

/**
 * What the event form and its rows share: the settings' values, the taps on the rows and on
 * "remove event", and the subscriptions the rows make (they live as long as the form's view model).
 */
class EventFormViewModel {
    /**
     * Disposed in EventFormViewModelImpl.onCleared, so subscriptions added here end with the
     * form's view model.
     */
    val disposables = CompositeDisposable()
    val settingsInformation = SettingsInformation()

    class SettingsInformation {
        // These BehaviorSubjects start empty and replay their latest value, so a row bound after a
        // value was set still receives it.
        val menuEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
        val tableEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
        val firstToggle: BehaviorSubject<Boolean> = BehaviorSubject.create()
        val secondToggle: BehaviorSubject<Boolean> = BehaviorSubject.create()
        // These PublishSubjects reach only current subscribers, so a tap made while nothing
        // subscribes is lost.
        val settingClicks: PublishSubject<EventFormSetting> = PublishSubject.create()
        val removeEventClicks: PublishSubject<Boolean> = PublishSubject.create()
    }
}

/**
 * Contents of ViewState.Content. EventFormViewModelImpl posts Info after loading, Completed after
 * saving and EventRemoved after deleting.
 */
sealed class EventFormState {
    class Info(val info: EventFormInfo) : EventFormState()
    object EventRemoved : EventFormState()
    class CountSelected(val count: Int) : EventFormState()
    object Completed : EventFormState()
}

/**
 * RemoveEvent wraps a failed deletion, with the repository's error as its cause.
 */
sealed class EventFormErrors : ErrorResponse() {
    class FetchEventInfo(override val cause: Throwable? = null) : EventFormErrors()
    class FetchEventCount(override val cause: Throwable? = null) : EventFormErrors()
    class RemoveEvent(override val cause: Throwable? = null) : EventFormErrors()
}
