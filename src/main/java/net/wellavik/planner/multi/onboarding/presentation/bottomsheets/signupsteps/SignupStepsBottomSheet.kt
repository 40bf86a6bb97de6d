/*
 * Runs a multi-page signup flow inside a bottom sheet, with a ViewPager whose page list is built
 * from the chosen initial screen and from remote config. The pager adapter, the back handler and
 * the stepper all share the mutable steps list, the currentPage index and the SignupForm. The
 * adapter's callbacks move through the pages and track each step. On the last page the flow
 * validates the form, downloads an optional avatar, registers, and then logs in and opens the
 * destination activity. Each stage reports back through view-state events from the view model.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import java.util.Locale
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.SignUpStepTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.classes.getFirebaseInstanceToken
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.download
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.userAgent
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.toPatternString
import net.wellavik.libraries.base.extensions.toInt
import net.wellavik.libs.lib_oauth.extensions.facebookAvatarUrl
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.multi.onboarding.OnboardingIdGroupH
import net.wellavik.planner.multi.onboarding.OnboardingStrings
import net.wellavik.planner.multi.onboarding.databinding.OnboardingStepperBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeActions
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.SignupStepsPagerAdapter
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.SignupStepsPagerAdapter.PageType
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * initialScreen is set by newInstance, restored in onCreate and saved in onSaveInstanceState, so
 * it survives recreation even though it is not a fragment argument.
 */
class SignupStepsBottomSheet : BottomSheetDialogFragment() {

    private var binding: OnboardingStepperBinding? = null
    private var currentPage = 0

    private var initialScreen: InitialScreen? = null

    /**
     * Maps remote config entries to pages in the order they appear in config and drops any unknown
     * entry. It is resolved through Koin when the fragment is constructed.
     */
    private val marriedSteps: List<PageType> =
        get<FeatureFlags>().remoteConfigList.mapNotNull {
            when (it) {
                "coupleAndLocation" -> PageType.YOU_AND_PARTNER
                "weddingDate" -> PageType.WEDDING_DATE
                "budgetAndGuest" -> PageType.DETAILS
                "emailAndPassword" -> PageType.CREDENTIALS
                else -> null
            }
        }

    /**
     * The lazy value is cached on first read, so it must not be read before onCreate has restored
     * initialScreen. A null initialScreen gives an empty list.
     */
    private val initialSteps: List<PageType> by lazy {
        when (initialScreen) {
            InitialScreen.ROLE_SELECTOR -> listOf(PageType.ROLE)
            InitialScreen.GETTING_MARRIED -> marriedSteps
            InitialScreen.GUEST -> listOf(PageType.GUEST_FORM)
            else -> emptyList()
        }
    }

    /**
     * Holds the live page list given to the adapter. replaceSteps changes it in place and then
     * notifies the adapter.
     */
    private val steps: MutableList<PageType> = mutableListOf()

    /**
     * Shared with every adapter page. It is only read here, when the validation and registration
     * inputs are built.
     */
    private val signupForm: SignupForm = SignupForm()

    /**
     * requireActivity is evaluated on first access, so these managers can only be resolved while
     * the fragment is attached.
     */
    private val facebookManager: FacebookAuthManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleAuthManager by inject { parametersOf(requireActivity()) }

    // ViewModel
    private val viewModel: OnboardingHomeActions by viewModel<OnboardingHomeViewModel> {
        parametersOf(
            facebookManager,
            googleManager,
        )
    }

    private val tracker: TrackingService by inject()

    /**
     * Names the activity class started after authentication succeeds. It is bound under a Koin
     * qualifier.
     */
    private val destinationActivity: Class<out Activity> by inject(named("onboardingDestinationActivity"))

    /**
     * Receives the cookies delivered with a successful auth event.
     */
    private val eventLogger: OnboardingCookieStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is STYLE_NORMAL, so only the theme resource changes the dialog's look.
        setStyle(0, OnboardingIdGroupH.secondResId)
        savedInstanceState?.let {
            @Suppress("DEPRECATION")
            initialScreen = it.getSerializable(INITIAL_SCREEN) as? InitialScreen
        }
        // A recreated fragment starts with an empty list, so steps is filled exactly once per
        // instance from the restored initial screen.
        steps.addAll(initialSteps)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return OnboardingStepperBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the binding still points at the view, before the view is
        // released.
        context?.hideKeyboard(binding?.viewPager)
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(INITIAL_SCREEN, initialScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
        // Observing through viewLifecycleOwner removes the observer when the view is destroyed.
        observeState(viewModel)
    }

    private fun observeState(actions: OnboardingHomeActions) {
        // Only the first of several errors is shown. Content is handled only when it holds a
        // CountryEvent.
        actions.getViewState().observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Error -> {
                    this.showError(viewState.error)
                }

                is ViewState.MultipleErrors -> {
                    viewState.errors.firstOrNull()?.let { error ->
                        this.showError(error)
                    }
                }

                is ViewState.Content<*> -> (viewState.value as? CountryEvent)?.let { event ->
                    handleEvent(event)
                }

                else -> {
                    /** unused */
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : BottomSheetDialog(requireContext(), theme) {
            // The back step is tracked before the loading check, so it is recorded even when back
            // is ignored. For example, on page 0 of the married flow, currentStepNumber returns 2.
            // On the first page, the default handling closes the dialog.
            override fun onBackPressed() {
                // The guest form is tracked as step 5
                this@SignupStepsBottomSheet.tracker.trackEvent(SignUpStepTracking.backStepEvent(this@SignupStepsBottomSheet.currentStepNumber().takeIf { steps[currentPage] != PageType.GUEST_FORM } ?: 5))
                // Back is ignored while a request is loading.
                if (!viewModel.isLoading) {
                    if (currentPage > 0) {
                        binding?.viewPager?.setCurrentItem(currentPage - 1, true)
                    } else {
                        super.onBackPressed()
                    }
                }
            }
        }

    /**
     * Replaces the pages without creating a new adapter, so pages keep the same SignupForm.
     */
    private fun replaceSteps(newSteps: Collection<PageType>) {
        steps.clear()
        steps.addAll(newSteps)
        binding?.viewPager?.adapter?.notifyDataSetChanged()
    }

    // In the married flow the stepper index is shifted by one
    private fun toStepIndex(step: Int) = step + (initialScreen == InitialScreen.GETTING_MARRIED).toInt()

    /**
     * Converts the zero-based page to a one-based step number and applies the married shift. For
     * example, page 1 in the role-selector flow gives 2, and page 1 in the married flow gives 3.
     */
    private fun currentStepNumber() = toStepIndex(currentPage + 1)

    private fun OnboardingStepperBinding.setupViews() {
        // Resizes the sheet when the keyboard opens, so the fields and buttons stay reachable.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Dragging the sheet to collapsed or hidden closes the whole signup flow.
        prepareBottomSheet(
            root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() },
        )

        // The close icon goes through the dialog's back handling, so it tracks the step, respects
        // loading and steps back one page.
        imageView.setOnClickListener {
            dialog?.onBackPressed()
        }

        // Reads steps[0], so at least one step must already be present.
        updateStepper(0)
        setupPager(viewPager)

        context?.let {
            it.hideKeyboardWhenTapOutside(root)
        }
    }

    private fun setupPager(pager: ViewPager) {
        // Keeps every page alive, so the form fields on pages that are off screen are not
        // destroyed.
        pager.offscreenPageLimit = steps.size
        pager.adapter =
            SignupStepsPagerAdapter(
                fragmentManager = childFragmentManager,
                pageList = steps,
                signupForm = signupForm,
                nextButtonText = pager.context.getString(OnboardingStrings.next),
                submitButtonText = pager.context.getString(OnboardingStrings.createAccount),
                onPlannerClick = {
                    tracker.trackEvent(SignUpStepTracking.StepNextTracking.nextCoupleEvent(currentStepNumber()))
                    replaceSteps(
                        initialSteps.toMutableList().apply {
                            // From the role selector this gives ROLE followed by the configured
                            // married pages, and the pager then moves to the first married page.
                            addAll(marriedSteps)
                        },
                    )
                    pager.setCurrentItem(currentPage + 1, true)
                },
                onGuestClick = {
                    tracker.trackEvent(SignUpStepTracking.StepNextTracking.nextGuestEvent(currentStepNumber()))
                    replaceSteps(
                        initialSteps.toMutableList().apply {
                            // Gives ROLE then GUEST_FORM, so the guest form becomes the last page
                            // and marks the user as a guest.
                            add(PageType.GUEST_FORM)
                        },
                    )
                    pager.setCurrentItem(currentPage + 1, true)
                },
                stepNumber = { toStepIndex(it + 1) },
                onSubmit = {
                    if (currentPage == steps.lastIndex) {
                        // The last page starts validation instead of advancing. Registration
                        // follows only after the validation event arrives.
                        validateSignup()
                    } else {
                        tracker.trackEvent(SignUpStepTracking.nextStepEvent(currentStepNumber()))
                        pager.setCurrentItem(currentPage + 1, true)
                    }
                },
            )
        // setCurrentItem(0) does not call onPageSelected when page 0 is already selected, which is
        // why updateStepper(0) runs separately before this.
        pager.setCurrentItem(0)
        pager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    /** unused */
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    /** unused */
                }

                override fun onPageSelected(position: Int) {
                    Timber.d("onPageSelected: $position")

                    // This is the only place currentPage changes. Back handling, onSubmit and
                    // tracking all rely on it.
                    currentPage = position

                    // The listener can fire after onDestroyView has cleared the binding, so the
                    // binding is checked first.
                    if (binding != null && binding?.stepper != null) {
                        updateStepper(position)
                    }

                    pager.context?.let {
                        it.hideKeyboard(binding?.viewPager)
                    }
                }
            },
        )
    }

    private fun updateStepper(position: Int) {
        // The guest form hides both the stepper and the counter. For example, married page 0 gives
        // index 1, and the text shows 2 out of stepper.numSteps.
        val shouldShowStepper = steps[position] != PageType.GUEST_FORM
        val index = toStepIndex(position)
        binding?.apply {
            stepper.visibleOrGone(shouldShowStepper)
            stepper.setCurrentStepIndex(index)

            textView.visibleOrGone(shouldShowStepper)
            textView.text =
                getString(
                    OnboardingStrings.stepCounter,
                    index + 1,
                    stepper.numSteps,
                )
        }
    }

    private fun validateSignup() {
        // The role is GUESTS only when the final page is the guest form. Every other flow
        // registers as BRIDE.
        val type =
            UserRoleType.BRIDE.takeIf { steps.last() != PageType.GUEST_FORM }
                ?: UserRoleType.GUESTS

        // Missing form values become empty strings. Dates are formatted as dd/MM/yyyy.
        val input =
            ValidateUserRegistrationInput(
                userName = signupForm.userName.value ?: "",
                userEmail = signupForm.email.value ?: "",
                userPassword = signupForm.password.value ?: "",
                userBirthDate = signupForm.birthDate.value?.toPatternString("dd/MM/yyyy") ?: "",
                countryId = signupForm.country.value?.id ?: "",
                cityId = signupForm.city.value?.id ?: "",
                cityCountryId = signupForm.city.value?.region ?: "",
                role = type.value,
                authType = viewModel.userId,
                newsletter = signupForm.newsletter.value == true,
                userAgent = WebView(context).userAgent() ?: "",
            )

        // The outcome comes back through the view state as RegistrationValidated, which leads to
        // downloadPhoto.
        viewModel.validateRegistration(input)
    }

    private fun submitRegistration(photo: File? = null) {
        // Uses the same guest rule as validateSignup, so both requests carry the same role.
        val isGuest = steps.last() == PageType.GUEST_FORM
        val type =
            UserRoleType.BRIDE.takeIf { !isGuest }
                ?: UserRoleType.GUESTS

        val input =
            RegisterUserInput(
                userName = signupForm.userName.value ?: "",
                userLastName = signupForm.lastName.value ?: "",
                userEmail = signupForm.email.value ?: "",
                userPassword = signupForm.password.value ?: "",
                userBirthDate = signupForm.birthDate.value?.toPatternString("dd/MM/yyyy") ?: "",
                countryId = signupForm.country.value?.id ?: "",
                cityId = signupForm.city.value?.id ?: "",
                cityCountryId = signupForm.city.value?.region ?: "",
                budget = (signupForm.budget.value as? SignupForm.UiState.Value<*>)?.value as Int?,
                attendees = (signupForm.guestCount.value as? SignupForm.UiState.Value<*>)?.value as Int?,
                role = type.value,
                authType = viewModel.userId,
                userAgent = WebView(context).userAgent() ?: "",
                newsletter = signupForm.newsletter.value == true,
                userToken = context?.getFirebaseInstanceToken() ?: "",
                language = Locale.getDefault().language,
                weddingDate = signupForm.weddingDate.value?.toPatternString("dd/MM/yyyy"),
                trackingSignupOrigin = viewModel.authType.name(),
                photo = photo,
            )

        // Success comes back as a CountryEvent.AuthSuccess through the view state.
        viewModel.registerUser(input)
    }

    private fun showError(error: Throwable) {
        // Only these three error types show the generic alert. Any other error is silently
        // ignored.
        when (error) {
            is OnboardingError.RegistrationValidationError,
            is OnboardingError.RegistrationError,
            is ErrorResponse.Unexpected,
            -> {
                context?.buildAlertDialog(
                    buttonPositive = DialogButton(OnboardingStrings.errorButton),
                    message = OnboardingStrings.errorMessage,
                )?.show()
            }
        }
    }

    private fun handleEvent(event: CountryEvent) {
        when (event) {
            is CountryEvent.RegistrationValidated -> {
                // A validated registration goes on to the photo step, which then sends the actual
                // registration.
                downloadPhoto()
            }
            is CountryEvent.AuthSuccess -> {
                // After success, the flow skips onboarding, logs in with the form's credentials,
                // tracks the submission, stores the cookies, and moves to the destination
                // activity.
                viewModel.skipOnboarding()

                viewModel.loginWithEmail(
                    email = signupForm.email.value ?: "",
                    password = signupForm.password.value ?: "",
                )

                tracker.trackEvent(SignUpStepTracking.SubmitTracking.submitEvent(viewModel.authType.name()))

                eventLogger.securityCookie = event.cookies

                val newIntent =
                    Intent(context, destinationActivity).apply {
                        // Only a fresh registration adds the success flag and the user name for
                        // the destination screen.
                        if (event is CountryEvent.AuthSuccess.Registered) {
                            putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true)
                            putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", signupForm.userName.value)
                        }
                    }
                startActivity(newIntent)
                // Finishing the host activity removes the onboarding screen from the back stack.
                activity?.finish()
            }
            else -> {
                /** unused */
            }
        }
    }

    private fun downloadPhoto() {
        // With a non-null userId, the flow first downloads a Facebook avatar. The callback is
        // posted to the UI thread, and no registration is sent if the activity is already gone.
        val token = viewModel.userId
        // With a Facebook user id, the avatar is downloaded first and handed to registration. The
        // callback is posted to the UI thread, and no registration is sent if the activity is gone
        // by then.
        if (token != null) {
            val photoUrl = token.facebookAvatarUrl()
            photoUrl.download(context) {
                activity?.runOnUiThread {
                    submitRegistration(it)
                }
            }
        } else {
            submitRegistration()
        }
    }

    companion object {
        private const val INITIAL_SCREEN = "initialScreen"
        /**
         * Sets initialScreen directly on the new instance. This value must be set before the
         * fragment's onCreate, which fills steps from it.
         */
        fun newInstance(initialScreen: InitialScreen) =
            SignupStepsBottomSheet().apply {
                this.initialScreen = initialScreen
            }
    }

    /**
     * Chooses the first pages shown: a role choice, the configured married pages, or the guest
     * form alone.
     */
    enum class InitialScreen {
        ROLE_SELECTOR,
        GETTING_MARRIED,
        GUEST,
    }
}
