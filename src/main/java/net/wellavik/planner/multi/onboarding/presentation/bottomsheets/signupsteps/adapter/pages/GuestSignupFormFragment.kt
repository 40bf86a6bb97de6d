/*
 * Drives one guest signup step: it collects name, email, password, birth date and city into a
 * shared SignupForm, or prefills them from a Facebook or Google account. Input listeners post each
 * value into the form's LiveData, and observers recompute whether the submit button is enabled.
 * Submitting runs local checks and then asks the view model to validate the email. View-model
 * results arrive as ViewState values; CountryEvent content is routed through handleViewEvent, and
 * errors go to showError. The loading flag set by setLoading and applyState blocks social sign-in
 * buttons and legal links while a request is running.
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
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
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
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.SignUpStepTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.multi.onboarding.OnboardingColors
import net.wellavik.planner.multi.onboarding.OnboardingStrings
import net.wellavik.planner.multi.onboarding.databinding.OnboardingProfileStepBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.jsoup.Jsoup
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GuestSignupFormFragment : Fragment() {

    /**
     * Lazy so that requireActivity() is only called on first use, which happens after the fragment
     * is attached.
     */
    private val facebookManager by lazy {
        get<FacebookAuthManager> { parametersOf(requireActivity()) }
    }

    private val googleManager by lazy {
        get<GoogleAuthManager> { parametersOf(requireActivity()) }
    }

    /**
     * Receives both auth managers as Koin parameters, so the first access also resolves the two
     * lazy managers above.
     */
    private val viewModel: OnboardingHomeViewModel by lazy {
        getViewModel<OnboardingHomeViewModel> { parametersOf(facebookManager, googleManager) }
    }

    private val trackingUtils: TrackingService by lazy { get() }

    private val commonsUtils: FeatureFlags by lazy { get() }

    private val legalTermsIntent by lazy { get<Intent>(named("legalTermsIntent")) }

    private val privacyPolicyIntent by lazy { get<Intent>(named("privacyPolicyIntent")) }

    /**
     * Non-null only between onCreateView and onDestroyView; every later use goes through a safe
     * call.
     */
    private var binding: OnboardingProfileStepBinding? = null

    /**
     * Mirrors the value last passed to setLoading. Social buttons and legal links ignore taps
     * while it is true.
     */
    private var loading: Boolean = false

    /**
     * Set only through Factory.create. While it is null, input listeners post nothing and
     * updateSubmitEnabled leaves the button untouched.
     */
    private var signupForm: SignupForm? = null

    /**
     * Invoked when the view model reports EmailValidated.
     */
    private var onComplete: (() -> Unit)? = null

    /**
     * Prefills name and email from the social account. It blanks the password, then clears both
     * dropdowns and rebinds their picker modes.
     */
    private fun bindUserInfo(
        binding: OnboardingProfileStepBinding,
        info: UserInfo
    ) = binding.run {
        inputField.setText(info.name)
        textInput.setText(info.email)
        secondaryInput.setText("")
        firstDropDown.clear()
        bindDatePicker(binding)
        secondDropDown.clear()
        bindCityPicker(binding)
    }

    /**
     * Replaces the form with the account avatar and a provider label. A sign-in method other than
     * Facebook or Google leaves the label empty.
     */
    private fun showSocialSignin(
        binding: OnboardingProfileStepBinding,
        info: UserInfo,
        signInMethod: SignInMethod
    ) = binding.run {
        avatarImage.loadUrl(info.avatar)
        val labelRes = when (signInMethod) {
            SignInMethod.FacebookSignIn -> OnboardingStrings.facebookSignInLabel
            is SignInMethod.GoogleSignIn -> OnboardingStrings.googleSignInLabel
            else -> null
        }
        imageLabel.text = labelRes?.let { getString(it) }
        imageContainer.visible()
        formContainer.gone()
    }

    /**
     * Calls applyState(null) first to clear every spinner and the overlay. It then shows the error
     * on the matching field, or in a dialog for validation, network and unexpected errors. A
     * Google sign-in error shows nothing.
     */
    private fun showError(error: Throwable) {
        applyState(null)
        when (error) {
            is OnboardingError.EmptyEmailError -> binding?.textInput?.setError(
                getString(OnboardingStrings.emptyEmailError))

            is OnboardingError.ShortPasswordError -> binding?.secondaryInput?.setError(
                getString(OnboardingStrings.shortPasswordError))

            is OnboardingError.EmailTakenError -> binding?.textInput?.setError(
                getString(OnboardingStrings.emailTakenError))

            is OnboardingError.EmailValidationError -> context?.buildAlertDialog(
                message = OnboardingStrings.errorMessage,
                buttonNegative = DialogButton(textId = OnboardingStrings.dismissText),
                buttonPositive = DialogButton(
                    textId = OnboardingStrings.confirmText,
                    listener = NoOpClickListener
                )
            )?.show()

            is OnboardingError.GoogleSignInError -> Unit

            is ErrorResponse.NoInternet -> context?.buildAlertDialog(
                message = OnboardingStrings.noInternetError,
                buttonPositive = DialogButton(textId = OnboardingStrings.dismissText)
            )?.show()

            is OnboardingError.EmailInvalidError, is ErrorResponse.Unexpected -> context?.buildAlertDialog(
                message = OnboardingStrings.unexpectedError,
                buttonPositive = DialogButton(textId = OnboardingStrings.dismissText)
            )?.show()
        }
    }

    /**
     * A SocialAccountNotRegistered event is tracked only when its auth type is
     * GoogleSignInWithFlag; isEnabled() chooses between the two event strings. It then swaps in
     * the account view, prefills the form and clears loading. CountriesReceived is handled only
     * when the form has a country holder.
     */
    private fun handleViewEvent(event: CountryEvent) {
        when (event) {
            is CountryEvent.WaitingAuth -> applyState(event.authType)
            is CountryEvent.SocialAccountNotRegistered -> {
                (event.authType as? SignInMethod.GoogleSignIn.GoogleSignInWithFlag)?.also {
                    val trackingId = if (it.isEnabled()) {
                        "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    } else {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    }
                    trackingUtils.trackEvent(trackingId)
                }
                binding?.run {
                    showSocialSignin(this, event.userInfo, event.authType)
                    bindUserInfo(this, event.userInfo)
                }
                applyState(null)
            }

            is CountryEvent.EmailValidated -> onComplete?.invoke()

            is CountryEvent.CountriesReceived -> signupForm?.country?.also { ref ->
                selectCountryById(ref, event.countries)
            }

            is CountryEvent.EmailValidating, is CountryEvent.RegistrationLoading -> {
                // Shows the overlay and the submit spinner without changing the social buttons.
                setLoading(true)
                binding?.actionButton?.setLoading(true)
            }
            else -> Unit
        }
    }

    /**
     * On tap, a valid form starts email validation. The EmailValidated result then completes the
     * step through onComplete. An invalid form only sends an error event tagged with the current
     * auth type's name.
     */
    private fun bindSubmitButton(binding: OnboardingProfileStepBinding) = binding.actionButton
        .run {
            setSafeOnClickListener {
                val valid = validateForm(binding)
                if (valid) {
                    viewModel.validateEmail(binding.textInput.getText().orEmpty())
                } else {
                    val trackingId = SignUpStepTracking.SubmitTracking.submitErrorEvent(
                        viewModel.authType.name()
                    )
                    trackingUtils.trackEvent(trackingId)
                }
            }
            // Sets the initial enabled state before any field observer has fired.
            updateSubmitEnabled()
        }

    /**
     * The picker reports epoch millis, which are turned into a Date and posted to the form.
     */
    private fun bindDatePicker(binding: OnboardingProfileStepBinding) {
        binding.firstDropDown.setPickerMode(
            PickerMode.Date(1, onDateSelected = { millis: Long ->
                val date = Calendar.getInstance().apply { timeInMillis = millis }.time
                signupForm?.birthDate?.postValue(date)
                updateSubmitEnabled()
            })
        )
    }

    private fun bindEmailInput(binding: OnboardingProfileStepBinding) {
        binding.textInput.setOnTextChanged { value ->
            signupForm?.email?.postValue(value)
        }
    }

    /**
     * When the checkbox is hidden it is preset to checked; when it is shown it starts unchecked.
     */
    private fun bindLegalConditions(binding: OnboardingProfileStepBinding) {
        // This is false when either isUnitedKingdom or breakerLegacyPreferencesEnabled is on, and
        // true otherwise.
        val showLegalConditions = false
            .takeIf { commonsUtils.isUnitedKingdom || commonsUtils.breakerLegacyPreferencesEnabled }
            ?: true
        binding.firstCheckBox.visibleOrGone(showLegalConditions)
        binding.firstCheckBox.apply { isChecked = !showLegalConditions }
        binding.checkBoxLabel.run(::applyLinkedText)
    }

    /**
     * The UK gets its own top label and placeholder. Elsewhere, both use the same fallback string.
     */
    private fun bindCityPicker(binding: OnboardingProfileStepBinding) = binding.secondDropDown
        .run {
            setTopLabel(
                getString(
                    OnboardingStrings.cityTopLabel.takeIf {
                        commonsUtils.isUnitedKingdom
                    } ?: OnboardingStrings.cityFallbackLabel
                )
            )
            setPlaceHolder(
                getString(
                    OnboardingStrings.cityPlaceholder.takeIf {
                        commonsUtils.isUnitedKingdom
                    } ?: OnboardingStrings.cityFallbackLabel
                )
            )
            setPickerMode(
                PickerMode.Custom {
                    // Searches cities within the selected country, passing an empty id when no
                    // country is set. The chosen city is posted to the form, and the city observer
                    // writes its description into this dropdown.
                    CitySearchDialog.launch(
                        signupForm?.country?.value?.id.orEmpty(),
                        { city -> signupForm?.city?.postValue(city) }
                    ).show(childFragmentManager, "javaClass")
                }
            )
        }

    private fun bindNameInput(binding: OnboardingProfileStepBinding) {
        binding.inputField.setOnTextChanged { value ->
            signupForm?.userName?.postValue(value)
        }
    }

    /**
     * The newsletter row is shown only for Canada, but the listener is attached in every case.
     */
    private fun bindNewsletterOptIn(binding: OnboardingProfileStepBinding) = binding.run {
        checkBoxContainer.visibleOrGone(commonsUtils.isCanada)
        secondCheckBox.setOnCheckedChangeListener { _, isChecked ->
            signupForm?.newsletter?.postValue(isChecked)
        }
    }

    private fun bindPasswordInput(binding: OnboardingProfileStepBinding) = binding
        .secondaryInput.setOnTextChanged { value ->
            signupForm?.password?.postValue(value)
        }

    /**
     * The legal string is formatted with the submit button's label and parsed with Jsoup only to
     * list its anchors. The text shown comes from the HTML-to-Spanned conversion. Each anchor's
     * first text node is found by its first occurrence in that plain text and gets a clickable
     * span. For example, link text "Terms" at offset 20 is spanned over 20 to 25.
     */
    private fun applyLinkedText(view: TextView) {
        val htmlText = view.context.getString(OnboardingStrings.legalTextWithLinks, binding?.actionButton?.text)
        val doc = Jsoup.parse(htmlText)
        val spans = doc.select("a[href]")
        val html = htmlText.toHtml().toString()
        val spannable = SpannableStringBuilder(html)
        spans.forEach { el ->
            val href = el.attributes().get("href")
            val text = el.childNode(0).toString()
            val start = spannable.toString().indexOf(text, 0)
            val end = start + text.length
            // Links in the legal text use "terms:" and "privacy:" as their href
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    when (href) {
                        "terms:" -> if (!loading) {
                            startActivity(legalTermsIntent)
                        }

                        "privacy:" -> if (!loading) {
                            startActivity(privacyPolicyIntent)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }
            spannable.setSpan(
                clickableSpan,
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        spannable.setSpan(
            ForegroundColorSpan(view.context.color(OnboardingColors.legalTextColor)),
            0,
            spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view.text = spannable
        // Stops the tapped link from being highlighted with a background.
        view.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod, taps never reach the ClickableSpan handlers.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Both social buttons need an attached activity and no running request before they track the
     * tap and start the view model's login.
     */
    private fun bindViews(binding: OnboardingProfileStepBinding) {
        binding.firstActionButton.setSafeOnClickListener {
            if (activity != null && !loading) {
                val trackingId =
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);"
                trackingUtils.trackEvent(trackingId)
                viewModel.loginWithFacebook()
            }
        }
        binding.secondActionButton.setSafeOnClickListener {
            if (activity != null && !loading) {
                val trackingId =
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);"
                trackingUtils.trackEvent(trackingId)
                viewModel.loginWithGoogle()
            }
        }
        bindNameInput(binding)
        bindEmailInput(binding)
        bindPasswordInput(binding)
        bindDatePicker(binding)
        bindCityPicker(binding)
        bindSubmitButton(binding)
        bindLegalConditions(binding)
        bindNewsletterOptIn(binding)
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    /**
     * Picks the country whose id matches the string resource. With no match it posts null, which
     * keeps the submit button disabled.
     */
    private fun selectCountryById(
        countryLiveData: MutableLiveData<Country>,
        countries: List<Country>,
    ) {
        val countryId = getString(OnboardingStrings.countryIdKey)
        val country = countries.firstOrNull { it.id == countryId }
        countryLiveData.postValue(country)
    }

    /**
     * A null method clears all loading. Otherwise only the button for that method shows a spinner,
     * and any Google variant counts as Google.
     */
    private fun applyState(signInMethod: SignInMethod?) {
        setLoading(signInMethod != null)
        binding?.run {
            firstActionButton.setLoading(signInMethod == SignInMethod.FacebookSignIn)
            secondActionButton.setLoading(signInMethod is SignInMethod.GoogleSignIn)
            actionButton.setLoading(signInMethod == SignInMethod.EmailSignIn)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding?.run {
            loadingView.visibleOrGone(isLoading)
            // The keyboard is hidden only when loading starts, never when it ends.
            this@GuestSignupFormFragment.context?.takeIf { isLoading }?.hideKeyboard(root)
        }
        viewModel.isLoading = isLoading
        loading = isLoading
    }

    /**
     * Any change to the five basic fields re-runs the submit check. A city change also updates the
     * dropdown text. The second run is a plain call on the nullable result, so the view-state
     * observer is registered even when no form is set.
     */
    private fun observeViewModel() = signupForm?.run {
        listOf(userName, email, password, birthDate, country)
            .forEach { ref ->
                ref.observe(viewLifecycleOwner) {
                    updateSubmitEnabled()
                }
            }
        city.observe(viewLifecycleOwner) { city ->
            updateSubmitEnabled()
            binding?.secondDropDown?.setText(city?.desc)
        }
    }.run {
        viewModel.getViewState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error -> showError(state.error)
                is ViewState.MultipleErrors -> state.errors.firstOrNull()?.also(::showError)
                is ViewState.Content<*> -> (state.value as? CountryEvent)?.also(::handleViewEvent)
                else -> {
                    // Any other state clears the overlay and every button spinner.
                    setLoading(false)
                    applyState(null)
                }
            }
        }
    }

    /**
     * Enabled only when name, email and password are non-empty and birth date, country and city
     * are all set. An empty string counts as missing.
     */
    private fun updateSubmitEnabled() = signupForm?.run {
        binding?.actionButton?.isEnabled =
            userName.value.isNullOrEmpty().not() &&
                email.value.isNullOrEmpty().not() &&
                password.value.isNullOrEmpty().not() &&
                birthDate.value != null &&
                country.value != null &&
                city.value != null
    }

    /**
     * Checks run in order and stop at the first failure, so at most one field shows an error.
     * Missing text counts as length 0. The name must reach the configured minimum length, and the
     * password must have at least six characters.
     */
    private fun validateForm(binding: OnboardingProfileStepBinding): Boolean {
        val minNameLength = commonsUtils.remoteConfigInt
        with(binding) {
            if ((inputField.getText()?.length ?: 0) < minNameLength) {
                inputField.setError(inputField
                    .context
                    .getString(OnboardingStrings.nameTooShortError, minNameLength))
                return false
            }
            if ((secondaryInput.getText()?.length ?: 0) < 6) {
                secondaryInput.setError(secondaryInput
                    .context
                    .getString(OnboardingStrings.shortPasswordError))
                return false
            }
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OnboardingProfileStepBinding.inflate(inflater, container, false)
            .also { this.binding = it }
        return binding!!.root
    }

    /**
     * Drops the binding because the fragment can outlive its view.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Views are bound and observers registered before countries are requested, so the
     * CountriesReceived result reaches handleViewEvent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::bindViews)
        observeViewModel()
        viewModel.loadCountries(true)
    }

    /**
     * Gives the dialog's confirm button a listener that does nothing, so tapping it only closes
     * the dialog.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    companion object Factory {

        /**
         * The form and callback are stored in plain fields on the new instance rather than in its
         * arguments.
         */
        fun create(
            signupForm: SignupForm,
            onComplete: (() -> Unit)?,
        ): GuestSignupFormFragment {
            return GuestSignupFormFragment().apply {
                this.signupForm = signupForm
                this.onComplete = onComplete
            }
        }
    }
}
