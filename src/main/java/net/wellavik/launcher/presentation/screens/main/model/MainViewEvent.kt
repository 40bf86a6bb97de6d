package net.wellavik.launcher.presentation.screens.main.model

/**
 * What the main view model reports to the main screen through its view state.
 */
sealed class MainViewEvent {
    /** The consent script changed, so the web sections take it again. */
    object ConsentUpdated : MainViewEvent()
}
