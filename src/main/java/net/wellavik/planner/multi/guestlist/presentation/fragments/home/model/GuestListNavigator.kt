package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

/**
 * Where the guest list opens: its root screen.
 */
sealed class GuestListNavigator {
    object Root : GuestListNavigator()
}
