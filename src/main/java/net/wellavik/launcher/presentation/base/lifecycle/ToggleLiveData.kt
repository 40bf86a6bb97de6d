package net.wellavik.launcher.presentation.base.lifecycle

/**
 * An ObservableData holding an on/off state, such as a favourite toggle.
 */
class ToggleLiveData<T>(initial: T) : ObservableData<T>(initial)
