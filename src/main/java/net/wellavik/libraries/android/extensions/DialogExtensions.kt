package net.wellavik.libraries.android.extensions

import android.app.Dialog
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

/**
 * Makes the dialog window resize when the soft keyboard is shown
 */
fun Dialog.adjustHeight() = window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
