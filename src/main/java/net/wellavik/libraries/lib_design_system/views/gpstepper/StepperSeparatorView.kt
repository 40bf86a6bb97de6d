/*
 * Draws the line between stepper steps, coloured by its SeparatorState through the mode setter.
 */
package net.wellavik.libraries.lib_design_system.views.gpstepper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.lib_design_system.databinding.GpStepperSeparatorBinding
import net.wellavik.libraries.lib_design_system.extension.getColorCompat
import net.wellavik.libraries.lib_design_system.views.gpstepper.model.SeparatorState

internal class StepperSeparatorView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = GpStepperSeparatorBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Nothing assigns mode at construction, so the colour comes from the inflated layout until
     * mode is first set, though the field reads PREVIOUS.
     */
    var mode: SeparatorState = SeparatorState.PREVIOUS
        set(value) {
            field = value

            viewBinding.root.setBackgroundColor(context.getColorCompat(value.colorRes))
        }
}
