package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of an event setting's sheet: the list couldn't be read or changed, or a name was refused.
 */
sealed class SettingsError : ErrorResponse() {
    class NetworkError(override val cause: Throwable? = null) : SettingsError()
    class ValidationError(override val cause: Throwable? = null) : SettingsError()
}
