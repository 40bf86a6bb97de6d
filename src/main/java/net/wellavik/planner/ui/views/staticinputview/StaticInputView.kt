/*
 * A labelled text field with an optional error message and a thin separator line below it. The
 * focus listener restyles the separator between a thin unfocused line and a thicker focused one,
 * the error setter shows the message and recolors the separator, and the text watcher forwards
 * each edit to the onTextChanged callback. Most properties read and write the inflated child views
 * directly, so the view keeps little state of its own.
 */
package net.wellavik.planner.ui.views.staticinputview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.DimenIds
import net.wellavik.planner.ui.StyleableAttrs
import net.wellavik.planner.ui.databinding.ViewStaticInputBinding

@Suppress("TooManyFunctions")
class StaticInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set on the input in init, so every focus change resizes and recolors the separator.
     */
    class InputFocusListener(private val binding: ViewStaticInputBinding, private val inputView: StaticInputView) : OnFocusChangeListener {
        override fun onFocusChange(p0: View?, hasFocus: Boolean) {
            inputView.applyFocusStyle(binding.vSeparator, hasFocus)
        }
    }

    /**
     * Receives the full current text after each change; it is still null while init applies XML
     * attributes, so text set from XML is not reported.
     */
    var onTextChanged: ((String) -> Unit)? = null

    class InputTextWatcher(private val binding: ViewStaticInputBinding, private val inputView: StaticInputView) : TextWatcher {

        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        /**
         * Fires for programmatic setText calls as well as typing.
         */
        override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            inputView.onTextChanged?.invoke(sequence.toString())
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Disabling turns off editing and hides the separator; enabling makes both available again.
     */
    var disabled = false
        set(value) {
            field = value
            viewBinding.etInput.isEnabled = value.not()
            viewBinding.vSeparator.visibleOrGone(!value)
        }

    private val viewBinding: ViewStaticInputBinding = ViewStaticInputBinding
        .inflate(LayoutInflater.from(context), this, true)

    private val unfocusedBackground = ColorIds.separatorDefault
    private val errorColor = ColorIds.error

    val editText: EditText
        get() = viewBinding.etInput

    /**
     * Private, and written only from the inputType XML attribute during init.
     */
    private var inputType: Int
        get() = viewBinding.etInput.inputType
        set(value) {
            viewBinding.etInput.inputType = value
        }

    var maxLines: Int
        get() = viewBinding.etInput.maxLines
        set(value) {
            viewBinding.etInput.maxLines = value
        }

    var title: String?
        get() = viewBinding.tvTitle.text.toString()
        set(value) {
            viewBinding.tvTitle.text = value
            viewBinding.tvTitle.visibleOrGone(value.isNullOrEmpty().not())
        }

    var error: String?
        get() = viewBinding.tvError.text.toString()
        set(value) {
            // A null or empty message hides the error label and paints the separator in the
            // default color; any other text shows the label and paints it in the error color.
            val isError = value.isNullOrEmpty().not()

            viewBinding.tvError.run {
                text = value
                visibleOrGone(isError)
            }

            viewBinding.vSeparator.setBackgroundColor(
                context.color(
                    when (isError) {
                        true -> errorColor
                        false -> unfocusedBackground
                    }
                )
            )
        }

    var text: String?
        get() = viewBinding.etInput.text.toString()
        set(value) {
            viewBinding.etInput.setText(value)
        }

    var hint: String?
        get() = viewBinding.etInput.hint?.toString()
        set(value) {
            viewBinding.etInput.hint = value
        }

    init {
        viewBinding.etInput.run {
            setHintTextColor(resources.getColor(ColorIds.hint))
            addTextChangedListener(InputTextWatcher(viewBinding, this@StaticInputView))
            onFocusChangeListener = InputFocusListener(viewBinding, this@StaticInputView)
        }
        // Gives the separator its unfocused height, margin and color before any focus change
        // happens.
        applyFocusStyle(viewBinding.vSeparator, false)

        attrs?.let { attrs ->
            context.obtainStyledAttributes(attrs, StyleableAttrs.StaticInputView, defStyleAttr, 0).apply {
                title = getString(StyleableAttrs.StaticInputView_title)
                hint = getString(StyleableAttrs.StaticInputView_hint)
                text = getString(StyleableAttrs.StaticInputView_text)
                // When an attribute is missing, the EditText's current inputType or maxLines is
                // kept as the default.
                inputType = getInt(StyleableAttrs.StaticInputView_inputType, this@StaticInputView.inputType)
                maxLines = getInt(StyleableAttrs.StaticInputView_maxLines, this@StaticInputView.maxLines)
                // Applied after applyFocusStyle, so an error from XML decides the separator color
                // the view first shows.
                error = getString(StyleableAttrs.StaticInputView_error)
                recycle()
            }
        }
    }

    /**
     * The disabled setter also changes this visibility, so whichever runs last decides.
     */
    fun setLineVisible(visible: Boolean) {
        viewBinding.vSeparator.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The background is chosen from focus alone, so it replaces any error color the error setter
     * applied.
     */
    private fun applyFocusStyle(view: View, focused: Boolean) {
        val lineHeight = if (focused) dpToPx(2) else dpToPx(1)
        view.layoutParams.height = lineHeight

        val defaultMargin = view.context.resources.getDimensionPixelOffset(DimenIds.separatorMarginTop)
        (view.layoutParams as? MarginLayoutParams)?.let {
            // Unfocused adds 1 dp of top margin to balance the 1 dp thinner line: focused is a 2
            // dp line with the base margin, unfocused a 1 dp line with base plus 1 dp, so the
            // content above does not shift.
            it.topMargin = defaultMargin + if (focused) 0 else dpToPx(1)
        }

        view.setBackgroundResource(if (focused) ColorIds.separatorFocused else unfocusedBackground)
        // Needed because height and margin were changed on the existing layout params object in
        // place.
        view.requestLayout()
    }
}
