package net.wellavik.libraries.android.extensions

import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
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
fun Fragment.customSnackbar(
    title: String,
    @ColorRes textColorRes: Int? = null,
    @ColorRes backgroundColorRes: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes iconRes: Int? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
) = view?.customSnackbar(title, textColorRes, backgroundColorRes, action, iconRes, callback, duration)

/**
 * Does nothing when the fragment is not attached to an activity. Otherwise it shares with type
 * "image/jpg" through Activity.shareImage.
 */
fun Fragment.shareImage(dialogTitle: String, uriToShare: Uri) {
    activity?.shareImage(dialogTitle, uriToShare)
}
