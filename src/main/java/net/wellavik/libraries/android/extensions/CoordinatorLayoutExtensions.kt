package net.wellavik.libraries.android.extensions

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.SnackbarAction

/**
 * This function encapsulates all important information for displaying a [Snackbar]
 *
 * @param title Custom text instead of a resource ID
 * @param textColorRes Optional Resource of the body text
 * @param backgroundColorRes Optional Resource of the background
 * @param action Optional Action which comprises the button title and a function
 * @param iconRes Optional Resource to specify an icon on the leftside start of the message
 * @param callback Optional Callback-class for dismissing the Snackbar
 * @param duration Optional Duration, if not set the Snackbar will disappear automatically
 */
fun CoordinatorLayout.customSnackbar(
    title: String,
    @ColorRes textColorRes: Int? = null,
    @ColorRes backgroundColorRes: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes iconRes: Int? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
) = Snackbar.make(this, title, duration).apply {
    // Text colour goes on the Material snackbar_text view and is skipped if that view is not a
    // TextView.
    textColorRes?.let {
        val textColor = context.color(it)
        view.findViewById<View>(R.id.snackbar_text)?.let {
            (it as? TextView)?.setTextColor(textColor)
        }
    }
    backgroundColorRes?.let {
        val backgroundColor = context.color(it)
        setBackgroundTint(backgroundColor)
    }
    iconRes?.let {
        // The icon reuses the same snackbar_text view, drawn as its start compound drawable.
        val iconContainer = view.findViewById<View>(R.id.snackbar_text)
        (iconContainer as? TextView)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            // 8dp of gap between icon and text, truncated to int. For example, density 3.0 gives
            // 24px and density 1.3125 gives 10px.
            it.compoundDrawablePadding = (8 * this@customSnackbar.resources.displayMetrics.density).toInt()
        }
    }
    // Tapping the action runs onClick, and Snackbar then dismisses itself.
    action?.let { setAction(action.actionTextRes, View.OnClickListener { action.onActionClick() }) }
    // Adds the callback alongside any others rather than replacing them.
    callback?.let { addCallback(it) }
}
