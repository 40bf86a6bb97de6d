/*
 * A numeric stepper with a title, an editable counter field and plus and minus buttons, whose
 * value is kept only as the field's text and parsed on each read. The min and max setters pull the
 * counter into range, the buttons step by one within the bounds, a text watcher toggles the
 * buttons while the user types, and a focus listener clamps the typed value when the field is
 * left. The counter setter rewrites the text, which fires the watcher before updateButtons sets
 * the final enabled state and alpha.
 */
package net.wellavik.planner.ui.views.staticcounterinputview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.StyleableAttrs
import net.wellavik.planner.ui.databinding.ViewStaticCounterInputBinding

class StaticCounterInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Installed on the counter field in init; it reads the field's own text rather than counter,
     * so it sees exactly what was typed.
     */
    class CounterFocusListener(private val binding: ViewStaticCounterInputBinding, private val counterView: StaticCounterInputView) : OnFocusChangeListener {
        // Clamps the typed value into [min, max] once the field loses focus
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus.not()) {
                val typedValue =
                    (view as EditText).text?.let {
                        // An empty field is rewritten to min and compared as min, so neither bound
                        // check below changes it again.
                        if (it.isNotEmpty()) {
                            it.toString().toLong()
                        } else {
                            counterView.counter = counterView.min
                            counterView.min.toLong()
                        }
                    } ?: run {
                        counterView.counter = counterView.min
                        counterView.min.toLong()
                    }

                // With min 1 and max 3, typed 7 sets counter to 3, typed 0 sets it to 1, and typed
                // 2 is left as typed.
                if (typedValue > counterView.max) counterView.counter = counterView.max
                if (typedValue < counterView.min) counterView.counter = counterView.min
            }
        }

    }

    class CounterTextWatcher(private val binding: ViewStaticCounterInputBinding, private val counterView: StaticCounterInputView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Empty or null text is taken as min, so clearing the field leaves both buttons enabled
         * whenever min is within max.
         */
        override fun afterTextChanged(s: Editable?) {
            val typedValue =
                s?.let {
                    if (it.isEmpty()) {
                        counterView.min.toLong()
                    } else {
                        it.toString().toLong()
                    }
                } ?: run {
                    counterView.min.toLong()
                }
            // Only isEnabled is set here, not alpha; with max 3, typing 5 disables plus and typing
            // 3 leaves it enabled.
            if (typedValue > counterView.max) binding.ivStaticCounterInputPlus.isEnabled = false else binding.ivStaticCounterInputPlus.isEnabled = true
            if (typedValue < counterView.min) binding.ivStaticCounterInputLess.isEnabled = false else binding.ivStaticCounterInputLess.isEnabled = true
        }
    }
    /**
     * Starts at Int.MAX_VALUE, so a view built without XML attributes has no upper bound; lowering
     * it below the current counter rewrites the counter to the new max.
     */
    var max: Int = Int.MAX_VALUE
        set(value) {
            field = value
            if (counter > field) {
                counter = field
            }
            updateButtons()
        }

    var title: String? = null
        set(value) {
            field = value
            viewBinding.tvStaticCounterInputTitle.text = field
        }

    var min: Int = 0
        set(value) {
            field = value
            if (counter < field) {
                counter = field
            }
            updateButtons()
        }

    /**
     * An empty field reads as min; any other text is parsed as an Int on every read.
     */
    var counter: Int
        get() = viewBinding.etStaticCounterInputCounter.text.let {
            if (it.isNullOrEmpty()) {
                min
            } else {
                it.toString().toInt()
            }
        }
        set(value) {
            // setText triggers the text watcher first, then updateButtons sets both buttons'
            // enabled state and alpha from the new value.
            viewBinding.etStaticCounterInputCounter.setText(value.toString())
            updateButtons()
        }

    var counterModifiable: Boolean = true
        set(value) {
            field = value
            viewBinding.etStaticCounterInputCounter.isEnabled = field
        }

    private val viewBinding: ViewStaticCounterInputBinding = ViewStaticCounterInputBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let { attrs ->
            context.obtainStyledAttributes(attrs, StyleableAttrs.StaticCounterInputView, defStyleAttr, 0).apply {
                title = getString(StyleableAttrs.StaticCounterInputView_title)
                counter = getInt(StyleableAttrs.StaticCounterInputView_counter, 0)
                min = getInt(StyleableAttrs.StaticCounterInputView_min, 0)
                max = getInt(StyleableAttrs.StaticCounterInputView_max, 3)
                setTitleVisible(visible = getBoolean(StyleableAttrs.StaticCounterInputView_titleVisible, true))
                counterModifiable = getBoolean(StyleableAttrs.StaticCounterInputView_counterModifiable, true)
                recycle()
            }
        }

        // Listeners are attached after the attributes, so the setText calls made while applying
        // them reach neither the watcher nor the focus listener.
        viewBinding.ivStaticCounterInputPlus.setOnClickListener { increment() }
        viewBinding.ivStaticCounterInputLess.setOnClickListener { decrement() }
        viewBinding.etStaticCounterInputCounter.onFocusChangeListener = CounterFocusListener(viewBinding, this)
        viewBinding.etStaticCounterInputCounter.addTextChangedListener(CounterTextWatcher(viewBinding, this))
    }

    fun setTitleVisible(visible: Boolean) {
        viewBinding.tvStaticCounterInputTitle.visibleOrGone(visible)
    }

    /**
     * counter++ reads the text, adds one and writes the result back through the setter, which also
     * refreshes the buttons.
     */
    private fun increment() {
        if (counter < max) {
            counter++
        }
    }

    private fun decrement() {
        if (counter > min) {
            counter--
        }
    }

    /**
     * With min 0, max 3 and counter 3, plus is disabled and drawn at 25% alpha while minus stays
     * enabled and opaque.
     */
    private fun updateButtons() {
        viewBinding.ivStaticCounterInputPlus.run {
            isEnabled = counter < max
            alpha = if (isEnabled) 1f else 0.25f
        }

        viewBinding.ivStaticCounterInputLess.run {
            isEnabled = counter > min
            alpha = if (isEnabled) 1f else 0.25f
        }
    }
}
