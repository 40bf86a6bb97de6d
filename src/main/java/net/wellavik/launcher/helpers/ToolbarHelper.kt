package net.wellavik.launcher.helpers

/** Toolbar hooks of the web sections. */
object ToolbarHelper {

    /** Told when the user taps a web section's toolbar. */
    interface OnToolbarClickListener {
        fun onToolbarClicked()
    }
}
