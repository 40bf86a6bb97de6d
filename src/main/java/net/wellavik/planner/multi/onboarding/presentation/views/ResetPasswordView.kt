/*
 * Shows both steps of a password reset in one frame and passes every action to callbacks set by
 * the host. showConfirmation animates from the state that clearForm sets up, and the fades only
 * give a target alpha, so clearForm has to run before the form is shown again after a
 * confirmation.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.multi.onboarding.databinding.ResetPasswordBinding
import net.wellavik.planner.multi.onboarding.presentation.views.accessibility.ResetPasswordAccessibility

/**
 * Reset-password form of the onboarding. Step 1 asks for the email; once the mail is sent,
 * showConfirmation fades it into step 2, the confirmation with a way back to login.
 */
internal class ResetPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ResetPasswordAccessibility {

    /**
     * ResetPasswordAccessibility declares this binding, and announceStep1 and announceStep2 run
     * their accessibility steps on it.
     */
    override val viewBinding: ResetPasswordBinding =
        ResetPasswordBinding.inflate(LayoutInflater.from(context), this)

    /**
     * onReset gets the email as typed.
     */
    fun setOnResetPasswordClicked(onReset: (String) -> Unit) {
        // A null text is passed on as an empty string, so onReset never gets null.
        viewBinding.reset.setOnClickListener { onReset(viewBinding.resetEmail.getText().orEmpty()) }
    }

    fun setOnCancelClicked(onCancel: () -> Unit) {
        viewBinding.cancel.setOnClickListener { onCancel() }
    }

    fun setOnBackClicked(onBack: () -> Unit) {
        viewBinding.back.setOnClickListener { onBack() }
    }

    fun setEmail(email: String) {
        viewBinding.resetEmail.setText(email)
    }

    /**
     * Back to step 1 with an empty field, undoing a previous confirmation.
     */
    fun clearForm() = with(viewBinding) {
        resetEmail.setText("")
        resetEmail.setError(null)
        // showConfirmation leaves step 1 at alpha 0 and step 2 at 1. Without these two lines, step
        // 1 would come back transparent and a second confirmation would have nothing to fade.
        listOf(subtitle, resetEmail, reset).forEach { it.alpha = 1f }
        listOf(success, confirmation, back).forEach { it.alpha = 0f }
        contentStep1.visible()
        contentStep2.gone()
    }

    fun scrollToTop() {
        viewBinding.scrollView.scrollTo(0, 0)
    }

    /**
     * Fades step 1 out and the confirmation in, each view 75 ms after the one before, 300 ms
     * each. onEnd runs when the last fade ends.
     */
    fun showConfirmation(onEnd: () -> Unit) = with(viewBinding) {
        // The subtitle fade runs from 150 to 450 ms. contentStep1 is removed only when it ends,
        // after the reset and email fades have ended at 300 and 375 ms.
        val stepOneOut = fade(subtitle, 0f, 150).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    contentStep1.gone()
                }
            })
        }
        // Its 450 ms delay matches the end of the subtitle fade (150 + 300). Its start listener
        // makes contentStep2 visible so that the step 2 fades can be seen.
        val stepTwoIn = fade(success, 1f, 450).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    contentStep2.visible()
                }
            })
        }
        // The back button fade ends last, at 600 + 300 = 900 ms, which is why onEnd is attached to
        // it.
        val last = fade(back, 1f, 600).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
        }
        AnimatorSet().apply {
            // playTogether starts all six fades at once, so their order comes only from the start
            // delays.
            playTogether(fade(reset, 0f, 0), fade(resetEmail, 0f, 75), stepOneOut, stepTwoIn, fade(confirmation, 1f, 525), last)
            start()
        }
    }

    fun announceStep1() {
        viewBinding.playAccessibilityStep1()
    }

    fun announceStep2() {
        viewBinding.playAccessibilityStep2()
    }

    /**
     * Given a single value, ObjectAnimator starts from the view's current alpha, so each fade
     * depends on what clearForm or an earlier run left behind.
     */
    private fun fade(view: View, alpha: Float, delay: Long) =
        ObjectAnimator.ofFloat(view, View.ALPHA, alpha).apply {
            duration = 300
            startDelay = delay
        }
}
