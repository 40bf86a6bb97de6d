/*
 * Keeps the activity window's soft input mode in one of two settings and remembers which one was
 * last applied, so toggleSoftInputMode can apply it again. installKeyboardDismissListeners walks a
 * view tree once and attaches touch listeners that hide the keyboard through InputMethodManager.
 * The visibility and height helpers read the window's visible display frame.
 */
package net.wellavik.launcher.commons.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/*
* Switches the window's soft input mode, hides the keyboard when views other than text fields are touched
* and measures the visible window frame.
* */

class KeyboardManager : SoftInputController {

    /**
     * Set only after setSoftInputMode succeeds, so a failed call leaves the previous mode
     * recorded.
     */
    private var adjustResize: Boolean = true

    override fun setAdjustResize(activity: Activity) {
        try {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            adjustResize = true
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }

    /**
     * Example: a root height of 2000 and a frame bottom of 1400 give a difference of 600, above
     * the 15% threshold of 300, so the result is true. A null root gives false.
     */
    override fun isKeyboardVisible(root: View?): Boolean {
        if (root == null) return false
        val windowVisibleDisplayFrame = Rect()
        root.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
        val heightDiff = root.rootView.height - windowVisibleDisplayFrame.bottom
        return heightDiff > root.rootView.height * 0.15
    }

    /**
     * Returns the visible frame's own height, bottom minus top: a top of 80 and a bottom of 1400
     * give 1320. A null view gives 0.
     */
    override fun getKeyboardHeight(rootView: View?): Int {
        if (rootView == null) return 0
        val keyboardSize = Rect()
        rootView.getWindowVisibleDisplayFrame(keyboardSize)
        return keyboardSize.bottom - keyboardSize.top
    }

    /**
     * setOnTouchListener replaces any listener the view already had, and views added after this
     * call get none.
     */
    override fun installKeyboardDismissListeners(activity: Activity, view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Hides the keyboard for the touched view's window, including when the
                    // touched view is a leaf.
                    hideKeyboardForChildren(activity, view)
                    hideKeyboardFromActivity(activity, v)
                    // Returning false leaves the touch unconsumed, so the view still handles it
                    // normally.
                    return false
                }
            })
        }

        // If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                installKeyboardDismissListeners(activity, innerView)
            }
        }
    }

    /**
     * Reapplies whichever mode was last recorded rather than switching to the other.
     */
    override fun toggleSoftInputMode(activity: Activity) {
        if (adjustResize)
            setAdjustResize(activity)
        else
            setAdjustPan(activity)
    }

    fun hideKeyboard(context: Context, view: View) {
        try {
            // A detached view's window token is null, and the non-null IBinder type makes that
            // throw here. The catch prints the exception and the keyboard stays as it is.
            val windowToken: IBinder = view.windowToken
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(windowToken, 0)
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }

    override fun setAdjustPan(activity: Activity) {
        try {
            // ADJUST_NOTHING neither resizes nor pans the window for the keyboard. STATE_HIDDEN
            // asks for the keyboard to be hidden when the window gains focus.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            adjustResize = false
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }

    fun hideKeyboardFromActivity(activity: Activity, view: View) {
        hideKeyboard(activity, view)
    }

    /**
     * Walks depth-first, and every EditText descendant triggers its own hide call.
     */
    private fun hideKeyboardForChildren(activity: Activity, view: View) {
        if (view is ViewGroup) {
            val viewGroup = view
            for (i in 0 until viewGroup.childCount) {
                val innerView = viewGroup.getChildAt(i)
                hideKeyboardForChildren(activity, innerView)

                if (innerView is EditText) {
                    hideKeyboardFromActivity(activity, innerView)
                }
            }
        }
    }
}
