/*
 * Holds the first sign-up step: it inflates its layout into itself, gathers a name, email,
 * password and role choice, and checks them when Next is tapped. The host wires the Next and
 * Cancel buttons by calling their setters, and it must keep the role id up to date through
 * setSelectedRoleId. The login link is wired in init but reads onLoginClicked only at click time,
 * so that callback can be set later. The checks run in a fixed order and stop at the first field
 * that fails, and Next's callback runs only when every field passes.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.accessibility.extensions.setAccessibilityClassName
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.styleWithBold
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.ViewRegisterStep1Binding
import net.wellavik.planner.multi.onboarding.presentation.views.accessibility.AccessibilityFocusable
import org.koin.core.KoinComponent
import org.koin.core.inject

class RegisterStep1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent, AccessibilityFocusable<ViewRegisterStep1Binding> {

    /**
     * Inflated with this view as parent, so the layout is attached here; it is declared before
     * init because init reads it and Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    override val viewBinding = ViewRegisterStep1Binding.inflate(LayoutInflater.from(context), this)

    override val accessibilityTitle: View
        get() = viewBinding.title

    private val flagSystemManager by inject<FeatureFlags>()

    /**
     * Lazy, so the flag value is read the first time a name is validated and then stays fixed for
     * the life of this view.
     */
    private val nameMinLength: Int by lazy {
        flagSystemManager.remoteConfigInt
    }
    private val passwordMinLength = 6

    /**
     * Nothing inside this view fills this from the dropdown; if the host never calls
     * setSelectedRoleId, role validation keeps failing.
     */
    private var selectedRoleId: String? = null

    private var onNextClicked: (() -> Unit)? = null
    private var onLoginClicked: (() -> Unit)? = null
    private var onCancelClicked: (() -> Unit)? = null

    /**
     * First is the dropdown's top label, second its placeholder, as applied in setRoleHint.
     */
    private var roleHint: Pair<String, String> = Pair("", "")

    init {
        setupLoginLink()

        // Pressing done on the password field opens the role dropdown by simulating a tap on it.
        viewBinding.etPassword1.setOnDoneActionClick {
            viewBinding.role.performClick()
        }

        // When the flag is enabled, the role dropdown is moved to index 2 of its parent.
        val roleView = viewBinding.role
        val parent = roleView.parent as? ViewGroup
        // addView at index 2 needs the parent to hold at least two other children after the
        // removal; otherwise Android throws an IndexOutOfBoundsException.
        if (parent != null && flagSystemManager.onboardingRoleAsFirstInputEnabled) {
            parent.removeView(roleView)
            parent.addView(roleView, 2)
        }
    }

    fun getOnCancelClicked(): (() -> Unit)? {
        return onCancelClicked
    }

    fun getOnLoginClicked(): (() -> Unit)? {
        return onLoginClicked
    }

    fun getOnNextClicked(): (() -> Unit)? {
        return onNextClicked
    }

    // Name Field
    fun getName(): String {
        // Trimmed before length checks, so "  Jo " counts as 2 characters; email and password are
        // returned untrimmed.
        return viewBinding.etName1.getText()?.trim().orEmpty()
    }

    fun setName(value: String) {
        viewBinding.etName1.setText(value)
    }

    // Email Field
    fun getEmail(): String {
        return viewBinding.etEmail1.getText().orEmpty()
    }

    fun setEmail(value: String) {
        viewBinding.etEmail1.setText(value)
    }

    fun getEmailError(): String {
        return viewBinding.etEmail1.getError().orEmpty()
    }

    fun setEmailError(value: String) {
        viewBinding.etEmail1.setError(value)
    }

    // Password Field
    fun getPassword(): String {
        return viewBinding.etPassword1.getText().orEmpty()
    }

    fun setPassword(value: String) {
        viewBinding.etPassword1.setText(value)
    }

    // Role Field (dropdown)
    fun getSelectedRoleId(): String? {
        return selectedRoleId
    }

    fun setSelectedRoleId(value: String?) {
        selectedRoleId = value
    }

    fun getRoleDropDown(): PickerMode? {
        return viewBinding.role.getPickerMode()
    }

    fun setRoleDropDown(roleDropDown: PickerMode?) {
        viewBinding.role.setPickerMode(roleDropDown)
    }

    fun getRoleHint(): Pair<String, String> {
        return roleHint
    }

    fun setRoleHint(value: Pair<String, String>) {
        roleHint = value
        viewBinding.role.setTopLabel(value.first)
        viewBinding.role.setPlaceHolder(value.second)
    }

    fun setOnCancelClicked(onCancel: (() -> Unit)?) {
        onCancelClicked = onCancel
        // Each call replaces the listener; the form is cleared before the callback runs, so the
        // callback sees empty fields.
        viewBinding.cancel.setOnClickListener {
            clearForm()
            onCancelClicked?.invoke()
        }
    }

    fun setOnLoginClicked(onLogin: (() -> Unit)?) {
        onLoginClicked = onLogin
    }

    fun setOnNextClicked(onNext: (() -> Unit)?) {
        onNextClicked = onNext
        // If a check fails, the form scrolls to the bottom instead of invoking the callback, and
        // the failing field's error text stays shown.
        viewBinding.btnNext1.setSafeOnClickListener {
            if (getValidFieldsStep1()) {
                onNextClicked?.invoke()
                return@setSafeOnClickListener
            }

            scrollToBottom()
        }
    }

    /**
     * Of the error texts, only the password's is reset here; the name, email and role errors stay
     * until the next validation.
     */
    fun clearForm() {
        setName("")
        setEmail("")
        setPassword("")
        viewBinding.etPassword1.setError(null)
        setSelectedRoleId(null)
    }

    fun scrollToBottom() {
        viewBinding.scrollView1.let { scrollView ->
            scrollView.post {
                // Posting delays the scroll until after the pending layout pass, so it uses the
                // measured bottom.
                scrollView.smoothScrollTo(0, scrollView.bottom)
            }
        }
    }

    fun scrollToTop() {
        viewBinding.scrollView1.scrollTo(0, 0)
    }

    fun showLoading() {
        viewBinding.btnNext1.setLoading(true)
    }

    fun hideLoading() {
        viewBinding.btnNext1.setLoading(false)
    }

    fun announceTitle() {
        focusForAccessibility()
        viewBinding.playAccessibilityTitleForm()
    }

    // region Sign in link

    private fun setupLoginLink() {
        val signInPhrase = context.getString(R.string.onboarding_btn_login)
        // The prompt is formatted with the sign-in phrase inside it, and styleWithBold is given
        // the same phrase so it can mark that part of the text.
        val loginText = context.getString(R.string.onboarding_login_question, signInPhrase)
        val tvSignIn = viewBinding.btnLogin1
        tvSignIn.styleWithBold(
            loginText,
            signInPhrase,
            R.color.login_link_text,
            R.style.login_link_text
        )

        tvSignIn.setOnClickListener {
            onLoginClicked?.invoke()
        }

        // Accessibility services report this text view as a button.
        tvSignIn.setAccessibilityClassName(Button::class.java.simpleName)
    }

    // endregion

    // region Validations

    private fun getValidFieldsStep1(): Boolean {
        // Only the first failing field gets its error set and an announcement; fields after it
        // keep whatever error they showed before.
        if (!getValidName()) {
            viewBinding.etName1.announceForAccessibility(context.getString(R.string.error))
            return false
        }

        if (!getValidEmail()) {
            viewBinding.etEmail1.announceForAccessibility(context.getString(R.string.error))
            return false
        }

        if (!getValidPassword()) {
            viewBinding.etPassword1.announceForAccessibility(context.getString(R.string.error))
            return false
        }

        // The role dropdown shows its error text but gets no error announcement.
        if (!getValidRole()) {
            return false
        }

        return true
    }

    private fun getValidName(): Boolean {
        val currentName = getName()
        // For example, with nameMinLength 3 the input "  Jo " trims to "Jo", whose length of 2
        // sets the error; "Joe" passes.
        val isValid = currentName.length >= nameMinLength
        viewBinding.etName1.setError(if (isValid) null else {
            context.getString(R.string.error_name_min_length, nameMinLength)
        })
        return isValid
    }

    private fun getValidEmail(): Boolean {
        val email = getEmail()
        val isValid = email.isValidEmail()
        viewBinding.etEmail1.setError(if (isValid) null else {
            context.getString(R.string.error_invalid_email)
        })
        return isValid
    }

    private fun getValidPassword(): Boolean {
        val password = getPassword()
        // "abcde" (5 characters) fails against the minimum of 6, and "abcdef" passes; spaces count
        // toward the length.
        val isValid = password.length >= passwordMinLength
        viewBinding.etPassword1.setError(if (isValid) null else {
            context.getString(R.string.error_password_min_length)
        })
        return isValid
    }

    private fun getValidRole(): Boolean {
        // Any non-null id passes, including an empty string; only null shows the select-role
        // error.
        val isValid = selectedRoleId != null
        viewBinding.role.setError(if (isValid) null else {
            context.getString(R.string.error_select_role)
        })
        return isValid
    }

    // endregion
}
