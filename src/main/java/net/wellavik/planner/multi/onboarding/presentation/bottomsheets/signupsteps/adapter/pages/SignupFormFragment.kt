/*
 * Runs one signup page: email and password fields, two social sign-in buttons, a legal-conditions
 * label with links and an optional newsletter checkbox. Typed values are posted into the shared
 * SignupForm LiveData, and observers on that data decide whether the main button is enabled. The
 * main button checks the fields locally and then asks the view model to validate the email.
 * View-model state comes back through observeViewModel into showError or handleState, which switch
 * the loading overlay and button spinners through setLoading and applySocialState and, on
 * EmailValidated, call onSubmit. The form, button text and callback are only set by newInstance,
 * so without it the form listeners do nothing and the button text is empty.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.toHtml
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.SignUpStepTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.multi.onboarding.OnboardingColors
import net.wellavik.planner.multi.onboarding.OnboardingStrings
import net.wellavik.planner.multi.onboarding.databinding.OnboardingFormBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeActions
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm

import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SignupFormFragment : Fragment() {

    /**
     * Both managers are resolved lazily with the host activity as a parameter, so their first
     * access must happen while the fragment is attached; building the view model is that first
     * access.
     */
    private val facebookManager: FacebookAuthManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleAuthManager by inject { parametersOf(requireActivity()) }

    /**
     * The view model is built from both managers, so touching viewModel forces both injections.
     */
    private val viewModel: OnboardingHomeViewModel by viewModel<OnboardingHomeViewModel> {
        parametersOf(facebookManager, googleManager)
    }

    private val tracker: TrackingService by inject()

    private val commonsUtils: FeatureFlags by inject()
    /**
     * Both intents are looked up by qualifier name and launched only from the clickable spans in
     * setupLegalLinks.
     */
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))

    /**
     * Set in onCreateView and cleared in onDestroyView, which is why every later view access goes
     * through a safe call.
     */
    private var viewBinding: OnboardingFormBinding? = null
    private var onSubmit: (() -> Unit)? = null
    private var actionButtonText = ""
    private var signupForm: SignupForm? = null
    /**
     * Copied from setLoading together with viewModel.isLoading; it blocks the social buttons and
     * the legal links while a request runs.
     */
    private var isLoading: Boolean = false

    private fun setupViews(views: OnboardingFormBinding) {
        views.submitButton.setSafeOnClickListener {
            // takeIf yields the activity only when not loading, so taps while loading or while
            // detached are dropped. The button named submitButton starts the Facebook login here.
            if (activity?.takeIf { !isLoading } != null) {
                tracker.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);")
                viewModel.loginWithFacebook()
            }
        }
        views.cancelButton.setSafeOnClickListener {
            // The button named cancelButton starts the Google login, under the same loading guard.
            if (activity?.takeIf { !isLoading } != null) {
                tracker.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);")
                viewModel.loginWithGoogle()
            }
        }

        setupEmailField(views)
        setupPasswordField(views)
        // Must run before setupLegalConditions, because the legal text is formatted with the
        // button text set here.
        setupActionButton(views)
        setupLegalConditions(views)
        setupNewsletter(views)

        views.root.context.hideKeyboardWhenTapOutside(views.root)
    }

    private fun setupNewsletter(views: OnboardingFormBinding) {
        // The newsletter footer is shown only when the isMexico flag is true.
        views.footerLayout.visibleOrGone(commonsUtils.isMexico)
        // The observer on form.newsletter writes the value back into this box, so a value set
        // elsewhere in the form also shows here.
        views.secondCheckBox.setOnCheckedChangeListener { _, checked ->
            signupForm?.newsletter?.postValue(checked)
        }
    }

    private fun setupLegalConditions(views: OnboardingFormBinding) {
        // Example: outside the UK with legacy preferences disabled, the box is shown and starts
        // unchecked; in every other case it is hidden and starts checked.
        val isPremiumFreemium =
            commonsUtils.isUnitedKingdom.not() && commonsUtils.breakerLegacyPreferencesEnabled.not()
        views.checkBox.visibleOrGone(isPremiumFreemium)
        views.checkBox.setChecked(isPremiumFreemium.not())

        setupLegalLinks(views.helperText)
    }

    private fun setupEmailField(views: OnboardingFormBinding) {
        // postValue hands the value to the main thread later, so the observers in observeViewModel
        // see it after this listener returns.
        views.editText.setOnTextChanged { emailInput ->
            signupForm?.email?.postValue(emailInput)
        }
    }

    private fun setupPasswordField(views: OnboardingFormBinding) {
        views.secondEditText.setOnTextChanged { passwordInput ->
            signupForm?.password?.postValue(passwordInput)
        }
    }

    private fun setupActionButton(views: OnboardingFormBinding) {
        views.button.text = actionButtonText
        views.button.setSafeOnClickListener {
            // The email goes to the view model only after local checks pass; a failed check tracks
            // a submit error tagged with the current auth type name.
            if (validateForm(views)) {
                viewModel.validateEmail(views.editText.getText() ?: "")
            } else {
                tracker.trackEvent(
                    SignUpStepTracking.SubmitTracking.submitErrorEvent(viewModel.authType.name())
                )
            }
        }
        // Gives the button its starting state from whatever the form already holds.
        updateActionButtonEnabled()
    }

    private fun updateActionButtonEnabled() {
        signupForm?.let {
            (viewBinding?.button)?.isEnabled =
                !it.email.value.isNullOrEmpty() && !it.password.value.isNullOrEmpty()
        }
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // added again for the next view.
        signupForm?.let { form ->
            listOf(
                form.email,
                form.password
            ).forEach {
                it.observe(viewLifecycleOwner) {
                    updateActionButtonEnabled()
                }
            }

            form.newsletter.observe(viewLifecycleOwner) {
                viewBinding?.secondCheckBox?.setChecked(it)
            }
        }

        // MultipleErrors shows only its first error, Content that is not a CountryEvent is
        // ignored, and any other state clears loading and every spinner.
        viewModel.getViewState().observe(viewLifecycleOwner) {
            when (it) {
                is ViewState.Error -> showError(it.error)
                is ViewState.MultipleErrors -> {
                    it.errors.firstOrNull()
                        ?.let(::showError)
                }

                is ViewState.Content<*> -> (it.value as? CountryEvent)?.let { countryEvent ->
                    handleState(countryEvent)
                }

                else -> {
                    setLoading(false)
                    applySocialState(null)
                }
            }
        }
    }

    private fun handleState(countryEvent: CountryEvent) {
        when (countryEvent) {
            is CountryEvent.EmailValidated -> {
                // onSubmit may be null, in which case a validated email leads nowhere from this
                // page.
                onSubmit?.invoke()
            }

            is CountryEvent.WaitingAuth -> {
                // Turns loading on and puts the spinner on the button that matches the auth type.
                applySocialState(countryEvent.authType)
            }

            is CountryEvent.EmailValidating, is CountryEvent.RegistrationLoading -> {
                // setLoading does not touch the main button, so its spinner is switched on
                // separately.
                setLoading(true)
                viewBinding?.button?.setLoading(true)
            }

            is CountryEvent.SocialAccountNotRegistered -> {
                val socialInfo = countryEvent.userInfo
                val signInMethod = countryEvent.authType
                when (signInMethod) {
                    is SignInMethod.GoogleSignIn.GoogleSignInWithFlag -> {
                        // One Tap sign-ins with the login flag are tracked under LoginTracking,
                        // others under SignUpTracking, with the same label.
                        val eventName = if (signInMethod.isEnabled()) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else null
                        // With the flag enabled the LoginTracking event is sent; when it is
                        // disabled, eventName is null and the SignUpTracking event is sent
                        // instead.
                        tracker.trackEvent(
                            eventName
                                ?: "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);",
                        )
                    }

                    else -> Unit
                }

                // When the view is already gone the profile is not shown, but loading is still
                // reset below.
                viewBinding?.let { views ->
                    bindSocialSignin(views, socialInfo, signInMethod)
                    fillUserInfo(views, socialInfo)
                }
                applySocialState(null)
            }

            else -> Unit
        }
    }

    private fun bindSocialSignin(
        views: OnboardingFormBinding,
        socialInfo: UserInfo,
        signInMethod: SignInMethod
    ) {
        views.avatarImage.loadUrl(socialInfo.avatar)
        // Facebook and any Google sign-in get a provider hint; any other method leaves the title
        // empty.
        views.titleView.text = when (signInMethod) {
            SignInMethod.FacebookSignIn -> getString(OnboardingStrings.provider_facebook_hint)

            is SignInMethod.GoogleSignIn -> getString(OnboardingStrings.provider_google_hint)

            else -> null
        }
        // Replaces the input form with the social profile block.
        views.contentLayout.visible()
        views.formLayout.gone()
    }

    private fun fillUserInfo(views: OnboardingFormBinding, socialInfo: UserInfo) {
        views.editText.setText(socialInfo.email)
        // The email is taken from the social account and the password is cleared so the user
        // enters a new one.
        views.secondEditText.setText("")
    }

    private fun showError(it: Throwable) {
        // Every error first stops loading and all spinners. Types not listed below, including
        // GoogleSignInError, show nothing more.
        applySocialState(null)
        when (it) {
            is OnboardingError.EmptyEmailError -> viewBinding?.editText?.setError(
                getString(OnboardingStrings.form_error_noEmail_message)
            )

            is OnboardingError.ShortPasswordError -> viewBinding?.secondEditText?.setError(
                getString(OnboardingStrings.form_error_shortPassword_message)
            )

            is OnboardingError.EmailTakenError -> viewBinding?.editText?.setError(
                getString(OnboardingStrings.form_error_emailTaken_message)
            )

            is OnboardingError.EmailValidationError -> {
                // The negative button has an empty listener, so both buttons only close the
                // dialog.
                context?.buildAlertDialog(
                    title = OnboardingStrings.form_error_emailWithSpaces_title,
                    buttonPositive = DialogButton(OnboardingStrings.button_accept),
                    buttonNegative = DialogButton(OnboardingStrings.button_cancel,
                        DialogInterface.OnClickListener { _, _ -> }),
                )?.show()
            }

            is OnboardingError.GoogleSignInError -> Unit

            is ErrorResponse.NoInternet -> context?.buildAlertDialog(
                title = OnboardingStrings.connectionError_description,
                buttonNegative = DialogButton(OnboardingStrings.button_accept)
            )?.show()

            is OnboardingError.EmailInvalidError,
            is ErrorResponse.Unexpected -> context?.buildAlertDialog(
                title = OnboardingStrings.error_try_again,
                buttonNegative = DialogButton(OnboardingStrings.button_accept)
            )?.show()
        }
    }

    /**
     * Shows or hides the overlay, hides the keyboard only when loading starts, and stores the flag
     * on both the view model and the fragment; the flags are updated even when the view is gone.
     */
    private fun setLoading(isLoading: Boolean) {
        viewBinding?.let { views ->
            views.loadingView.visibleOrGone(isLoading)
            context?.let {
                if (isLoading) {
                    it.hideKeyboard(views.root)
                }
            }
        }
        viewModel.isLoading = isLoading
        this.isLoading = isLoading
    }

    /**
     * Null means idle: loading off and all three spinners off. For example Facebook spins only
     * submitButton, any GoogleSignIn subtype spins only cancelButton, and EmailSignIn spins only
     * the main button.
     */
    private fun applySocialState(signInMethod: SignInMethod?) {
        setLoading(signInMethod != null)
        viewBinding?.let { views ->
            views.submitButton.setLoading(signInMethod == SignInMethod.FacebookSignIn)
            views.cancelButton.setLoading(signInMethod is SignInMethod.GoogleSignIn)
            views.button.setLoading(signInMethod == SignInMethod.EmailSignIn)
        }
    }

    // Makes the "terms:" and "privacy:" links of the label clickable and tints the whole text
    private fun setupLegalLinks(view: TextView) {
        val context = view.context
        // The button text is passed as a format argument, which is why the button text must
        // already be set.
        val htmlString = context.getString(
            OnboardingStrings.form_legalConditions_text,
            viewBinding?.button?.text
        )
        // Jsoup reads the raw HTML to find anchors and their href values, while the spannable
        // holds the rendered text with the tags stripped, so link positions are found by searching
        // that text.
        val doc = Jsoup.parse(htmlString)
        val links = doc.select("a[href]")
        val spannable = SpannableStringBuilder(htmlString.toHtml().toString())

        links.forEach { link ->
            val href = link.attributes().get("href")
            // The anchor's first child node is taken as its visible text; indexOf matches the
            // first place that text occurs in the rendered string.
            val text = link.childNode(0).toString()
            spannable.toString().indexOf(text).let { indexStart ->
                val indexEnd = indexStart + text.length

                val clickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }

                    override fun onClick(view: View) {
                        // Only the "terms:" and "privacy:" hrefs open anything, and taps are
                        // ignored while loading.
                        when (href) {
                            "terms:" -> this@SignupFormFragment.takeIf { !isLoading }
                                ?.startActivity(legalTermsIntent)

                            "privacy:" -> this@SignupFormFragment.takeIf { !isLoading }
                                ?.startActivity(privacyPolicyIntent)
                        }
                    }
                }
                spannable.setSpan(clickableSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        // The tint covers the whole text, links included, and is added after the link spans.
        spannable.setSpan(
            ForegroundColorSpan(context.color(OnboardingColors.legalConditionsText)),
            0,
            spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        view.text = spannable
        // A transparent highlight hides the tap flash on links.
        view.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpans would never receive clicks.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Checks run in order and stop at the first failure, so at most one field gets an error. A
     * null password counts as length 0, and a 6-character password passes.
     */
    private fun validateForm(views: OnboardingFormBinding): Boolean {
        return when {
            views.editText.getText().isNullOrEmpty() -> {
                views.editText.setError(views.editText.context.getString(OnboardingStrings.form_error_noEmail_message))
                false
            }

            (views.secondEditText.getText()?.length ?: 0) < 6 -> {
                views.secondEditText.setError(views.secondEditText.context.getString(OnboardingStrings.form_error_shortPassword_message))
                false
            }

            else -> true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager attaches the returned root itself.
        return OnboardingFormBinding.inflate(inflater, container, false).also { viewBinding = it }.root
    }

    override fun onDestroyView() {
        // Clearing the binding keeps views from being reached after the view is destroyed; the
        // callbacks above then skip their work.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and listeners are set up before the observers, so LiveData values delivered on
        // observe already find the controls wired.
        viewBinding?.let(::setupViews)
        observeViewModel()
    }

    companion object {
        /**
         * Stores the button text, shared form and submit callback directly in fields of the new
         * fragment.
         */
        fun newInstance(
            actionButtonText: String,
            signupForm: SignupForm,
            onSubmit: (() -> Unit)?
        ): SignupFormFragment = SignupFormFragment().apply {
            this.actionButtonText = actionButtonText
            this.signupForm = signupForm
            this.onSubmit = onSubmit
        }
    }
}
