package net.wellavik.libraries.android.extensions

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.classes.DialogItems

/**
 * Builds, without showing, an alert dialog from string resources, as buildAlertDialog does.
 * Callers name the parts in several ways; each group of names below fills the same part. Of two
 * unnamed buttons, button1 is the negative (left) one and button2 the positive one.
 */
fun Context.buildAlertDialogFromResIds(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    items: DialogItems? = null,
    positiveButton: DialogButton? = null,
    negativeButton: DialogButton? = null,
    neutralBtn: DialogButton? = null,
    // the title
    @StringRes titleId: Int? = null,
    // the message
    @StringRes messageId: Int? = null,
    @StringRes descriptionText: Int? = null,
    // the positive button
    primaryBtn: DialogButton? = null,
    button2: DialogButton? = null,
    // the negative button
    cancelBtn: DialogButton? = null,
    button1: DialogButton? = null,
): AlertDialog.Builder = buildAlertDialog(
    title = title ?: titleId,
    message = message ?: messageId ?: descriptionText,
    items = items,
    buttonPositive = positiveButton ?: primaryBtn ?: button2,
    buttonNegative = negativeButton ?: cancelBtn ?: button1,
    buttonNeutral = neutralBtn
)

/**
 * The form of buildAlertDialogFromResIds that takes the context as its first argument.
 */
fun buildAlertDialogFromResIds(
    context: Context,
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    items: DialogItems? = null,
    positiveButton: DialogButton? = null,
    negativeButton: DialogButton? = null,
    @StringRes titleResId: Int? = null,
    @StringRes messageResId: Int? = null,
    button1: DialogButton? = null,
    button2: DialogButton? = null,
): AlertDialog.Builder = context.buildAlertDialogFromResIds(
    title = title ?: titleResId,
    message = message ?: messageResId,
    items = items,
    positiveButton = positiveButton,
    negativeButton = negativeButton,
    button1 = button1,
    button2 = button2
)

/**
 * An alert dialog builder with a message from resources and up to two buttons.
 */
fun Context.createDialog(
    @StringRes message: Int,
    positiveButton: DialogButton? = null,
    negativeButton: DialogButton? = null,
    @StringRes title: Int? = null,
): AlertDialog.Builder = buildAlertDialog(
    title = title,
    message = message,
    buttonPositive = positiveButton,
    buttonNegative = negativeButton
)

/**
 * An alert dialog builder with a ready message text and up to two buttons.
 */
fun Context.createMessageDialog(
    message: String,
    positiveButton: DialogButton? = null,
    negativeButton: DialogButton? = null,
): AlertDialog.Builder = buildAlertDialog(
    message = message,
    buttonPositive = positiveButton,
    buttonNegative = negativeButton
)

fun Context.createPopupMenu(anchor: View): PopupMenu = popupMenu(anchor)
