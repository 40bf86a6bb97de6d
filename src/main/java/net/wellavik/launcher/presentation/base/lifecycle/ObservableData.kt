package net.wellavik.launcher.presentation.base.lifecycle

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that starts with a value, so views bound to it show that value at once.
 */
open class ObservableData<T>(initial: T) : MutableLiveData<T>(initial) {

    /** The current value; it was set at construction, so it is never missing. */
    @Suppress("UNCHECKED_CAST")
    fun requireValue(): T = value as T
}
