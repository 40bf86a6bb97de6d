package net.wellavik.planner.ui.views.basicinputform

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * Abstraction of a view that handles an input form with one or more primary fields.
 *
 * @property viewStateEvents  Events received from the view.
 */
interface BasicInputFormView : ConnectionErrorViewModel {
    /**
     * The form view state events.
     */
    val viewStateEvents: LiveData<Event<ViewState>>


    /**
     * Handles a name property of the entity changes.
     *
     * @param entityName    The new entity name value.
     */
    fun onEntityNameChanged(entityName: String)

    /**
     * Validates if the given [entityName] length is a valid length (at least 3 characters).
     *
     * @return  True, if it is a valid name. False, if it is not.
     */
    fun validateEntityName(entityName: String): Boolean = entityName.length >= 3

    /**
     * Shows a field error with the given text or text line.
     *
     * @param[fieldId]      The view id of the specific form field.
     * @param[message]      The message line to display.
     */
    fun showFieldError(@IdRes fieldId: Int, message: String)

    /**
     * Shows an error message with the given text or text line.
     *
     * @param[messageRes]   String resource ID of the message text or text line to display.
     */
    fun showErrorMessage(@StringRes messageRes: Int)

    /**
     * This method will be called when this view will be destroyed.
     */
    fun onCleared()
}
