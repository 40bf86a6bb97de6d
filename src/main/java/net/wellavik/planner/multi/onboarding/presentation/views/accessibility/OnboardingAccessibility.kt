package net.wellavik.planner.multi.onboarding.presentation.views.accessibility

import android.view.View
import androidx.core.view.isVisible
import java.util.Stack
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.onboarding.databinding.OnboardingActivityBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingView

/**
 * Accessibility of the onboarding activity. While a form covers the home, only that form (and the
 * back button) is left to the screen reader, and its title is read first; back on the home, the
 * home is read again.
 */
interface OnboardingAccessibility {

    val viewBinding: OnboardingActivityBinding

    /**
     * True while a form covers the home view.
     */
    var overlayVisible: Boolean

    fun OnboardingActivityBinding.setupHomeViewAccessibility() {
        showOnlyForAccessibility(null)
        (if (signupStepsHomeView.isVisible) signupStepsHomeView else homeView).focusForAccessibility()
    }

    fun OnboardingActivityBinding.setupLoginViewAccessibility() {
        showOnlyForAccessibility(loginView)
        loginView.announceTitle()
    }

    fun OnboardingActivityBinding.setupRegisterStep1ViewAccessibility() {
        showOnlyForAccessibility(registerStep1View)
        registerStep1View.announceTitle()
    }

    fun OnboardingActivityBinding.setupRegisterStep2ViewAccessibility() {
        showOnlyForAccessibility(registerStep2View)
        registerStep2View.playAccessibilityTitle()
    }

    fun OnboardingActivityBinding.setupResetPasswordStep1ViewAccessibility() {
        showOnlyForAccessibility(resetPasswordView)
        resetPasswordView.announceStep1()
    }

    fun OnboardingActivityBinding.setupResetPasswordStep2ViewAccessibility() {
        showOnlyForAccessibility(resetPasswordView)
        resetPasswordView.announceStep2()
    }

    /**
     * Sets up again the screen on top of viewStack, or the home when it is empty, for when the
     * activity comes back to the front.
     */
    fun OnboardingActivityBinding.onResumeAccessibility(viewStack: Stack<OnboardingView>) {
        when (viewStack.takeIf { it.isNotEmpty() }?.peek()) {
            OnboardingView.LOGIN_VIEW -> setupLoginViewAccessibility()
            OnboardingView.REGISTER_VIEW_STEP_1 -> setupRegisterStep1ViewAccessibility()
            OnboardingView.REGISTER_VIEW_STEP_2 -> setupRegisterStep2ViewAccessibility()
            OnboardingView.RESET_PASSWORD_VIEW_STEP_1 -> setupResetPasswordStep1ViewAccessibility()
            OnboardingView.RESET_PASSWORD_VIEW_STEP_2 -> setupResetPasswordStep2ViewAccessibility()
            null -> setupHomeViewAccessibility()
        }
    }

    /**
     * Leaving the activity, "register later" is taken out of accessibility so it is not read
     * while the next screen opens; the setups above give it back.
     */
    fun registerLaterAccessibility() {
        viewBinding.textView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Leaves form to the screen reader and hides the other forms; null leaves the home.
     */
    private fun OnboardingActivityBinding.showOnlyForAccessibility(form: View?) {
        overlayVisible = form != null
        val homeImportance = if (form == null) {
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
        listOf(imageView, viewPager, textView, homeView, signupStepsHomeView).forEach {
            it.importantForAccessibility = homeImportance
        }
        listOf(loginView, registerStep1View, registerStep2View, resetPasswordView).forEach {
            it.importantForAccessibility = if (it === form) {
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
    }
}
