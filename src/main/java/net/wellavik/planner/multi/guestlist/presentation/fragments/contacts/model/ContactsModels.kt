package net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ContactsEvent {
    /** The contacts shown changed (loaded or searched). */
    object ContactsUpdated : ContactsEvent()

    /** The picked contacts are on the guest list. */
    object ContactsImported : ContactsEvent()
}

sealed class ContactsErrors : ErrorResponse() {
    /** The app may not read the phone's contacts. */
    class ContactsPermissionError : ContactsErrors()
}
