package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import net.wellavik.libraries.accessibility.extensions.setAccessibilityClassName
import net.wellavik.libraries.android.extensions.styleWithBold
import net.wellavik.planner.multi.onboarding.OnboardingIdGroupB
import net.wellavik.planner.multi.onboarding.OnboardingIdGroupH
import net.wellavik.planner.multi.onboarding.OnboardingStrings
import net.wellavik.planner.multi.onboarding.databinding.SignupStepsHomeBinding

internal class SignupStepsHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val viewBinding: SignupStepsHomeBinding =
        SignupStepsHomeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each setter replaces the click listener, so assigning null leaves a listener that does
     * nothing.
     */
    var onGettingMarriedClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.gettingMarried.setOnClickListener {
                value?.invoke()
            }
        }

    var onImGuestClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.guest.setOnClickListener {
                value?.invoke()
            }
        }

    var onLoginClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.signUpStepsHomeLogin.setOnClickListener {
                value?.invoke()
            }
        }


    init {
        // The inflated children are stacked vertically.
        orientation = VERTICAL

        val disclaimerClick = context.getString(OnboardingStrings.onboarding_btn_login)
        // The login label is inserted into the question, so the same substring can be found and
        // bolded in it.
        val disclaimerMain = context.getString(
            OnboardingStrings.login_question,
            disclaimerClick
        )

        viewBinding.signUpStepsHomeLogin.apply {
            styleWithBold(
                disclaimerMain,
                disclaimerClick,
                OnboardingIdGroupB.firstResId,
                OnboardingIdGroupH.firstResId
            )
        }
        // The view is reported under Button's class name so accessibility services announce it as
        // a button.
        viewBinding.signUpStepsHomeLogin.setAccessibilityClassName(Button::class.java.simpleName)
    }


}
