package net.wellavik.planner.ui.views.basicinputform

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of a form that close BasicInputSheet. Any other error keeps it open with the connection
 * error view.
 */
sealed class FormError : ErrorResponse() {
    object Validation : FormError()
    object Conflict : FormError()
    object Unexpected : FormError()
}
