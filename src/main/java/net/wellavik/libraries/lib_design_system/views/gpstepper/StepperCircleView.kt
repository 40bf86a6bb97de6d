/*
 * Shows one step marker as an inflated circle whose fill colour follows its StepState. Setting
 * mode recolours the circle's GradientDrawable background. Property initialisers and init run in
 * declaration order, so the binding exists before init assigns NEXT.
 */
package net.wellavik.libraries.lib_design_system.views.gpstepper

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.lib_design_system.databinding.GpStepperCircleBinding
import net.wellavik.libraries.lib_design_system.extension.getColorCompat
import net.wellavik.libraries.lib_design_system.views.gpstepper.model.StepState

internal class StepperCircleView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = GpStepperCircleBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This initial value is stored without running the setter, so the drawable keeps its colour
     * until init assigns mode.
     */
    var mode: StepState = StepState.CURRENT
        set(value) {
            field = value

            // mutate: circles inflated from the same drawable share its state, and would all take
            // the colour set last.
            (viewBinding.circle.background?.mutate() as? GradientDrawable)?.setColor(context.getColorCompat(value.colorRes))
        }

    /**
     * The setter runs here, so a new circle shows the NEXT colour even though the field was first
     * CURRENT.
     */
    init {
        mode = StepState.NEXT
    }
}
