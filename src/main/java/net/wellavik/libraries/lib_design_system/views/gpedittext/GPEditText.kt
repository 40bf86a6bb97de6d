package net.wellavik.libraries.lib_design_system.views.gpedittext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/**
 * Text field of the design system: a label above an input. The label and the placeholder are set
 * separately, so a form can show both.
 */
class GPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val topLabel = TextView(context)
    private val input = EditText(context)

    init {
        orientation = VERTICAL
        addView(topLabel)
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTopLabel(label: String?) {
        topLabel.text = label
    }

    fun setPlaceHolder(placeHolder: String?) {
        input.hint = placeHolder
    }

    fun setText(text: String?) {
        input.setText(text)
    }

    fun getText(): String? = input.text?.toString()

    fun setInputType(inputType: Int) {
        input.inputType = inputType
    }

    /**
     * The listener gets the whole text after each change.
     */
    fun setOnTextChanged(onTextChanged: (String) -> Unit) {
        input.doAfterTextChanged { onTextChanged(it?.toString().orEmpty()) }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        input.requestFocus(direction, previouslyFocusedRect)
}
