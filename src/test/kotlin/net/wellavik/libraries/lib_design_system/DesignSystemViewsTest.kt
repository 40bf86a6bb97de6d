/*
 * Exercises the design-system widgets under Robolectric by building each one on a themed context
 * and driving it only through its public calls: clicks, state setters and picker modes. Each test
 * then checks what the widget shows, reports or paints. The dropdown tests go through the
 * AlertDialog that a click opens. The button test steps through its loading state. The tint and
 * stepper tests compare the colours read off the view's drawables with colours resolved from the
 * same colour resources.
 */
package net.wellavik.libraries.lib_design_system

import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import mx.com.wellavik.launcher.R as AppR
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.GPDropdownItem
import net.wellavik.libraries.lib_design_system.views.gpstepper.GPStepper
import net.wellavik.libraries.lib_design_system.views.gpswitch.GPSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DesignSystemViewsTest {

    /**
     * Wraps the test application in the app theme, so every widget here is built with the same
     * styled attributes it gets in the app.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), AppR.style.AppTheme)

    @Test
    fun dropdownShowsThePreselectedItemAndReportsTheOnePicked() {
        val picked = mutableListOf<String>()
        val dropDown = GPDropDown(context)
        // Selectable mode preselects the item with id "groom", so its label shows at once. The
        // lambda receives the item the user picks, and its id is collected in picked.
        dropDown.setPickerMode(
            PickerMode.Selectable(
                "groom",
                listOf(GPDropdownItem("bride", "Bride"), GPDropdownItem("groom", "Groom"), GPDropdownItem("guest", "Guest"))
            ) { picked += it.id }
        )
        assertEquals("Groom", dropDown.getText())

        // An enabled dropdown consumes the click and opens an AlertDialog, which Robolectric keeps
        // as the latest dialog.
        assertTrue(dropDown.performClick())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The preselected item is checked at position 1, its index in the list passed to the
        // picker mode.
        assertEquals(1, dialog.listView.checkedItemPosition)
        // Clicks position 2 with row id 2, the third entry, "guest".
        dialog.listView.performItemClick(dialog.listView, 2, 2)
        // Runs the main-looper work posted by the click, so the callback, the label change and the
        // dismissal have all happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("guest"), picked)
        assertEquals("Guest", dropDown.getText())
        // Picking an item also closes the picker.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun disabledDropdownOpensNoPicker() {
        var opened = false
        val dropDown = GPDropDown(context)
        // Custom mode only runs its lambda, so the flag records whether the dropdown tried to open
        // a picker at all.
        dropDown.setPickerMode(PickerMode.Custom { opened = true })
        dropDown.isEnabled = false

        // A disabled view does not consume performClick, and the custom picker must not run.
        assertFalse(dropDown.performClick())
        assertFalse(opened)
    }

    @Test
    fun loadingButtonShowsTheLoadingLabelIgnoresClicksAndThenRestoresItsText() {
        var clicks = 0
        val button = GPButton(context)
        button.text = "Create account"
        button.setOnClickListener { clicks++ }

        // While loading, the text becomes the loading string resource and performClick returns
        // false, so the listener is never reached.
        button.setLoading(true)
        assertEquals(context.getString(R.string.gp_button_loading), button.text.toString())
        assertFalse(button.performClick())

        button.setLoading(false)
        // A repeated setLoading(false) must still leave the saved text, not the loading label and
        // not an empty text.
        button.setLoading(false)
        assertEquals("Create account", button.text.toString())
        assertTrue(button.performClick())
        // Only the click made after loading ended reached the listener, so the count is 1.
        assertEquals(1, clicks)
    }

    @Test
    fun checkBoxAndSwitchAreTintedByTheirCheckedState() {
        // A negative attribute in a state set means "not in that state", so these two sets select
        // the checked and the unchecked colours of a ColorStateList.
        val checked = intArrayOf(android.R.attr.state_checked)
        val unchecked = intArrayOf(-android.R.attr.state_checked)

        val checkBox = GPCheckBox(context)
        val boxTint = CompoundButtonCompat.getButtonTintList(checkBox)!!
        assertEquals(ContextCompat.getColor(context, ColorRes.active), boxTint.getColorForState(checked, 0))
        assertEquals(ContextCompat.getColor(context, ColorRes.inactiveText), boxTint.getColorForState(unchecked, 0))

        val switch = GPSwitch(context)
        val track = switch.trackTintList!!
        assertEquals(ContextCompat.getColor(context, ColorRes.switchTrackChecked), track.getColorForState(checked, 0))
        // Only the checked track colour is tied to a resource; the unchecked colour only has to
        // differ from it.
        assertNotEquals(track.getColorForState(checked, 0), track.getColorForState(unchecked, 0))
    }

    @Test
    fun stepperMarksStepsBeforeTheCurrentOneAsDone() {
        // Three steps give five children: circle, separator, circle, separator, circle. Index 1
        // makes step 0 done and step 1 the current one.
        val stepper = GPStepper(context).apply { numSteps = 3 }
        stepper.setCurrentStepIndex(1)

        // A circle child holds a view with id circle whose background is a GradientDrawable, while
        // a separator is itself coloured by a ColorDrawable. The colour is read from whichever of
        // the two the child has.
        val colours = (0 until stepper.childCount).map { i ->
            val child = stepper.getChildAt(i)
            val circle = child.findViewById<android.view.View>(R.id.circle)
            if (circle != null) {
                (circle.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
            } else {
                (child.background as android.graphics.drawable.ColorDrawable).color
            }
        }
        // Step 0 and the separator after it are done, step 1 is current, and the separator and
        // circle after it are still inactive.
        val active = ContextCompat.getColor(context, ColorRes.active)
        val current = ContextCompat.getColor(context, ColorRes.current)
        val inactive = ContextCompat.getColor(context, ColorRes.inactive)
        // circle, separator, circle, separator, circle
        assertEquals(listOf(active, active, current, inactive, inactive), colours)
    }
}
