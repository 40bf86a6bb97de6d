package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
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
fun Activity.customSnackbar(
    title: String,
    @ColorRes textColorRes: Int? = null,
    @ColorRes backgroundColorRes: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes iconRes: Int? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
) = window?.decorView?.findViewById<View>(android.R.id.content)
                 ?.customSnackbar(
                         title,
                         textColorRes,
                         backgroundColorRes,
                         action,
                         iconRes,
                         callback,
                         duration
                 )

/**
 * Reads the default display's pixel height into a fresh DisplayMetrics on every access, so the
 * value follows rotation but nothing is cached.
 */
val Activity.screenHeight: Int
    get() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

/**
 * Pixel width of the default display, computed the same way as screenHeight on every access.
 */
val Activity.screenWidth: Int
    get() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

fun Activity.openApplicationDetailsSettings() {
    // Builds "package:<packageName>" so the settings screen opens on this app's own details page.
    val uri = Uri.fromParts("package", packageName, null)
    Intent().let {
        it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        it.data = uri
        startActivity(it)
    }
}

/**
 * Always declares the MIME type "image/jpg", whatever the image's real format.
 */
fun Activity.shareImage(dialogTitle: String, uriToShare: Uri) =
        shareContent(dialogTitle, type = "image/jpg", stream = uriToShare)

/**
 * Always opens a chooser titled dialogTitle. At most one payload is attached, and type is set
 * whether or not one is.
 */
fun Activity.shareContent(dialogTitle: String, type: String, text: String? = null, stream: Uri? = null) =
        Intent(Intent.ACTION_SEND).let {
            // Non-empty text wins: stream is then dropped even when given. With null or empty text
            // and a null stream, the intent carries only the type.
            if (text.isNullOrEmpty().not()) it.putExtra(Intent.EXTRA_TEXT, text)
            else if (stream != null) it.putExtra(Intent.EXTRA_STREAM, stream)
            it.type = type
            startActivity(Intent.createChooser(it, dialogTitle))
        }

/**
 * This function encapsulates all important information for displaying a [Snackbar] and calls into [show] to get it ready for the user
 *
 * @param titleResId String resource of the message
 * @param backgroundColorRes Optional Resource of the background
 * @param action Optional Action which comprises the button title and a function
 * @param callback Optional Callback-class for dismissing the Snackbar
 * @param duration Optional Duration, if not set the Snackbar will disappear automatically
 */
fun Activity.showSnackbar(
    titleResId: Int,
    @ColorRes backgroundColorRes: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = -1
) = customSnackbar(getString(titleResId), null, backgroundColorRes, action, null, callback, duration)?.show()
