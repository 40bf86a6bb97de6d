package net.wellavik.libraries.lib_design_system.views.gpedittext

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import net.wellavik.libraries.lib_design_system.R

/**
 * Text field of the design system: a label above an input. The label and the placeholder are set
 * separately, so a form can show both. An error shows below the input until it is cleared.
 */
class GPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val topLabel = TextView(context)

    /**
     * The input itself, for callers that need its own listeners or IME actions.
     */
    val inputView = EditText(context)

    private val errorLabel = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.gp_error_text))
        isVisible = false
    }

    /**
     * Text kept at the start of the input (e.g. a currency symbol). Setting it writes it in front
     * of the current text, replacing the previous prefix; the text read back includes it.
     */
    var prefix: String? = null
        set(value) {
            val current = getText().orEmpty()
            val bare = field?.let { current.removePrefix(it) } ?: current
            field = value
            setText((value ?: "") + bare)
            inputView.setSelection(inputView.length())
        }

    init {
        orientation = VERTICAL
        addView(topLabel)
        addView(inputView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorLabel)
        // A layout may give the placeholder and the input type.
        context.obtainStyledAttributes(attrs, R.styleable.GPEditText, defStyleAttr, 0).apply {
            getString(R.styleable.GPEditText_android_hint)?.let { setPlaceHolder(it) }
            getInt(R.styleable.GPEditText_android_inputType, -1).takeIf { it >= 0 }?.let { setInputType(it) }
            recycle()
        }
    }

    fun setTopLabel(label: String?) {
        topLabel.text = label
    }

    fun setPlaceHolder(placeHolder: String?) {
        inputView.hint = placeHolder
    }

    fun setText(text: String?) {
        inputView.setText(text)
    }

    fun getText(): String? = inputView.text?.toString()

    fun setInputType(inputType: Int) {
        inputView.inputType = inputType
    }

    /**
     * Shows the message below the input and marks the field; null clears it.
     */
    fun setError(error: String?) {
        errorLabel.text = error
        errorLabel.isVisible = error != null
        inputView.isActivated = error != null
    }

    /**
     * The error shown, or null.
     */
    fun getError(): String? = errorLabel.text?.toString()?.takeIf { errorLabel.isVisible }

    /**
     * The keyboard shows a "done" key; pressing it runs [onDone] instead of closing the keyboard.
     */
    fun setOnDoneActionClick(onDone: () -> Unit) {
        inputView.imeOptions = EditorInfo.IME_ACTION_DONE
        inputView.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { done -> if (done) onDone() }
        }
    }

    /**
     * The listener gets the whole text after each change.
     */
    fun setOnTextChanged(onTextChanged: (String) -> Unit) {
        inputView.doAfterTextChanged { onTextChanged(it?.toString().orEmpty()) }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        inputView.isEnabled = enabled
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        inputView.requestFocus(direction, previouslyFocusedRect)
}
