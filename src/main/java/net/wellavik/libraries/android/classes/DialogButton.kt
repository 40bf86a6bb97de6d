package net.wellavik.libraries.android.classes

import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * A dialog button: the string resource of its label and what a tap on it does. A null listener
 * leaves the dialog's default, which only dismisses it.
 */
class DialogButton(
    @StringRes textId: Int,
    val listener: DialogInterface.OnClickListener? = null
) {

    /** The label's string resource, as the dialog builders read it. */
    @StringRes
    val text: Int = textId

    /** Callers that name the arguments textId and clickListener. */
    constructor(clickListener: DialogInterface.OnClickListener?, @StringRes textId: Int) :
        this(textId, clickListener)

    /** Callers that name the arguments textResId and click, with a Kotlin lambda. */
    constructor(@StringRes textResId: Int, click: (DialogInterface, Int) -> Unit) :
        this(textResId, DialogInterface.OnClickListener { dialog, which -> click(dialog, which) })
}
