package net.wellavik.planner.ui.views.forminput

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A form field: its label (the view's android:hint) and its value, typed in or, once a click
 * action is set, picked elsewhere (a date, a city).
 */
class FormInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val value = EditText(context)

    init {
        orientation = VERTICAL
        attrs?.getAttributeValue(ANDROID_NS, "hint")?.let { hint ->
            label.text = if (hint.startsWith("@")) context.getString(hint.substring(1).toInt()) else hint
        }
        addView(label)
        addView(value)
    }

    fun setText(text: String?) {
        value.setText(text)
    }

    /** The value is picked through action instead of typed. */
    fun setOnValueClick(action: () -> Unit) {
        value.isFocusable = false
        value.isCursorVisible = false
        value.setOnClickListener { action() }
    }

    /** Told of each edit of the typed value. */
    fun setOnTextChanged(listener: (String) -> Unit) {
        value.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                listener(s?.toString().orEmpty())
            }
        })
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
