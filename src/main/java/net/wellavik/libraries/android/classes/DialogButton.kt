package net.wellavik.libraries.android.classes

import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * A dialog button: the string resource of its label and what a tap on it does. A null listener
 * leaves the dialog's default, which only dismisses it.
 */
class DialogButton(
    @StringRes val textId: Int,
    val listener: DialogInterface.OnClickListener? = null
)
