/*
 * Offers suggestions for any input, including none, and blanks out text that would come from an
 * item's Kotlin data class toString, such as ProvidersCity(...), or from the remove-filters and
 * near-to-me entries. Both setText overloads route through sanitizeText, and a back press that
 * closes the popup is reported to citySearchBoxListener.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.appsflyer.R

import net.wellavik.launcher.presentation.screens.providers.VendorsView

class InstantAutoComplete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.autoCompleteTextViewStyle,
) :
    AppCompatAutoCompleteTextView(context, attrs, defStyle) {

    var citySearchBoxListener: VendorsView? = null

    // Suggestions are shown even when nothing has been typed yet
    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun setText(text: CharSequence?, filter: Boolean) {
        super.setText(sanitizeText(text), filter)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(sanitizeText(text), type)
    }

    /**
     * Blanks out the text when it is the toString() of a city or suggestion item, or the
     * "remove filters" / "near to me" entry
     */
    fun sanitizeText(text: CharSequence?): String? {
        // Null passes through as null. Any one of the four matches yields an empty string;
        // otherwise the text is returned as a String.
        text ?: return null
        var newText: String? = text.toString()
        if (text.toString().contains("ProvidersCity(")) {
            newText = ""
        }
        if (text.toString().contains("ProvidersSuggest(")) {
            newText = ""
        }
        if (context.getString(mx.com.wellavik.launcher.R.string.remove_filters) == text.toString()) {
            newText = ""
        }
        if (context.getString(mx.com.wellavik.launcher.R.string.near_to_me) == text.toString()) {
            newText = ""
        }
        return newText
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Fires only on key release while the popup is showing, and runs before super, which still
        // receives the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && this.isPopupShowing) {
            citySearchBoxListener?.onPopupDismissed()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
