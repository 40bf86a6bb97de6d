package net.wellavik.launcher.utils.keyboard

/**
 * Receives keyboard show and hide events with the keyboard height and the screen position of its
 * top.
 */
interface KeyboardVisibilityListener {

    /**
     * Called when the keyboard is shown or hidden.
     *
     * @param visible should be 'true' if the keyboard is visible or 'false' if keyboard is hidden.
     * @param height keyboard height in pixels.
     * @param bKeyboardTop the position that the keyboard top has on the screen.
     */
    fun onVisibilityChanged(visible: Boolean, height: Int, bKeyboardTop: Int)
}
