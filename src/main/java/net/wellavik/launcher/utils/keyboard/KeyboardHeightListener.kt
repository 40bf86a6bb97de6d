package net.wellavik.launcher.utils.keyboard

/**
 * A simple observer interface for receiving keyboard height change events.
 */
interface KeyboardHeightListener {

    /**
     * Called when keyboard height is changed.
     *
     * @param height The new keyboard height.
     */
    fun onHeightChanged(height: Int)
}
