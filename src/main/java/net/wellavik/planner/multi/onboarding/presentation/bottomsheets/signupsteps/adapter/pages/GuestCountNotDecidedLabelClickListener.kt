/*
 * Flips the guest-count "not decided" switch when its label is tapped; the switch's change
 * listener then posts the new guest-count state.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.view.View
import net.wellavik.planner.multi.onboarding.databinding.OnboardingSwitchStepBinding

internal class GuestCountNotDecidedLabelClickListener(
    private val binding: OnboardingSwitchStepBinding,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        with(binding.firstSwitch) { isChecked = isChecked.not() }
    }
}
