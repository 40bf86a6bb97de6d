/*
 * Runs one signup page that writes two text inputs and a city picker into a shared SignupForm made
 * of LiveData values, and enables its action button only once all four form values are set. Input
 * listeners post into the form, and observers on those same LiveData values recompute the button
 * state and show the chosen city in the dropdown. On view creation it binds listeners, starts
 * observing, and then asks the view model for countries. A CountriesReceived content state selects
 * the country whose id matches a string resource, and any view model error is shown as a generic
 * alert dialog.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.SignUpStepTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.OnboardingStrings
import net.wellavik.planner.multi.onboarding.databinding.OnboardingDropDownStepBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeActions
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SignupStepFragment : Fragment() {

    companion object {
        fun newInstance(
            actionButtonText: String,
            pageIndex: Int,
            signupForm: SignupForm,
            onNextClick: (() -> Unit)?,
        ): SignupStepFragment {
            // Copies the values straight onto the new instance's properties. A null onNextClick
            // means a click that passes validation does nothing more.
            return SignupStepFragment().apply {
                this.actionButtonText = actionButtonText
                this.pageIndex = pageIndex
                this.signupForm = signupForm
                this.onActionClick = onNextClick
            }
        }
    }

    // Dependency Injection
    private val tracker by inject<TrackingService>()
    private val passwordRules by inject<FeatureFlags>()

    /**
     * The injection is lazy, and requireActivity throws if the fragment is not attached, so the
     * first access must come after attach.
     */
    private val facebookManager by inject<FacebookAuthManager> {
        parametersOf(requireActivity())
    }

    private val googleManager by inject<GoogleAuthManager> {
        parametersOf(requireActivity())
    }

    /**
     * Resolving this view model forces both auth managers to be created, so it carries the same
     * attach requirement.
     */
    private val viewModel: OnboardingHomeActions by viewModel<OnboardingHomeViewModel> {
        parametersOf(
            facebookManager,
            googleManager,
        )
    }

    // Properties
    private var pageIndex: Int = 1
    /**
     * While this is null, every form listener, observer and button update becomes a no-op, and the
     * button keeps its layout default.
     */
    private var signupForm: SignupForm? = null
    private var binding: OnboardingDropDownStepBinding? = null
    private var onActionClick: (() -> Unit)? = null
    private var actionButtonText: String = ""

    // Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment adds the returned root to its container
        // itself.
        binding = OnboardingDropDownStepBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy, which is why every later access goes
        // through a null-safe call.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound first and observers are registered before loading countries, so the
        // resulting content state is seen by this fragment.
        binding?.let { bindListeners(it) }
        observeViewModel()
        // This leads to a CountriesReceived event, which posts the default country into the form.
        viewModel.loadCountries(forceList = true)
    }

    // Setup Methods
    private fun bindListeners(binding: OnboardingDropDownStepBinding) {
        binding.textInput.setOnTextChanged {
            // postValue hands the value to the main thread later, so observers and
            // updateButtonState see it after this callback returns.
            signupForm?.userName?.postValue(it)
        }
        binding.extraInput.let { secondEditText ->
            secondEditText.setOnTextChanged {
                signupForm?.lastName?.postValue(it)
            }
            // Returning true consumes every editor action, not only NEXT. NEXT opens the city
            // picker instead of moving focus.
            secondEditText.inputView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    binding.secondDropDown.performClick()
                }
                true
            }
        }
        binding.secondDropDown.setPickerMode(
            PickerMode.Custom {
                // Gets an empty id when no country has been chosen yet.
                CitySearchDialog.launch(
                    signupForm?.country?.value?.id.orEmpty(),
                    onCityClick = { city: City ->
                        signupForm?.city?.postValue(city)
                    },
                    onDismiss = {
                        binding.textInput.clearFocus()
                        binding.extraInput.clearFocus()
                    },
                ).show(childFragmentManager, "javaClass")
            },
        )
        binding.actionButton.let { button ->
            button.setText(actionButtonText)
            button.setSafeOnClickListener {
                // Length validation runs only on click, while updateButtonState handles the
                // simpler non-empty checks.
                if (validateFields(binding)) {
                    onActionClick?.invoke()
                } else {
                    tracker.trackEvent(
                        SignUpStepTracking.StepErrorTracking.nextErrorEvent(pageIndex),
                    )
                }
            }
        }
        // Sets the initial enabled state before any LiveData value is delivered.
        updateButtonState()
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    private fun postDefaultCountry(
        countryLiveData: MutableLiveData<Country>,
        countries: List<Country>,
    ) {
        val defaultCountryId = getString(OnboardingStrings.country_id)
        // find returns null when no id matches, which posts null and keeps the button disabled.
        countryLiveData.postValue(countries.find { it.id == defaultCountryId })
    }

    private fun observeViewModel() {
        // Each observer is tied to viewLifecycleOwner and receives the current value when it
        // becomes active, so a recreated view restores both the button state and the city text.
        signupForm?.let { form ->
            listOf(
                form.userName,
                form.lastName,
                form.country,
            ).forEach { liveData ->
                liveData.observe(viewLifecycleOwner) { updateButtonState() }
            }
            form.city.observe(viewLifecycleOwner) {
                updateButtonState()
                // A null city clears the dropdown text.
                binding?.secondDropDown?.setText(it?.desc)
            }
        }
        viewModel.getViewState().observe(viewLifecycleOwner, ::onViewState)
    }

    // View State Handling
    private fun onViewState(viewState: ViewState) {
        // Only content values that are CountryEvent instances are acted on, and any other payload
        // is ignored.
        when (viewState) {
            is ViewState.Error -> {
                showError(viewState.error)
            }
            is ViewState.MultipleErrors -> {
                // Only the first error of the list is shown.
                viewState.errors.firstOrNull()?.let(::showError)
            }
            is ViewState.Content<*> -> {
                (viewState.value as? CountryEvent)?.let(::onCountryEvent)
            }
            else -> Unit // No action needed for other views states
        }
    }

    private fun onCountryEvent(event: CountryEvent) {
        when (event) {
            is CountryEvent.CountriesReceived -> {
                signupForm?.country?.let { countryLiveData ->
                    postDefaultCountry(countryLiveData, event.countries)
                }
            }
            else -> Unit
        }
    }

    private fun showError(error: Throwable) {
        // Shows nothing when the fragment has no context, and the title is the same generic text
        // whatever the throwable is.
        context?.buildAlertDialog(
            title = OnboardingStrings.generic_error,
            buttonPositive = DialogButton(OnboardingStrings.accept),
        )?.show()
    }

    // Validation
    private fun validateFields(binding: OnboardingDropDownStepBinding): Boolean {
        // The same minimum applies to both inputs. For example, with a value of 3, a textInput of
        // "Al" gets the error and returns false before extraInput is checked, so at most one error
        // appears per click.
        val minPasswordLength = passwordRules.remoteConfigInt
        binding.apply {
            if (textInput.getText().orEmpty().length < minPasswordLength) {
                textInput.setError(textInput.context.getString(
                    OnboardingStrings.error_min_length,
                    minPasswordLength,
                ))
                return false
            }
            if (extraInput.getText().orEmpty().length < minPasswordLength) {
                extraInput.setError(extraInput.context.getString(
                    OnboardingStrings.error_min_length,
                    minPasswordLength,
                ))
                return false
            }
        }
        return true
    }

    private fun updateButtonState() {
        signupForm?.let { form ->
            binding?.actionButton?.isEnabled =
                form.userName.value?.isNotEmpty() == true &&
                    form.lastName.value?.isNotEmpty() == true && form.country.value != null &&
                    form.city.value != null
        }
    }
}
