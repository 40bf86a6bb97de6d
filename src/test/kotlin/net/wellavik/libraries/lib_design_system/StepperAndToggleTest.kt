/*
 * Checks two small stateful views. A stepper circle takes its background colour from its
 * StepState. A toggle's selection sets both its background colour and whether it still takes
 * clicks.
 */
package net.wellavik.libraries.lib_design_system

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import net.wellavik.libraries.lib_design_system.views.gpstepper.StepperCircleView
import net.wellavik.libraries.lib_design_system.views.gpstepper.model.StepState
import net.wellavik.libraries.lib_design_system.views.gptoggle.GPToggleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepperAndToggleTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stepCircleStartsAsNextAndTakesTheColourOfItsState() {
        val view = StepperCircleView(context)
        // The GradientDrawable is fetched once and read again after the mode change, so the view
        // has to recolour this same drawable rather than replace it.
        val circle = view.findViewById<android.view.View>(R.id.circle).background as GradientDrawable

        // A new circle starts in the inactive colour before any mode is set.
        assertEquals(ContextCompat.getColor(context, ColorRes.inactive), circle.color!!.defaultColor)
        view.mode = StepState.CURRENT
        assertEquals(ContextCompat.getColor(context, ColorRes.current), circle.color!!.defaultColor)
    }

    @Test
    fun selectedToggleIsHighlightedAndStopsTakingClicks() {
        val toggle = GPToggleView(context, id = "a", text = "Yes")
        // The lambda reads the root's background again on each call, so every assertion sees the
        // current ColorDrawable.
        val background = { (toggle.viewBinding.root.background as ColorDrawable).color }

        toggle.isSelected = true
        // A selected toggle stops being clickable.
        assertFalse(toggle.isClickable)
        assertEquals(ContextCompat.getColor(context, R.color.gp_toggle_selected_background), background())

        toggle.isSelected = false
        assertTrue(toggle.isClickable)
        // Once unselected, the toggle is clickable again and goes back to a plain white
        // background.
        assertEquals(Color.WHITE, background())
    }
}
