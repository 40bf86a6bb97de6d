/*
 * Drives the sheets that list an event setting's items and delete one on tap.
 * EventSettingViewModel holds the view state and the changed flag, and subclasses only supply
 * items() and remove(id). A removal posts Loading, deletes, sets the flag and reloads, so the
 * sheet always redraws from the freshly read list. Any failure, in reading or in removing, becomes
 * Error(NetworkError).
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.EventFormSettingItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingsError
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * An event setting's sheet (menus, lists): it reads the setting's items and removes one when its
 * icon is tapped. hasChanges tells whether anything changed since the sheet opened.
 */
interface SettingsViewModel : ConnectionErrorViewModel {
    fun getViewState(): LiveData<ViewState>
    fun loadSettings()
    /**
     * True once an item was removed successfully, until setHasChanges resets it.
     */
    fun hasChanges(): Boolean
    fun setHasChanges(hasChanges: Boolean)
    fun onItemSelected(id: Int)

    /**
     * Retrying from the error view reads the items again.
     */
    override fun onRetry() = loadSettings()
}

/**
 * Shared by the settings of an event; the content is the list of StandardItems.
 */
abstract class EventSettingViewModel : ViewModel(), SettingsViewModel, RxSubscriber by RxSubscriberImpl() {

    private val viewState = MutableLiveData<ViewState>()
    /**
     * Starts false for each view model instance and is set only by a successful removal or by
     * setHasChanges.
     */
    private var changed = false

    protected abstract fun items(): Single<Result<List<EventFormSettingItem.StandardItem>, ErrorResponse>>

    protected abstract fun remove(id: Int): Single<Result<Unit, ErrorResponse>>

    override fun getViewState(): LiveData<ViewState> = viewState

    override fun hasChanges() = changed

    override fun setHasChanges(hasChanges: Boolean) {
        changed = hasChanges
    }

    override fun loadSettings() {
        // Content holds the StandardItems list as returned, an empty list included.
        viewState.value = ViewState.Loading
        items().subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(result.value)
                is Failure -> ViewState.Error(SettingsError.NetworkError(result.error))
            }
        }.addTo(disposables)
    }

    override fun onItemSelected(id: Int) {
        viewState.value = ViewState.Loading
        remove(id).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            when (result) {
                is Success -> {
                    // The flag is set before the reload, so it stays set even if the reload fails.
                    changed = true
                    loadSettings()
                }
                is Failure -> viewState.value = ViewState.Error(SettingsError.NetworkError(result.error))
            }
        }.addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()
}
