/*
 * Hosts BudgetAndGuestsFragment in a themed FragmentActivity and drives its two inputs, its switch
 * and its button against a SignupForm. After each change the test reads the form's UiState. The
 * button stays disabled until both guest count and budget are set. The "not decided" switch puts
 * the guest count into Loading, and unchecking it restores the typed number.
 */
package net.wellavik.planner.multi.onboarding

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Currency
import java.util.Locale
import mx.com.wellavik.launcher.R as AppR
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libraries.lib_design_system.views.gpswitch.GPSwitch
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.BudgetAndGuestsFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class SignupStepsPagesTest {

    private fun show(fragment: Fragment): Fragment {
        // a device has been up for a while: the screens drop clicks within 1 s of the last one
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup inflates anything, so design-system views
        // resolve their attributes from AppTheme.
        controller.get().setTheme(AppR.style.AppTheme)
        val activity = controller.setup().get()
        // commitNow attaches the fragment synchronously, so requireView works right after show
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null for any state other than Value, such as Loading or an unset state, so a numeric
     * assertEquals fails on those.
     */
    private fun value(state: SignupForm.UiState<Int>?) = (state as? SignupForm.UiState.Value<Int>)?.value

    @Test
    fun guestsAndBudgetTakeANumberOrNotDecidedAndBothAreNeededToGoOn() {
        val form = SignupForm()
        val view = show(BudgetAndGuestsFragment.create("Next", form, null)).requireView()
        val guests = view.findViewById<GPEditText>(R.id.first_input)
        val budget = view.findViewById<GPEditText>(R.id.second_input)
        val next = view.findViewById<GPButton>(R.id.action_button)

        // With only the guest count set to 120, the button must stay disabled.
        guests.inputView.setText("120")
        idle()
        assertEquals(120, value(form.guestCount.value))
        assertFalse(next.isEnabled)

        // The budget field starts with the currency symbol, which the typed amount follows.
        assertEquals(Currency.getInstance(Locale.getDefault()).symbol, budget.getText())
        // append rather than setText keeps the currency-symbol prefix, and the form still reads
        // the amount as 1500.
        budget.inputView.append("1500")
        idle()
        assertEquals(1500, value(form.budget.value))
        assertTrue(next.isEnabled)

        // "Not decided" wins over the number and locks the field until it is unchecked.
        view.findViewById<android.view.View>(R.id.first_switch_label).performClick()
        idle()
        assertTrue(view.findViewById<GPSwitch>(R.id.first_switch).isChecked)
        assertTrue(form.guestCount.value is SignupForm.UiState.Loading)
        assertFalse(guests.inputView.isEnabled)
        assertTrue(next.isEnabled)

        // Setting isChecked directly, rather than clicking the label, is enough to restore the
        // earlier 120 and re-enable the guest input.
        view.findViewById<GPSwitch>(R.id.first_switch).isChecked = false
        idle()
        assertEquals(120, value(form.guestCount.value))
        assertTrue(guests.inputView.isEnabled)
    }
}
