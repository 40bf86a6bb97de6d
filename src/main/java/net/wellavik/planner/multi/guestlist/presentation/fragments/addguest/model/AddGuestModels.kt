package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model

import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestHeader

sealed class AddGuestEvent {
    /** The guests not in the event, by group. */
    class GuestsEvent(val guests: List<AddGuestHeader>) : AddGuestEvent()

    /** The picks changed; performDiff redraws the list too. */
    class UpdateEvent(val guests: List<AddGuestHeader>, val performDiff: Boolean) : AddGuestEvent()

    /** A search's matches. */
    class ResultEvent(val guests: List<IFlexible<*>>) : AddGuestEvent()

    /** The picked guests are in the event. */
    object CloseEvent : AddGuestEvent()
}

sealed class AddGuestError : ErrorResponse() {
    class SaveFailed(override val cause: Throwable? = null) : AddGuestError()
}
