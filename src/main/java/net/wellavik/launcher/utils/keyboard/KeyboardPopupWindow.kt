package net.wellavik.launcher.utils.keyboard

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import mx.com.wellavik.launcher.R

/**
 * A popup window used for detecting if soft keyboard is visible or not.
 */
class KeyboardPopupWindow
/**
 * Construct a new KeyboardPopupWindow.
 *
 * @param activity The parent `Activity`
 */
(private val activity: Activity?) : PopupWindow(activity) {

    /** The observer for receiving the event when the keyboard is visible/hidden.  */
    private var observer: KeyboardVisibilityListener? = null

    /** The popup window's root view.  */
    private val contentView: View?

    /** The parent `Activity`'s view.  */
    private val anchorView: View?

    /** The size value of the keyboard in portrait mode.  */
    private var portraitHeight: Int = 0

    /** The size value of the keyboard in landscape orientation mode.  */
    private var landscapeHeight: Int = 0

    /** Whether the keyboard is visible or not.  */
    private var keyboardVisible: Boolean = false

    /** The last calculated keyboard height.  */
    private var lastKeyboardHeight: Int = 0

    /** Get the orientation of the device.  */
    val orientation: Int
        get() = activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

    /**
     * Setup the popup window that get information of whether keyboard is displayed or not.
     */
    init {
        val layoutInflater =
            activity
                    ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

        // Null without an activity; the popup then has no content and never measures or dispatches
        // anything.
        contentView = layoutInflater?.inflate(R.layout.keyboard_helper, null, false)

        // set the popup window content.
        setContentView(contentView)

        // resize the popup with the soft keyboard, so its visible frame shows the keyboard height.
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE

        // the popup needs the input method to be resized by it.
        inputMethodMode = INPUT_METHOD_NEEDED

        // the activity's content view is used as the anchor of the popup window.
        anchorView = activity?.findViewById<View>(android.R.id.content)

        // zero width, only the height is used for the measurement.
        width = 0

        // full height, so the keyboard shrinks the visible frame of the popup.
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // recalculate the keyboard height whenever the popup's layout changes
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener {
            // Every layout pass of the content re-measures, which is how a keyboard opening,
            // closing or resizing is noticed.
            handleGlobalLayout(this@KeyboardPopupWindow)
        }
    }

    /** Detach the popup window.  */
    fun release() {
        // The observer is cleared before dismissing, so any later layout pass reaches no observer.
        observer = null
        dismiss()
    }

    /**
     * Calculate the keyboard size.
     */
    fun updateKeyboardHeight() {
        // popup dimensions
        val size = Point()
        // Example: a display height of 1920 and a visible frame bottom of 1100 give a keyboard
        // height of 820.
        activity?.windowManager?.defaultDisplay?.getSize(size)
        // display Frame dimensions
        val displayFrame = Rect()
        contentView?.getWindowVisibleDisplayFrame(displayFrame)
        val orientation = orientation
        // get keyboard visible height
        val height = size.y - displayFrame.bottom
        // A zero height is not stored, so the last nonzero height for each orientation is kept
        // while the keyboard is hidden.
        if (height != 0) {
            // Any orientation other than portrait, including undefined, is recorded as landscape.
            if (orientation != Configuration.ORIENTATION_PORTRAIT)
                landscapeHeight = height
            else
                portraitHeight = height
        }
        if (lastKeyboardHeight != height) {
            // called only when the keyboard height changes
            dispatchVisibility(height, displayFrame.bottom)
            // Updated after dispatching; since it starts at 0, a first measurement of 0 is never
            // dispatched.
            lastKeyboardHeight = height
        }

    }

    /** Whether the keyboard is currently visible.  */
    fun isKeyboardVisible(): Boolean = keyboardVisible

    /**
     * Dispatch the onVisibilityChanged callback to observer.
     *
     * @param inHeight keyboard height in pixels.
     * @param bKeyboardTop the position that the keyboard top has on the screen.
     */
    fun dispatchVisibility(inHeight: Int, bKeyboardTop: Int) {
        var height = inHeight

        // Negative results, when the frame bottom lies below the display height, are clamped to 0
        // and reported as hidden.
        if (height < 1) {
            height = 0
        }
        keyboardVisible = height >= 1

        // The frame bottom is passed as the keyboard top, in the same coordinates as
        // getWindowVisibleDisplayFrame.
        observer?.onVisibilityChanged(keyboardVisible, height, bKeyboardTop)
    }

    /**
     * Set the keyboard global layout listener callback object.
     *
     * @param observer The keyboard global layout listener.
     */
    fun setObserver(observer: KeyboardVisibilityListener) {
        this.observer = observer
    }

    /**
     * Show the pop up window.
     */
    fun show() {
        // Showing needs an attached anchor with a window token; otherwise nothing happens and show
        // can be called again later.
        if (!isShowing && anchorView != null && anchorView.windowToken != null) {
            // A fully transparent background keeps the zero-width popup invisible.
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    companion object {

        /**
         * This callback method will be called when the popup window's size is changed
         * (that means the contentView global layout changed when popup window size changed)
         * this will caused by the soft keyboard visibility status change.
         *
         * @param popupWindow The popup window object.
         */
        private fun handleGlobalLayout(popupWindow: KeyboardPopupWindow) {
            popupWindow.updateKeyboardHeight()
        }
    }
}
