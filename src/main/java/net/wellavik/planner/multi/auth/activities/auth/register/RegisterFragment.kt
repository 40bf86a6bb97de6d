/*
 * Drives a chain of steps through one ViewState stream. submit checks the fields on the device and
 * asks for email validation. render answers each state with the next call: EmailValidated with
 * validateRegistration, Completed with updateRegistration, and Authenticated with
 * submitRegistration, whose callback finishes the activity. The view model holds the picked role,
 * date, country and city, while the text fields are read from the views each time they are needed.
 * The country list is requested when the view is created, and again on a country tap while none
 * has arrived.
 */
package net.wellavik.planner.multi.auth.activities.auth.register

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebSettings
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import java.util.Calendar
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.toPatternString
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.multi.auth.R
import net.wellavik.planner.multi.auth.activities.auth.AuthBackHandler
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterError
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterUiState
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegistrationForm
import net.wellavik.planner.multi.auth.activities.auth.register.viewmodel.RegisterViewModel
import net.wellavik.planner.multi.auth.activities.auth.register.viewmodel.RegisterViewModelImpl
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The register screen of AuthActivity. The form is checked on the device, then the email and the
 * whole form by the server; the account is created, its sign-up sent as an internal tracking with
 * the referrer data, and the activity ends with the new session as its result, read by
 * AuthResultContract. A social account's profile prefills the name and email. Back, like the
 * login link, goes to the login screen.
 */
class RegisterFragment : Fragment(R.layout.auth_register), AuthBackHandler {

    /**
     * Set only by newInstance and kept in memory, not in the fragment's arguments. The referrer
     * strings are sent as empty strings when null.
     */
    private var section: String? = null
    private var redirectUrl: String? = null
    private var reduced: String? = null
    private var originZone: Int? = null
    private var guid: String? = null
    private var onLogin: (() -> Unit)? = null
    private var user: UserInfo? = null
    private var provider: AuthProvider? = null

    private val viewModel: RegisterViewModel by viewModel<RegisterViewModelImpl>()
    private val flags: FeatureFlags by inject()
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    /**
     * Empty until a CountriesLoaded state arrives; the country picker opens only once it has
     * entries.
     */
    private var countries: List<Country> = emptyList()

    /**
     * Each getter looks the view up again through requireView. They work only while the fragment's
     * view exists and throw outside that time.
     */
    private val name get() = requireView().findViewById<GPEditText>(R.id.auth_register_name)
    private val email get() = requireView().findViewById<GPEditText>(R.id.auth_register_email)
    private val password get() = requireView().findViewById<GPEditText>(R.id.auth_register_password)
    private val role get() = requireView().findViewById<TextView>(R.id.auth_register_role)
    private val date get() = requireView().findViewById<TextView>(R.id.auth_register_date)
    private val country get() = requireView().findViewById<TextView>(R.id.auth_register_country)
    private val city get() = requireView().findViewById<TextView>(R.id.auth_register_city)
    private val submit get() = requireView().findViewById<GPButton>(R.id.auth_register_submit)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A social account's profile fills name and email, which the user can still edit.
        user?.let {
            name.setText(it.name)
            email.setText(it.email)
        }
        // The auth type defaults to EMAIL when no social provider was passed; form() falls back
        // the same way.
        viewModel.setAuthType(provider ?: AuthProvider.EMAIL)
        view.findViewById<TextView>(R.id.auth_register_legal).apply {
            text = legalLinks(HtmlCompat.fromHtml(
                getString(R.string.onboarding_legal_text, getString(R.string.onboarding_create_account)),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ))
            // Without LinkMovementMethod, the ClickableSpans set by legalLinks would not receive
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        role.setOnClickListener {
            // Roles are fetched on each tap, and the picked index points into this same list,
            // whose descriptions the dialog showed.
            val roles = viewModel.getRoles()
            pick(roles.map { it.description }) { index ->
                viewModel.setRole(roles[index])
                role.text = roles[index].description
            }
        }
        date.setOnClickListener { pickDate() }
        country.setOnClickListener {
            // While no countries have arrived, the tap only requests them again and no picker
            // opens. The user taps once more after CountriesLoaded.
            if (countries.isEmpty()) viewModel.setLoading(true)
            else pick(countries.map { it.desc }) { index ->
                if (viewModel.getCountry() != countries[index]) {
                    viewModel.setCity(null)
                    city.text = null
                }
                viewModel.setCountry(countries[index])
                country.text = countries[index].desc
            }
        }
        city.setOnClickListener {
            // City search needs the selected country's id. With none picked, the tap marks the
            // country field with its required error instead.
            viewModel.getCountry()?.let { selected ->
                CitySearchDialog.launch(selected.id, { picked ->
                    viewModel.setCity(picked)
                    city.text = picked.desc
                    city.error = null
                }).show(childFragmentManager, "citySearch")
            } ?: showErrors(listOf(RegisterError.CountryError()))
        }
        submit.setOnClickListener { submit() }
        view.findViewById<TextView>(R.id.auth_register_login).setOnClickListener { onLogin?.invoke() }
        viewModel.getViewState().observe(viewLifecycleOwner, Observer { render(it) })
        // Asks for the countries as soon as the form is shown. A cached list is posted at once;
        // otherwise it is fetched.
        viewModel.setLoading(true)
    }

    /** The legal text's "terms:" and "privacy:" links open the terms and the privacy policy, as onboarding's do. */
    private fun legalLinks(html: Spanned) = SpannableStringBuilder(html).apply {
        // Each URLSpan from the HTML is swapped for a ClickableSpan over the same range. A link
        // other than terms: or privacy: stays tappable text that opens nothing.
        getSpans(0, length, URLSpan::class.java).forEach { link ->
            val page = when (link.url) {
                "terms:" -> legalTermsIntent
                "privacy:" -> privacyPolicyIntent
                else -> null
            }
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) { page?.let { startActivity(it) } }
            }, getSpanStart(link), getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Removing the URLSpan leaves only the ClickableSpan to handle the tap on that range.
            removeSpan(link)
        }
    }

    /**
     * Back goes to the login screen. It returns false when no onLogin was set, leaving the press
     * to the caller.
     */
    override fun handleBackPress(): Boolean {
        onLogin?.invoke()
        return onLogin != null
    }

    /**
     * Checks every field on the device; when all pass, the server checks the email first.
     */
    private fun submit() {
        // All earlier errors are cleared first, so only the ones from this check stay shown.
        listOf(name, email, password).forEach { it.setError(null) }
        listOf(role, date, country, city).forEach { it.error = null }
        val errors = viewModel.checkData(
            name = name.getText().orEmpty(),
            email = email.getText().orEmpty(),
            password = password.getText().orEmpty()
        )
        // Device errors stop the flow here. When none are found, only the email goes to the server
        // now, and the rest of the chain runs from render.
        if (errors.isEmpty()) viewModel.validateEmail(email.getText().orEmpty()) else showErrors(errors)
    }

    private fun render(state: ViewState?) {
        val value = (state as? ViewState.Content<*>)?.value
        // The submit button shows loading for every step from email validation to the finish. It
        // stops on any other state, errors included, so the user can try again.
        submit.setLoading(value == RegisterUiState.ValidatingEmail || value == RegisterUiState.Saving ||
            value == RegisterUiState.EmailValidated || value == RegisterUiState.Completed || value is RegisterUiState.Authenticated)
        // Each state starts the next request, so the order is fixed: email check, whole-form
        // validation, account creation, then the sign-up tracking.
        when (value) {
            is RegisterUiState.CountriesLoaded -> countries = value.countries
            RegisterUiState.EmailValidated -> viewModel.validateRegistration(validationInput())
            // The form is rebuilt from the views at this moment, and section goes along as the
            // tracking page of the sign-up event.
            RegisterUiState.Completed -> viewModel.updateRegistration(form(), section)
            is RegisterUiState.Authenticated -> viewModel.submitRegistration(
                form(),
                originZone?.toString().orEmpty(),
                section.orEmpty(),
                redirectUrl.orEmpty(),
                reduced.orEmpty(),
                guid.orEmpty(),
                section
            ) { finishWith(value.cookies) }
        }
        (state as? ViewState.Error)?.let { showErrors(listOf(it.error)) }
    }

    /**
     * Field errors go under their own fields, so several can show at once, and every other error
     * opens its own dialog. The name message uses the same remote minimum that checkData compares
     * against.
     */
    private fun showErrors(errors: List<Throwable>) {
        errors.forEach { error ->
            when (error) {
                is RegisterError.NameError -> name.setError(getString(R.string.error_name_min_length, flags.remoteConfigInt))
                is RegisterError.EmailError -> email.setError(
                    getString(if (error.cause == null) R.string.error_invalid_email else R.string.auth_register_email_taken)
                )
                is RegisterError.EmailFormatError -> email.setError(getString(R.string.error_invalid_email))
                is RegisterError.PasswordError -> password.setError(getString(R.string.error_password_min_length))
                is RegisterError.RoleError -> role.error = getString(R.string.error_select_role)
                is RegisterError.DateError -> date.error = getString(R.string.onboarding_error_date_required)
                is RegisterError.CountryError -> country.error = getString(R.string.onboarding_error_country_required)
                is RegisterError.CityError -> city.error = getString(R.string.onboarding_error_town_required)
                else -> requireContext().buildAlertDialog(
                    message = when (error) {
                        is RegisterError.CountryListError -> R.string.auth_register_countries_error
                        is ErrorResponse.NoInternet -> R.string.onboarding_error_no_internet
                        else -> R.string.onboarding_error_generic
                    },
                    buttonPositive = DialogButton(R.string.accept)
                ).show()
            }
        }
    }

    /**
     * onPick gets the index into items, so callers build items from the same list they then index.
     */
    private fun pick(items: List<String>, onPick: (Int) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.auth_select_hint)
            .setItems(items.toTypedArray()) { _, index -> onPick(index) }
            .show()
    }

    private fun pickDate() {
        // The dialog opens on the stored date, or on today when none has been picked yet.
        val shown = viewModel.getDate() ?: Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            val picked = Calendar.getInstance().apply { clear(); set(year, month, day) }
            viewModel.setDate(picked)
            date.text = formDate()
            date.error = null
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** The picked date as the server's forms take it. */
    private fun formDate() = viewModel.getDate()?.time?.toPatternString("dd/MM/yyyy").orEmpty()

    /**
     * Rebuilt from the current views and stored picks on each call. customerId is always empty and
     * acceptedTerms always true. Town and region both come from the picked city and are empty when
     * none is picked.
     */
    private fun form() = RegistrationForm(
        name = name.getText().orEmpty(),
        email = email.getText().orEmpty(),
        password = password.getText().orEmpty(),
        date = formDate(),
        countryId = viewModel.getCountry()?.id.orEmpty(),
        townId = viewModel.getCity()?.id.orEmpty(),
        regionId = viewModel.getCity()?.region.orEmpty(),
        role = viewModel.getRole(),
        customerId = "",
        type = viewModel.getAuthType() ?: AuthProvider.EMAIL,
        newsletter = requireView().findViewById<CheckBox>(R.id.auth_register_newsletter).isChecked,
        acceptedTerms = true,
        referrer = section
    )

    /**
     * The server check gets the same values as form(), with a few differences. The role is sent as
     * its id and the city's region as cityCountryId. authType carries the social access token,
     * null for an email sign-up, and userAgent is the device's default web user agent.
     */
    private fun validationInput() = ValidateUserRegistrationInput(
        userName = name.getText().orEmpty(),
        userEmail = email.getText().orEmpty(),
        userPassword = password.getText().orEmpty(),
        userBirthDate = formDate(),
        countryId = viewModel.getCountry()?.id.orEmpty(),
        cityId = viewModel.getCity()?.id.orEmpty(),
        cityCountryId = viewModel.getCity()?.region.orEmpty(),
        role = viewModel.getRole()?.id.orEmpty(),
        authType = user?.accessToken,
        newsletter = requireView().findViewById<CheckBox>(R.id.auth_register_newsletter).isChecked,
        userAgent = WebSettings.getDefaultUserAgent(requireContext())
    )

    /**
     * Unlike the login, resultIsRegister is true and the name field's text goes along as
     * resultUserName. When the fragment is no longer attached, no result is set and the activity
     * is not finished.
     */
    private fun finishWith(cookies: AuthResponse.Cookie) {
        val session = SessionCookies(cookies.phpSessionId, cookies.uc, cookies.userId, cookies.userType)
        activity?.apply {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("resultAuthCookies", session)
                    .putExtra("resultIsRegister", true)
                    .putExtra("resultUserName", name.getText())
            )
            finish()
        }
    }

    companion object {
        /**
         * The referrer data (section, redirectUrl, reduced, originZone, guid) goes with the
         * sign-up's internal tracking; onLogin opens the login screen; user and provider prefill
         * the form for a social account that has no user. customDimensions are not used here.
         */
        fun newInstance(
            section: String?,
            @Suppress("UNUSED_PARAMETER") customDimensions: Map<String, String>?,
            redirectUrl: String?,
            reduced: String?,
            originZone: Int?,
            guid: String?,
            onLogin: () -> Unit,
            user: UserInfo?,
            provider: AuthProvider?,
        ) = RegisterFragment().apply {
            // Stored before the fragment is shown, so onViewCreated already sees the profile,
            // provider and onLogin.
            this.section = section
            this.redirectUrl = redirectUrl
            this.reduced = reduced
            this.originZone = originZone
            this.guid = guid
            this.onLogin = onLogin
            this.user = user
            this.provider = provider
        }
    }
}
