/*
 * An edit text that calls an optional callback for each Back key event it sees before the input
 * method does, then lets the event go on.
 */
package net.wellavik.launcher.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.appsflyer.R

class BackListenerEditText @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context,attr,defStyleAttr) {

    var onBackPressedWhenKeyboardIsShown: (()->Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        super.onKeyPreIme(keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressedWhenKeyboardIsShown?.invoke()
        }
        // Returning false leaves the event unconsumed, so the input method still handles Back.
        return false
    }

}
