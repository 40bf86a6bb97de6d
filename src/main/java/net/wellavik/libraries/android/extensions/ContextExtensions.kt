package net.wellavik.libraries.android.extensions

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.play.core.review.ReviewManagerFactory
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.classes.DialogItems
import net.wellavik.libraries.lib_android.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

/**
 * Returns the asset's lines joined with '\n', without a trailing newline; "a\r\nb\n" gives "a\nb".
 * An empty asset makes the first readLine null, which throws and so also returns null.
 */
fun Context.readAsset(path: String): String? {
    return try {
        this.assets.open(path).use { stream ->
            BufferedReader(InputStreamReader(stream)).use { reader ->
                StringBuilder(reader.readLine()).also { stringBuilder ->
                    while (true) {
                        val line = reader.readLine() ?: break
                        stringBuilder.append('\n')
                        stringBuilder.append(line)
                    }
                }.toString()
            }
        }
    } catch (e: Exception) {
        // Any failure, such as a missing path or a read error, gives null instead of throwing.
        null
    }
}

/**
 * True only if startActivity did not throw. Only ActivityNotFoundException is caught; other
 * exceptions reach the caller.
 */
fun Context.sendIntentUri(uri: Uri, type: String? = null): Boolean {
    var returnValue = false
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        if (type == null) {
            intent.data = uri
        } else {
            intent.setDataAndType(uri, type)
        }
        startActivity(intent)
        returnValue = true
    } catch (argument: ActivityNotFoundException) {
        // No valid intent for given URI
    }
    return returnValue
}

/**
 * Unlike sendIntentUri, every Throwable from parsing or starting the activity becomes false.
 */
fun Context.sendIntentUrl(url: String, type: String? = null): Boolean {
    return try {
        val uri = Uri.parse(url)
        sendIntentUri(uri, type)
    } catch (throwable: Throwable) {
        false
    }
}


/**
 * Sets the process default first, then the locale of this context's resources configuration.
 */
fun Context.setLocale(localeLanguage: String, localeCountry: String) {
    val locale = Locale(localeLanguage, localeCountry)

    //Always call first the default method
    Locale.setDefault(locale)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        applyLocaleConfig(this, locale)
    } else {
        applyLocaleLegacy(this, locale)
    }
}

/**
 * On N and later the locale is set on the configuration object taken from resources,
 * which is then applied with updateConfiguration.
 */
@TargetApi(Build.VERSION_CODES.N)
private fun applyLocaleConfig(context: Context, locale: Locale) {
    val resources = context.resources
    val configuration = resources.configuration
    configuration.setLocale(locale)
    resources.updateConfiguration(configuration, resources.displayMetrics)
}

/** Apply the new [Locale] and change the [Configuration] of the given context
 * @param locale - Locale
 * */
private fun applyLocaleLegacy(context: Context, locale: Locale) {
    val resources = context.resources
    val configuration = resources.configuration
    configuration.setLocale(locale)
    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
}

/**
 * Display an alert dialog
 * @param title - Dialog title
 * @param message - Dialog message
 * @param items - Dialog list of items to be shown optional
 * @param buttonPositive - Get object with text and listener from the positive button
 * @param buttonNegative - Get object with text and listener from the negative button
 * @param buttonNeutral - Get object with text and listener from the neutral button
 * @param onCancelListener - on dialog cancel listener
 * @param isCancelable - Set boolean to enable cancel on dialob
 * @param changeTitleColor - Use the custom title layout
 * @param lineSpacing - Set dialog message line spacing
 * */
fun Context.showAlertDialog(
    title: String? = null,
    message: String? = null,
    items: DialogItems? = null,
    isCancelable: Boolean = true,
    buttonPositive: DialogButton? = null,
    buttonNegative: DialogButton? = null,
    buttonNeutral: DialogButton? = null,
    onCancelListener: DialogInterface.OnCancelListener? = null,
    changeTitleColor: Boolean = true,
    lineSpacing: Float? = 6f,
) {
    // Skips showing on a finishing or destroyed Activity, which has no window left to attach a
    // dialog to. Other contexts always pass.
    if (isActivityAlive(this)) {

        val builder = buildAlertDialog(
            title,
            message,
            items,
            isCancelable,
            buttonPositive,
            buttonNegative,
            buttonNeutral,
            onCancelListener
        )

        if (changeTitleColor) {
            val inflater = LayoutInflater.from(this)

            // A null title becomes an empty string in the custom title layout.
            builder.customTitle(
                inflater,
                R.layout.alert_title_custom,
                R.id.idAlertTitle,
                title ?: ""
            )
        }

        val dialog =
            builder.show()
        // A null lineSpacing keeps the dialog's default message spacing.
        lineSpacing?.apply {
            dialog.customMessage(lineSpacing)
        }
    }
}

/**
 * Show keyboard
 * @param editText - EditText to focus
 * @UiThread
 * */
fun Context.showKeyboard(editText: EditText) {
    // Handler() binds to the calling thread's looper, so this must run on a looper thread. The 100
    // ms delay gives the view time to take focus; if requestFocus fails, the keyboard is not
    // requested.
    Handler().postDelayed({
        if (editText.requestFocus()) {
            val imm =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }, 100)
}

fun Context.buildAlertDialog(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    items: DialogItems? = null,
    isCancelable: Boolean = true,
    buttonPositive: DialogButton? = null,
    buttonNegative: DialogButton? = null,
    buttonNeutral: DialogButton? = null,
    onCancelListener: DialogInterface.OnCancelListener? = null,
): AlertDialog.Builder {
    // A null resource id leaves that part unset instead of resolving id 0.
    val titleString = title?.let {
        getString(it)
    }
    val messageString = message?.let {
        getString(it)
    }

    return buildAlertDialog(
        titleString,
        messageString,
        items,
        isCancelable,
        buttonPositive,
        buttonNegative,
        buttonNeutral,
        onCancelListener
    )
}

fun Context.buildAlertDialog(
    title: String? = null,
    message: String? = null,
    items: DialogItems? = null,
    isCancelable: Boolean = true,
    buttonPositive: DialogButton? = null,
    buttonNegative: DialogButton? = null,
    buttonNeutral: DialogButton? = null,
    onCancelListener: DialogInterface.OnCancelListener? = null,
): AlertDialog.Builder {
    // Each null argument leaves its part of the dialog unset.
    val mBuilder = AlertDialog.Builder(this)

    title?.let {
        mBuilder.setTitle(it)
    }
    message?.let {
        mBuilder.setMessage(it)
    }

    items?.let {
            items: DialogItems ->
        val stringsArray = items.items.toTypedArray<CharSequence>()
        mBuilder.setItems(stringsArray, items.listener)
    }

    mBuilder.setCancelable(isCancelable)
    buttonPositive?.let {
        mBuilder.setPositiveButton(it.textId, it.listener)
    }
    buttonNegative?.let {
        mBuilder.setNegativeButton(it.textId, it.listener)
    }
    buttonNeutral?.let {
        mBuilder.setNeutralButton(it.textId, it.listener)
    }
    // Always called, so a null listener replaces any cancel listener set earlier.
    mBuilder.setOnCancelListener(onCancelListener)

    return mBuilder
}

/**
 * Any lookup failure returns 0, which as an ARGB color is fully transparent.
 */
fun Context.color(@ColorRes color: Int) = try {
    ContextCompat.getColor(this, color)
} catch (error: Throwable) {
    error.printStackTrace()
    0
}

fun Context.drawable(@DrawableRes resId: Int): Drawable? {
    return try {
        // Id 0, as returned for unknown names, throws NotFoundException here and so gives null.
        ContextCompat.getDrawable(this, resId)
    } catch (error: Resources.NotFoundException) {
        null
    }
}

fun Context.appVersion(): String {
    var appVersionName: String
    appVersionName = "";
    try {
        appVersionName =
            this.packageManager
                .getPackageInfo(this.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return appVersionName
}

fun Context.customerUserId(): String {
    return Settings.Secure.getString(
        this.contentResolver, Settings.Secure.ANDROID_ID
    )
}

/**
 * The startsWith check is case-sensitive. Manufacturer "abc" with model "abc 5" gives
 * capitalizeWords("abc 5"); with model "Z5" it gives capitalizeWords("abc") + " Z5".
 */
fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    if (model.startsWith(manufacturer)) {
        return model.capitalizeWords()
    } else {
        return manufacturer.capitalizeWords() + " " + model
    }
}

fun Context.getDrawable(name: String?): Drawable? =
    this.drawable(this.getResourceIdFromDrawable(name))

fun Context.getDrawableFromMipmap(name: String?): Drawable? =
    this.drawable(this.getResourceIdFromMipmap(name))

private fun getResourceId(context: Context, name: String?, type: String): Int =
    try {
        val sanitizedName = sanitizeImageName(name)
        val res = context.resources
        // getIdentifier returns 0 when no resource matches the sanitized name.
        res.getIdentifier(sanitizedName, type, context.packageName)
    } catch (error: Resources.NotFoundException) {
        0
    }

fun Context.getResourceIdFromDrawable(name: String?) =
    getResourceId(this, name, "drawable")

fun Context.getResourceIdFromMipmap(name: String?) =
    getResourceId(this, name, "mipmap")

fun Context.statusBarHeight(): Int {
    var statusBarHeight = 0
    try {
        //reflection api
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val `object` = clazz.newInstance()
        val height = clazz.getField("status_bar_height")[`object`].toString().toInt()
        statusBarHeight = resources.getDimensionPixelSize(height);
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return statusBarHeight
}

/**
 * Hides the keyboard displayed for a view. If a [fromView] is provided, it will try to hide the keyboard
 * from its window, falling back to the current [Activity] window decoration view.
 * If there is no view, it will use the content view of the current [Activity].
 *
 * @param fromView The view to hide the keyboard from.
 */
fun Context.hideKeyboard(fromView: View? = null) {
    try {
        if (fromView != null) {
            // Posted, so the lookup runs on the view's thread after pending layout. By then the
            // view may have a window token.
            fromView.post {
                var tempContext = this

                // Unwrap a themed context, other than an Activity, to its base context.
                if (this is ContextThemeWrapper && this !is Activity) {
                    tempContext = this.baseContext
                }

                // Use the view's window token, or the one of the Activity containing the context.
                val windowToken = fromView.windowToken ?: run {
                    val contextAsAny: Any = tempContext
                    val activity = if (contextAsAny is Fragment) {
                        contextAsAny.activity
                    } else if (contextAsAny is Activity) {
                        contextAsAny
                    } else {
                        Log.e(
                            "Context.hideKeyboard",
                            "This context is not from a activity or fragment and no view was specified"
                        )
                        null
                    }
                    activity?.window?.decorView?.windowToken
                }

                // If a window token was found, hide the keyboard from it.
                windowToken?.let {
                    // Only the windowToken path hides the keyboard; focus is cleared in both
                    // cases.
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        windowToken,
                        0
                    )
                }

                // Clear the focus from the view.
                fromView.clearFocus()
            }
        } else {
            // Use the content view of the Activity, if this context is one.
            val activity = this as? android.app.Activity
            // A non-Activity context without a view does nothing.
            activity?.let {
                val currentFocusedView = it.findViewById<View>(android.R.id.content)
                if (currentFocusedView != null) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(
                        currentFocusedView.windowToken,
                        0
                    )
                }
            }
        }
    } catch (t: Throwable) {
        // Ignored
    }
}

/**
 * Hide keyboard on touch DIALOG view but not on Editext
 * @param view - View to check if it is a viee group
 * */
fun Context.hideKeyboardWhenTapOutside(view: View) {
    if (view !is EditText) {
        // Returns false so the touch is not consumed and the view still handles it. This replaces
        // any OnTouchListener already set on the view.
        view.setOnTouchListener { _, _ ->
            attachKeyboardDismissToChildren(this, view)
            false
        }
    }

    //If a layoutDialog, iterate over children and recursive call
    if (view is ViewGroup) {
        // Only children present at this call are covered; views added later get no listener.
        for (position in 0 until view.childCount) {
            val innerView = view.getChildAt(position)
            hideKeyboardWhenTapOutside(innerView)
        }
    }
}

fun Context.isAppDebuggable(): Boolean =
    (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

fun isActivityAlive(context: Context?): Boolean {
    return if (context is Activity) {
        !context.isDestroyed && !context.isFinishing
    } else {
        context != null
    }
}

/**
 * Hides the keyboard for every EditText below view, depth first. A view that is not a ViewGroup is
 * left alone.
 */
private fun attachKeyboardDismissToChildren(context: Context, view: View) {
    //If a layoutDialog, iterate over children and recursive call
    if (view is ViewGroup) {
        for (position in 0 until view.childCount) {
            val innerView = view.getChildAt(position)
            //Recursive call for innerView children
            attachKeyboardDismissToChildren(context, innerView)
            //If innerView is EditText hide keyboard
            if (innerView is EditText) {
                context.hideKeyboard(innerView)
            }
        }
    }
}

fun Context.openPlayStore() {
    // Tries the store app's market scheme first, then the web page when no app handles it.
    if (!this.sendIntentUrl("market://details?id=${this.packageName}")) {
        this.sendIntentUrl("https://play.google.com/store/apps/details?id=${this.packageName}")
    }
}

fun Context.phoneCallTo(phone: String) {
    val uri = Uri.parse("tel:${phone}")
    sendIntentUri(uri)
}

fun Context.popupMenu(anchor: View): PopupMenu {
    return PopupMenu(
        this, anchor
    )
}

fun Context.rateApp(
    suppressFallback: Boolean = false
) {
    // With suppressFallback set, no failure path opens the store.
    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()
    request
        .addOnCompleteListener(
            ReviewFlowSuccessListener(
                this,
                manager,
                suppressFallback
            )
        )
        .addOnFailureListener {
            Log.d("RATE", it.toString())
            if (!suppressFallback) {
                this.openPlayStore()
            }
        }
}
