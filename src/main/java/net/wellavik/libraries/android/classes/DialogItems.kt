package net.wellavik.libraries.android.classes

import android.content.DialogInterface

/**
 * The entries of a list dialog and the listener told which position was tapped.
 */
class DialogItems(
    val items: List<String>,
    val listener: DialogInterface.OnClickListener
)
