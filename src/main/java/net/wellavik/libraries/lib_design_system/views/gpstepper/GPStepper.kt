package net.wellavik.libraries.lib_design_system.views.gpstepper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import net.wellavik.libraries.lib_design_system.R
import net.wellavik.libraries.lib_design_system.views.gpstepper.model.SeparatorState
import net.wellavik.libraries.lib_design_system.views.gpstepper.model.StepState

/**
 * A row of step circles joined by separators. Steps before the current one and the separators
 * leading to it are shown as done, the current step stands out and later steps are greyed.
 */
class GPStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val circles = mutableListOf<StepperCircleView>()
    private val separators = mutableListOf<StepperSeparatorView>()
    private var currentStepIndex = 0

    /**
     * The number of steps, from the numSteps attribute; setting it rebuilds the row.
     */
    var numSteps: Int = 0
        set(value) {
            field = value.coerceAtLeast(0)
            buildSteps()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GPStepper, defStyleAttr, 0)
        numSteps = typedArray.getInt(R.styleable.GPStepper_numSteps, 0)
        typedArray.recycle()
    }

    /**
     * Marks the step at [index] (zero-based) as current. An index past the last step marks every
     * step as done.
     */
    fun setCurrentStepIndex(index: Int) {
        currentStepIndex = index
        circles.forEachIndexed { i, circle ->
            circle.mode = when {
                i < index -> StepState.PREVIOUS
                i == index -> StepState.CURRENT
                else -> StepState.NEXT
            }
        }
        separators.forEachIndexed { i, separator ->
            // The separator i joins step i and step i + 1.
            separator.mode = if (i < index) SeparatorState.PREVIOUS else SeparatorState.NEXT
        }
    }

    private fun buildSteps() {
        removeAllViews()
        circles.clear()
        separators.clear()
        val separatorHeight = resources.getDimensionPixelSize(R.dimen.gp_stepper_separator_height)
        repeat(numSteps) { i ->
            if (i > 0) {
                val separator = StepperSeparatorView(context)
                separators.add(separator)
                addView(separator, LayoutParams(0, separatorHeight, 1f))
            }
            val circle = StepperCircleView(context)
            circles.add(circle)
            addView(circle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        setCurrentStepIndex(currentStepIndex)
    }
}
