/*
 * Checks how StaticCounterInputView keeps its counter within min and max, both from the setters
 * and from text typed into its field. The button that would step past a bound is disabled and
 * dimmed. JUnit makes a new instance per test, so each test gets a fresh view and fresh lookups.
 */
package net.wellavik.planner.ui

import android.widget.EditText
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import net.wellavik.planner.ui.views.staticcounterinputview.StaticCounterInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StaticCounterInputViewTest {

    private val view = StaticCounterInputView(RuntimeEnvironment.getApplication())
    private val field: EditText = view.findViewById(R.id.etStaticCounterInputCounter)
    private val plus: ImageView = view.findViewById(R.id.ivStaticCounterInputPlus)
    private val less: ImageView = view.findViewById(R.id.ivStaticCounterInputLess)

    @Test
    fun boundsPullTheCounterInAndDimTheButtonThatWouldLeaveThem() {
        // With counter 5 and then max 3, the counter drops to 3, and plus is disabled at alpha
        // 0.25.
        view.counter = 5
        view.max = 3
        assertEquals(3, view.counter)
        assertFalse(plus.isEnabled)
        assertEquals(0.25f, plus.alpha)

        // Raising min to 4 pulls the counter up to 4 and disables less.
        view.min = 4
        assertEquals(4, view.counter)
        assertFalse(less.isEnabled)

        // A click on the disabled less button leaves the counter at 4.
        less.performClick()
        assertEquals(4, view.counter)
    }

    @Test
    fun leavingTheFieldClampsWhatWasTyped() {
        view.max = 3
        field.setText("7")
        // Calling the focus listener directly stands for leaving the field: "7" is clamped to the
        // max of 3.
        field.onFocusChangeListener.onFocusChange(field, false)
        assertEquals("3", field.text.toString())

        view.min = 1
        // Empty text is clamped to the min of 1, and since 1 is below the max of 3, plus is
        // enabled.
        field.setText("")
        field.onFocusChangeListener.onFocusChange(field, false)
        assertEquals("1", field.text.toString())
        assertTrue(plus.isEnabled)
    }
}
