package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.SnackbarAction

// Snackbar builders under the names callers use. All build through customSnackbar and return the
// snackbar unshown (null when there is no view to host it); colours are resource ids. A duration
// of -1 is Snackbar.LENGTH_SHORT.

fun Activity.showSnackBar(
    message: String,
    @ColorRes textColor: Int? = null,
    @ColorRes actionColor: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes actionIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = customSnackbar(message, textColor, null, action, actionIcon, callback, duration)
    ?.apply { actionColor?.let { setActionTextColor(context.getColorSafe(it)) } }

fun Activity.snackbar(
    message: String,
    @ColorRes textColor: Int? = null,
    @ColorRes backgroundColor: Int? = null,
    @DrawableRes icon: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = customSnackbar(message, textColor, backgroundColor, null, icon, null, duration)

fun Fragment.snackbar(
    message: String,
    @ColorRes textColor: Int? = null,
    @ColorRes backgroundColor: Int? = null,
    @DrawableRes icon: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = customSnackbar(message, textColor, backgroundColor, null, icon, null, duration)

fun Activity.createSnackbar(
    message: String,
    @ColorRes textColor: Int? = null,
    @ColorRes backgroundColor: Int? = null,
    @DrawableRes icon: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = snackbar(message, textColor, backgroundColor, icon, duration)

fun Fragment.buildSnackbar(
    message: String,
    @ColorRes textColor: Int? = null,
    @ColorRes backgroundColor: Int? = null,
    @DrawableRes icon: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = snackbar(message, textColor, backgroundColor, icon, duration)

fun Fragment.showFragmentSnackbar(
    message: String,
    @ColorRes backgroundColorId: Int? = null,
    @ColorRes textColorId: Int? = null,
    @DrawableRes drawableResId: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = snackbar(message, textColorId, backgroundColorId, drawableResId, duration)

/**
 * Callers name the message, colours and duration in several ways; each group of names sets the
 * same part. Positionally the order is message, text colour, background colour.
 */
fun View.showCustomSnackbar(
    message: String? = null,
    @ColorRes textColor: Int? = null,
    @ColorRes backgroundColor: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1,
    @DrawableRes icon: Int? = null,
    // other names: the message
    text: String? = null,
    // the text colour
    @ColorRes textColorId: Int? = null,
    @ColorRes contentColor: Int? = null,
    // the background colour
    @ColorRes backgroundColorId: Int? = null,
    @ColorRes backgroundTint: Int? = null,
    // the duration
    @BaseTransientBottomBar.Duration length: Int? = null
): Snackbar = customSnackbar(
    message ?: text ?: "",
    textColor ?: textColorId ?: contentColor,
    backgroundColor ?: backgroundColorId ?: backgroundTint,
    null,
    icon,
    null,
    length ?: duration
)

/**
 * The fragment's form of showCustomSnackbar, where [text] is the text colour. Null when the
 * fragment has no view.
 */
fun Fragment.showCustomSnackbar(
    message: String,
    @DrawableRes icon: Int? = null,
    @ColorRes background: Int? = null,
    @ColorRes text: Int? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
): Snackbar? = view?.showCustomSnackbar(message, text, background, duration, icon)

/**
 * Shows the snackbar raised by [offset] pixels, e.g. above a bottom bar.
 */
fun Snackbar.addOffset(offset: Float) = showInCustomPosition(offset)

fun Snackbar.setBottomOffset(offset: Float) = showInCustomPosition(offset)
