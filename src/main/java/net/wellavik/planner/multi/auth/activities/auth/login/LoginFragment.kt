/*
 * Runs the login screen from one ViewState stream. Each button calls a LoginActions method, and
 * every state the view model posts comes back through render. render sets the loading buttons and
 * field errors, finishes the activity on success and passes failures to showError. The values and
 * callback from newInstance are the fragment's only link to its host. The Facebook and Google
 * managers are built with the hosting activity and passed into the view model.
 */
package net.wellavik.planner.multi.auth.activities.auth.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.multi.auth.R
import net.wellavik.planner.multi.auth.activities.auth.login.model.LoginError
import net.wellavik.planner.multi.auth.activities.auth.login.model.LoginState
import net.wellavik.planner.multi.auth.activities.auth.login.viewmodel.LoginActions
import net.wellavik.planner.multi.auth.activities.auth.login.viewmodel.LoginViewModel
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.resetpassword.contract.ResetPasswordContract
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The login screen of AuthActivity: email and password, Google and Facebook, and links to the
 * password reset and to registration. A session ends the activity with it as its result, read by
 * AuthResultContract; a social account that has no user here goes on to registration through
 * onRegister, with the account's profile.
 */
class LoginFragment : Fragment(R.layout.auth_login) {

    /**
     * Set only by newInstance and kept in memory, not in the fragment's arguments. A fragment made
     * any other way has all three null, so the reset screen gets an empty map and the register
     * link does nothing.
     */
    private var section: String? = null
    private var customDimensions: Map<String, String>? = null
    private var onRegister: ((UserInfo?, AuthProvider?) -> Unit)? = null

    /**
     * Lazy, so requireActivity() runs on first access and throws if the fragment is not attached.
     * viewModel is first read at the end of onViewCreated, and building it also resolves both
     * managers.
     */
    private val facebookManager: FacebookAuthManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleAuthManager by inject { parametersOf(requireActivity()) }
    private val viewModel: LoginActions by viewModel<LoginViewModel> { parametersOf(facebookManager, googleManager) }

    /**
     * The reset screen hands back the email it sent the mail to, which fills the email field.
     */
    private val resetPassword = registerForActivityResult(ResetPasswordContract()) { email ->
        email?.let { view?.findViewById<GPEditText>(R.id.auth_login_email)?.setText(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = view.findViewById<GPEditText>(R.id.auth_login_email)
        val password = view.findViewById<GPEditText>(R.id.auth_login_password)
        val submit = view.findViewById<GPButton>(R.id.auth_login_submit)
        submit.setOnClickListener {
            // Null field text is sent as an empty string. A bad email or short password comes back
            // later through render as MultipleErrors.
            viewModel.loginWithEmail(email.getText().orEmpty(), password.getText().orEmpty(), section)
        }
        // The keyboard's done action on the password field goes through the same click path as
        // tapping submit.
        password.setOnDoneActionClick { submit.performClick() }
        view.findViewById<GPButton>(R.id.auth_login_google).setOnClickListener { viewModel.loginWithGoogle(requireActivity()) }
        view.findViewById<GPButton>(R.id.auth_login_facebook).setOnClickListener { viewModel.loginWithFacebook(requireActivity()) }
        view.findViewById<TextView>(R.id.auth_login_reset_password).setOnClickListener {
            // The dimensions are copied into a new HashMap for the reset screen; null dimensions
            // give an empty map.
            resetPassword.launch(HashMap(customDimensions.orEmpty()))
        }
        // Both nulls mean a plain registration with no social profile or provider to prefill.
        view.findViewById<TextView>(R.id.auth_login_register).setOnClickListener { onRegister?.invoke(null, null) }
        // Observed with the view's lifecycle, so states stop arriving once the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { render(view, it) })
    }

    /**
     * A null state is a social login the user cancelled: it only ends the loading.
     */
    private fun render(view: View, state: ViewState?) {
        val buttons = mapOf(
            AuthProvider.EMAIL to view.findViewById<GPButton>(R.id.auth_login_submit),
            AuthProvider.GOOGLE to view.findViewById(R.id.auth_login_google),
            AuthProvider.FACEBOOK to view.findViewById(R.id.auth_login_facebook)
        )
        val email = view.findViewById<GPEditText>(R.id.auth_login_email)
        val password = view.findViewById<GPEditText>(R.id.auth_login_password)
        // Only a LoginStarted content yields a provider; every other state, null included, gives
        // null. Example: LoginStarted with GOOGLE turns on the Google button's loading and turns
        // it off on the email and Facebook buttons. Any later state clears all three.
        val started = ((state as? ViewState.Content<*>)?.value as? LoginState.LoginStarted)?.authType
        buttons.forEach { (type, button) -> button.setLoading(type == started) }
        // A new attempt clears the old field errors before its own result can set new ones.
        if (started != null) {
            email.setError(null)
            password.setError(null)
        }
        when (state) {
            is ViewState.Content<*> -> (state.value as? LoginState.LoginSucceeded)?.let { finishWith(it.cookies) }
            is ViewState.MultipleErrors -> state.errors.forEach { error ->
                when (error) {
                    is LoginError.InvalidEmailError -> email.setError(getString(R.string.error_invalid_email))
                    is LoginError.ShortPasswordError -> password.setError(getString(R.string.error_password_min_length))
                }
            }
            is ViewState.Error -> showError(state.error, password)
            else -> Unit
        }
    }

    /**
     * A social account with no user goes to registration, and bad credentials show under the
     * password field. Anything else opens a dialog whose message depends on the error type, with a
     * generic one as the fallback.
     */
    private fun showError(error: Throwable, password: GPEditText) {
        when (error) {
            is LoginError.SocialSignUpRequired -> onRegister?.invoke(error.userInfo, error.authType)
            is AuthenticateUserError.InvalidCredentialsError, is LoginError.AuthenticationError ->
                password.setError(getString(R.string.onboarding_error_authentication))
            else -> requireContext().buildAlertDialog(
                message = when (error) {
                    is LoginError.NetworkError -> R.string.onboarding_error_authentication_failure
                    is ErrorResponse.NoInternet -> R.string.onboarding_error_no_internet
                    else -> R.string.onboarding_error_generic
                },
                buttonPositive = DialogButton(R.string.accept)
            ).show()
        }
    }

    /**
     * The cookie fields are copied into SessionCookies under resultAuthCookies, and
     * resultIsRegister false marks this as a login. requireActivity throws if the fragment is
     * already detached.
     */
    private fun finishWith(cookies: AuthResponse.Cookie) {
        val session = SessionCookies(cookies.phpSessionId, cookies.uc, cookies.userId, cookies.userType)
        requireActivity().apply {
            setResult(Activity.RESULT_OK, Intent().putExtra("resultAuthCookies", session).putExtra("resultIsRegister", false))
            finish()
        }
    }

    companion object {
        /**
         * section is the screen that asked for the login (tracking source); customDimensions go on
         * to the password reset screen; onRegister opens registration, with a social account's
         * profile and provider when one has no user.
         */
        fun newInstance(
            section: String?,
            customDimensions: Map<String, String>?,
            onRegister: (UserInfo?, AuthProvider?) -> Unit
        ) = LoginFragment().apply {
            // Stored before the fragment is added, so they are in place when onViewCreated wires
            // the listeners.
            this.section = section
            this.customDimensions = customDimensions
            this.onRegister = onRegister
        }
    }
}
