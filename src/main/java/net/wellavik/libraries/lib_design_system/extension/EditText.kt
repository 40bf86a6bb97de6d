/*
 * Requests focus on the EditText and, only if focus is granted, asks the input method to show the
 * keyboard with SHOW_FORCED.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    if (requestFocus()) {
        val imm: InputMethodManager? =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }
}
