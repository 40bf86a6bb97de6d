package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model

sealed class RsvpRequestState {
    sealed class ContentState : RsvpRequestState() {
        /** The guests (or the search's) are in the view model's lists. */
        object Loaded : ContentState()
    }
}
