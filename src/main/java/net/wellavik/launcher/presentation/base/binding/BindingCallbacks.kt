package net.wellavik.launcher.presentation.base.binding

/**
 * Callbacks that bound views hand to their view model.
 */
object BindingCallbacks {

    /** Told the new text of a bound text field after each edit. */
    interface TextChangeListener {
        fun onTextChanged(text: String?)
    }
}
