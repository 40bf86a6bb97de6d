package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormViewModel
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * The event form's view model: it loads the form of the event (or of a new one), saves it and
 * removes it. state carries EventFormState contents.
 */
interface EventFormViewModelContract : ConnectionErrorViewModel {
    val rx: EventFormViewModel
    val state: LiveData<ViewState>

    fun loadData()
    fun saveEvent(title: String, trackMeals: Boolean, seatingChart: Boolean)
    fun confirmRemoval()

    override fun onRetry() = loadData()
}
