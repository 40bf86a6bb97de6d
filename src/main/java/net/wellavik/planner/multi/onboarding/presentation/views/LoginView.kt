package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.onboarding.databinding.ViewLoginBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod

/**
 * Login form of the onboarding: email and password, Facebook and Google, and the links to reset
 * the password or to sign up. The host sets what each action does.
 */
class LoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding: ViewLoginBinding = ViewLoginBinding.inflate(LayoutInflater.from(context), this)

    fun setOnFacebookClick(onClick: () -> Unit) {
        viewBinding.facebook.setOnClickListener { onClick() }
    }

    fun setOnGoogleClick(onClick: () -> Unit) {
        viewBinding.google.setOnClickListener { onClick() }
    }

    /**
     * The errors of the previous attempt are cleared before onClick runs.
     */
    fun setOnSubmitClick(onClick: () -> Unit) {
        viewBinding.submit.setOnClickListener {
            viewBinding.email.setError(null)
            viewBinding.password.setError(null)
            onClick()
        }
    }

    fun setOnResetPasswordClick(onClick: () -> Unit) {
        viewBinding.resetPassword.setOnClickListener { onClick() }
    }

    fun setOnRegisterClick(onClick: () -> Unit) {
        viewBinding.register.setOnClickListener { onClick() }
    }

    fun setOnCancelClick(onClick: () -> Unit) {
        viewBinding.cancel.setOnClickListener { onClick() }
    }

    fun getEmail(): String = viewBinding.email.getText().orEmpty()

    fun setEmail(email: String) {
        viewBinding.email.setText(email)
    }

    fun getPassword(): String = viewBinding.password.getText().orEmpty()

    fun setEmailError(error: String) {
        viewBinding.email.setError(error)
    }

    fun setPasswordError(error: String) {
        viewBinding.password.setError(error)
    }

    /**
     * Shows the loading state on the button of the sign-in in progress; null ends it on all.
     */
    fun setLoading(type: SignInMethod?) {
        viewBinding.submit.setLoading(type is SignInMethod.EmailSignIn)
        viewBinding.facebook.setLoading(type is SignInMethod.FacebookSignIn)
        viewBinding.google.setLoading(type is SignInMethod.GoogleSignIn)
    }

    fun announceTitle() {
        viewBinding.title.focusForAccessibility()
    }

    /**
     * Empties the fields and their errors and scrolls back to the top, for the next time the form
     * opens.
     */
    fun reset() {
        viewBinding.email.setText("")
        viewBinding.password.setText("")
        viewBinding.email.setError(null)
        viewBinding.password.setError(null)
        viewBinding.scrollView.scrollTo(0, 0)
    }
}
