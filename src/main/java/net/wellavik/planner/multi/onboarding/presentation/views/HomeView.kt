package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import net.wellavik.libraries.accessibility.extensions.setAccessibilityClassName
import net.wellavik.libraries.android.extensions.styleWithBold
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.ViewHomeBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod

/**
 * Home of the onboarding: sign in or up with Facebook, Google or email, or open the login form.
 * The host sets what each button does.
 */
class HomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewBinding: ViewHomeBinding = ViewHomeBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        val loginPhrase = context.getString(R.string.onboarding_btn_login)
        viewBinding.login.styleWithBold(
            context.getString(R.string.onboarding_login_question, loginPhrase),
            loginPhrase,
            R.color.login_link_text,
            R.style.login_link_text
        )
        viewBinding.login.setAccessibilityClassName(Button::class.java.simpleName)
    }

    fun setOnFacebookClick(onClick: () -> Unit) {
        viewBinding.facebook.setOnClickListener { onClick() }
    }

    fun setOnGoogleClick(onClick: () -> Unit) {
        viewBinding.google.setOnClickListener { onClick() }
    }

    fun setOnEmailClick(onClick: () -> Unit) {
        viewBinding.email.setOnClickListener { onClick() }
    }

    fun setOnLoginClick(onClick: () -> Unit) {
        viewBinding.login.setOnClickListener { onClick() }
    }

    /**
     * Shows the loading state on the button of the sign-in in progress; null ends it on all.
     */
    fun setLoading(type: SignInMethod?) {
        viewBinding.facebook.setLoading(type is SignInMethod.FacebookSignIn)
        viewBinding.google.setLoading(type is SignInMethod.GoogleSignIn)
        viewBinding.email.setLoading(type is SignInMethod.EmailSignIn)
    }
}
