/*
 * Runs the onboarding screen, where a home entry view (or a signup-steps entry view, depending on
 * a flag) leads to login, password reset and a two-step email registration. Each of those screens
 * is a view in the same layout that animates in on top of home and out again. viewStack records
 * which are open, so back closes them in reverse order. Most user actions pass through
 * launchOrCancelTask, which sets viewModel.isLoading and drops further taps until an animation
 * end, an error or a state update clears it. View-model results come back through the observed
 * view state to handleError or handleViewContent; a successful auth stores cookies, starts the
 * destination activity and finishes this one.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.customerUserId
import net.wellavik.libraries.android.extensions.download
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.screenHeight
import net.wellavik.libraries.android.extensions.screenWidth
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libraries.android.extensions.userAgent
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.toPatternString
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.GPDropdownItem
import net.wellavik.libs.lib_oauth.extensions.facebookAvatarUrl
import net.wellavik.libs.lib_oauth.managers.callback.ActivityResultListener
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.features.debug_options.ShakeDebugMenu
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.OnboardingActivityBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.adapter.OnboardingPagerAdapter
import net.wellavik.planner.multi.onboarding.presentation.activities.home.animations.AnimationDirection
import net.wellavik.planner.multi.onboarding.presentation.activities.home.animations.animateIn
import net.wellavik.planner.multi.onboarding.presentation.activities.home.animations.animateOut
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingView
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeActions
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignupStepsBottomSheet
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignupStepsBottomSheet.InitialScreen
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView
import net.wellavik.planner.multi.onboarding.presentation.views.accessibility.OnboardingAccessibility
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.util.Stack
import kotlin.math.abs

/**
 * The OnboardingAccessibility interface requires viewBinding and overlayVisible, which are
 * overridden below; the setup...Accessibility calls on the binding run after each screen change so
 * the focus order matches the open screen.
 */
class OnBoardingActivity :
    AppCompatActivity(),
    OnboardingAccessibility {

    /**
     * Receives every activity result forwarded from onActivityResult, so social sign-in flows that
     * return through an activity result reach it.
     */
    private val callbackManager: ActivityResultListener by inject()
    /**
     * Both auth managers are resolved lazily by Koin with this activity as a parameter; nothing
     * creates them until first use.
     */
    private val facebookManager: FacebookAuthManager by inject { parametersOf(this) }
    private val googleManager: GoogleAuthManager by inject { parametersOf(this) }
    private val debugOptions: ShakeDebugMenu by inject()
    /**
     * Resolving the view model reads facebookManager and googleManager first, so the first
     * viewModel access in onCreate also creates both managers.
     */
    private val viewModel: OnboardingHomeActions by inject { parametersOf(facebookManager, googleManager) }
    /**
     * The activity opened after a successful login or registration, or after the user skips
     * onboarding with registerLater.
     */
    private val onboardingDestinationActivity: Class<out Activity> by inject(named("onboardingDestinationActivity"))
    /**
     * Started from the legal and privacy links in registration step 2; each start also sends a
     * page-view tracking call.
     */
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    private val tracking: TrackingService by inject()
    private val consentManager: ConsentController by inject()
    private val settings: FeatureFlags by inject()
    /**
     * On AuthSuccess it receives event.cookies in securityCookie before the destination activity
     * starts.
     */
    private val registrationTracker: OnboardingCookieStore by inject()

    /**
     * Assigned in onCreate before any code reads it; a read before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var viewBinding: OnboardingActivityBinding
    /**
     * Screens shown above the home view, most recent on top. An empty stack means home is showing.
     * Back pops one entry, and the ghost back button (cardView) shows only while the stack is
     * non-empty.
     */
    private val viewStack: Stack<OnboardingView> = Stack()
    /**
     * Starts false; the OnboardingAccessibility interface declares it.
     */
    override var overlayVisible: Boolean = false

    // region Activity Lifecycle

    override fun attachBaseContext(base: Context) {
        // Language and country come from string resources and are applied to the incoming context
        // before super attaches it, so the activity's resources resolve in that locale.
        base.setLocale(base.getString(R.string.locale_language), base.getString(R.string.locale_country))
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation and setContentView must come before observeViewState and setupViews, because
        // both reach viewBinding; LiveData only delivers once the activity reaches started, so no
        // state arrives before setup.
        viewBinding = OnboardingActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        observeViewState()
        setupViews(viewBinding)
        tracking.trackEvent("ga_trackPageviewAll('app-onboarding.php', '', '/mobile_app/tutorial');")
        // The shake menu started here is stopped in onDestroy.
        debugOptions.show(this, layoutInflater, true)
        // The consent banner shows only when the debug flag is on and the consent controller
        // reports the banner as required.
        if (settings.debugEnabled && consentManager.isBannerRequired()) {
            consentManager.showBanner(this)
        }
        // Called with true here, and with false from showLoginView and showRegisterStep1View.
        viewModel.loginWithGoogleIfEnabled(true)

        // Dismiss any dialog fragments left over from a previous instance
        supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismiss() }
    }

    override fun onDestroy() {
        // Shake detection is stopped before super so the detector does not outlive this activity.
        debugOptions.stopShakeDetection()
        super.onDestroy()
    }

    override fun onPause() {
        // registerLaterAccessibility runs before super.onPause.
        registerLaterAccessibility()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The current stack is passed so accessibility setup can match the topmost open screen
        // when the activity comes back.
        viewBinding.onResumeAccessibility(viewStack)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after super, so the social auth callbacks get it whatever the
        // request code.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * showLoading is false, so back never sets the gate itself, but it is still dropped while
     * isLoading is true. For example, during the login slide-in isLoading stays true until the
     * animation's onEnd, and a back press in that window does nothing.
     */
    override fun onBackPressed() {
        launchOrCancelTask(false) {
            viewBinding.run {
                // An empty stack gives null, which falls to the else branch and the default back
                // handling of the activity; otherwise exactly one entry is popped and only that
                // screen is closed.
                when (viewStack.takeIf { !it.empty() }?.pop()) {
                    OnboardingView.LOGIN_VIEW -> {
                        textView.visible()
                        // Closing login restores the register-later link, clears the login form
                        // and slides the view out.
                        loginView.reset()
                        hideView(loginView)
                        setupHomeViewAccessibility()
                    }
                    OnboardingView.REGISTER_VIEW_STEP_1 -> {
                        // Closing step 1 sends a tracking event, resets the view-model state and
                        // drops pendingIndex so a role chosen in this attempt is not carried into
                        // the next one.
                        tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-close+native', 0, 1);")
                        viewModel.resetState()
                        viewModel.pendingIndex = null
                        textView.visible()
                        registerStep1View.clearForm()
                        registerStep1View.scrollToTop()
                        hideView(registerStep1View)
                        setupHomeViewAccessibility()
                    }
                    OnboardingView.REGISTER_VIEW_STEP_2 -> {
                        // Only step 2 slides out; step 1 is still visible underneath, so focus
                        // returns to it.
                        resetRegisterStep2()
                        setupRegisterStep1ViewAccessibility()
                    }
                    OnboardingView.RESET_PASSWORD_VIEW_STEP_1 -> {
                        // Scrolls the reset form to the top before hiding it, so it reopens at the
                        // start.
                        hideResetPasswordView()
                        setupLoginViewAccessibility()
                    }
                    OnboardingView.RESET_PASSWORD_VIEW_STEP_2 -> {
                        // Step 2 replaced step 1 in the stack (see pushViewStack with
                        // preventOverlap), so one back from the confirmation returns straight to
                        // login.
                        hideView(resetPasswordView)
                        setupLoginViewAccessibility()
                    }
                    else -> super.onBackPressed()
                }
                // After the pop, the ghost back button shows only if some screen is still open
                // above home.
                cardView.visibleOrGone(viewStack.isNotEmpty())
            }
        }
    }

    // endregion

    // region View Setup

    private fun setupViews(binding: OnboardingActivityBinding) = with(binding) {
        // Pages fade with distance from centre: alpha = 1 - |position|, so a page at 0.5 is half
        // visible and one at ±1 is fully transparent.
        viewPager.adapter = OnboardingPagerAdapter()
        viewPager.setPageTransformer(false) { page, position ->
            page.alpha = 1f - abs(position)
        }

        // The ghost back button acts as back and also hides any open keyboard.
        cardView.setOnClickListener {
            onBackPressed()
            this@OnBoardingActivity.hideKeyboard(root)
        }
        // Logo and link get the design margin plus the status-bar inset; with a 24px margin and a
        // 63px inset both sit 87px from the top.
        root.setOnApplyWindowInsetsListener { _, insets ->
            val topMargin = resources.getDimensionPixelOffset(R.dimen.onboarding_top_margin) + insets.systemWindowInsetTop

            imageView.layoutParams.let { (it as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin }
            textView.layoutParams.let { (it as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin }

            // Step 2 always gets the inset as its top margin; login, reset and step 1 get it only
            // while imageView is gone.
            val viewsToOffset = mutableListOf<View>()
                .apply {
                    add(registerStep2View)
                    if (viewBinding.imageView.isGone) {
                        add(loginView)
                        add(resetPasswordView)
                        add(registerStep1View)
                    }
                }

            viewsToOffset.forEach { view ->
                view.layoutParams.let { (it as? ViewGroup.MarginLayoutParams)?.topMargin = insets.systemWindowInsetTop }
            }

            // Consuming the insets keeps child views from applying the same top inset a second
            // time.
            insets.consumeSystemWindowInsets()
        }
        // textView is the skip link, hidden whenever a screen opens over home and shown again when
        // login or step 1 closes.
        textView.setOnClickListener { registerLater() }

        // views
        homeView.post { setupHomeView(homeView) }
        // Each screen setup is posted to its own view, so it runs after the view is attached
        // rather than inside onCreate; every setup except home and signup steps first hides its
        // view without animation.
        signupStepsHomeView.post { setupSignupStepsView(signupStepsHomeView) }
        loginView.post { setupLoginView(loginView) }
        resetPasswordView.post { setupResetPasswordView(resetPasswordView) }
        registerStep1View.post { setupRegisterStep1View(registerStep1View) }
        registerStep2View.post { setupRegisterStep2View(registerStep2View) }

        // Tapping outside an input anywhere in the layout hides the keyboard.
        hideKeyboardWhenTapOutside(viewBinding.root)
    }

    private fun setupHomeView(view: HomeView) = with(view) {
        viewBinding.setupHomeViewAccessibility()

        // Social taps set the gate; it is cleared only when the view state reports an error, a
        // non-content state or AuthSuccess.
        setOnFacebookClick {
            launchOrCancelTask {
                viewModel.loginWithFacebook()

                tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);")
            }
        }
        setOnGoogleClick {
            launchOrCancelTask {
                viewModel.loginWithGoogle()

                tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);")
            }
        }
        // Email signup opens step 1; the gate stays closed until its slide-in ends.
        setOnEmailClick {
            launchOrCancelTask {
                viewBinding.run {
                    textView.gone()
                    setupRegisterStep1ViewAccessibility()
                    showRegisterStep1View(registerStep1View, onEnd = {
                        viewModel.isLoading = false
                    })
                }

                tracking.run {
                    trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);")
                    trackEvent(
                        if (settings.breakerLegacySignupEnabled) {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-v1+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-cv+native', 0, 1);"
                        },
                    )
                }
            }
        }
        setOnLoginClick {
            launchOrCancelTask {
                viewBinding.run {
                    textView.gone()
                    setupLoginViewAccessibility()
                    showLoginView(loginView, onEnd = {
                        viewModel.isLoading = false
                    })
                }

                tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);")
            }
        }
        // Home shows only when the native guestlist flag is off; the signup-steps view at the end
        // of setupSignupStepsView uses the opposite condition, so exactly one of them is visible.
        visibleOrGone(!settings.nativeGuestlistEnabled)
    }

    private fun setupLoginView(view: LoginView) = with(view) {
        // Starts hidden without animation; showLoginView brings it in.
        hideView(this, animated = false)
        setOnFacebookClick {
            launchOrCancelTask {
                viewModel.loginWithFacebook()

                tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);")
            }
        }
        setOnGoogleClick {
            launchOrCancelTask {
                viewModel.loginWithGoogle()

                tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);")
            }
        }
        setOnSubmitClick {
            launchOrCancelTask {
                // Sends the typed email and password; an empty email or short password comes back
                // as a field error in handleError.
                viewModel.signIn(getEmail(), getPassword())
            }
        }
        setOnResetPasswordClick {
            launchOrCancelTask {
                // Reset password opens above login, taking the email already typed in the login
                // form.
                showResetPasswordView(viewBinding.resetPasswordView, onEnd = {
                    viewModel.isLoading = false
                })

                tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);")
            }
        }
        setOnRegisterClick {
            // Back runs first, outside the gate, to close login; the later block then opens either
            // the role bottom sheet or step 1 above home.
            onBackPressed()

            launchOrCancelTask {
                if (settings.nativeGuestlistEnabled) {
                    SignupStepsBottomSheet.newInstance(InitialScreen.ROLE_SELECTOR)
                        .show(supportFragmentManager, SignupStepsBottomSheet::class.java.simpleName)
                    // A bottom sheet has no slide-in callback, so the gate is reopened right after
                    // it is shown.
                    viewModel.isLoading = false
                } else {
                    viewBinding.run {
                        textView.gone()
                        setupRegisterStep1ViewAccessibility()
                        showRegisterStep1View(registerStep1View, onEnd = {
                            viewModel.isLoading = false
                        })
                    }
                }

                tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);")
            }
        }
        setOnCancelClick {
            onBackPressed()
        }
    }

    private fun setupRegisterStep1View(view: RegisterStep1View) = with(view) {
        hideView(this, animated = false)
        // Hint and label text use the variant resources only when the role-as-first-input flag is
        // on.
        setRoleHint(
            Pair(
                getString(
                    R.string.onboarding_form_role_hint_variant.takeIf { settings.onboardingRoleAsFirstInputEnabled }
                        ?: R.string.onboarding_form_role_hint,
                ),
                getString(
                    R.string.onboarding_form_role_label_variant.takeIf { settings.onboardingRoleAsFirstInputEnabled }
                        ?: R.string.onboarding_form_role_hint,
                ),
            ),
        )
        // The role with the bride id becomes the preselection only when the flag is on; with the
        // flag off, or no such role, it is null.
        val preselectedRoleId = viewModel.getRoles()
            .takeIf { settings.onboardingRoleAsFirstInputEnabled }
            ?.firstOrNull { it.id == UserRoleType.BRIDE.value }
            ?.id
        setRoleDropDown(
            PickerMode.Selectable(
                preselectedRoleId,
                viewModel.getRoles().map { GPDropdownItem(it.id, it.description) },
            ) { role ->
                setSelectedRoleId(role.id)
                // pendingIndex stores the picked role's position in getRoles; indexOfFirst gives
                // -1 if the id is missing from that list.
                viewModel.pendingIndex = viewModel.getRoles().indexOfFirst { it.id == role.id }
            },
        )
        setOnNextClicked {
            launchOrCancelTask {
                // The email check reports progress as EmailValidating and success as
                // EmailValidated, which opens step 2; failures arrive as errors, such as
                // EmailTakenError on the email field.
                viewModel.validateEmail(getEmail())
            }
        }
        setOnCancelClicked {
            onBackPressed()
        }
        setOnLoginClicked {
            // switchToLogin closes step 1 before login opens, so login sits directly above home.
            switchToLogin()
            this@OnBoardingActivity.viewBinding.setupLoginViewAccessibility()
        }
    }

    private fun setupRegisterStep2View(view: RegisterStep2View) = with(view) {
        hideView(this, animated = false)
        // The town hint and label switch to the variant resources only for the United Kingdom
        // setting.
        locationHint =
            Pair(
                getString(
                    R.string.onboarding_form_town_hint_variant.takeIf { settings.isUnitedKingdom }
                        ?: R.string.onboarding_form_town_hint,
                ),
                getString(
                    R.string.onboarding_form_town_label_variant.takeIf { settings.isUnitedKingdom }
                        ?: R.string.onboarding_form_town_hint,
                ),
            )
        // The legal checkbox is hidden for the United Kingdom and Canada, and the newsletter
        // option shows only for Mexico.
        dateOptional = settings.optionalDateEnabled
        checkLegalVisible = !settings.isUnitedKingdom && !settings.isCanada
        newsLetterVisible = settings.isMexico
        onLegalTermsClicked = {
            startActivity(legalTermsIntent)

            tracking.trackEvent("ga_trackPageviewAll('app-onboardingCondiciones.php', '', '/mobile_app/common/legal');")
        }
        onPrivacyPolicyClicked = {
            startActivity(privacyPolicyIntent)

            tracking.trackEvent("ga_trackPageviewAll('app-onboardingPolitica.php', '', '/mobile_app/common/privacy');")
        }
        onCountryClicked = {
            launchOrCancelTask {
                // The country list comes back through the view-state observer as CountriesReceived.
                // The picker opens from there only when that event was not called at start.
                viewModel.loadCountries(false)
                // The gate reopens as soon as the request is made, not when the countries arrive.
                viewModel.isLoading = false
            }
        }
        onTownClicked = {
            launchOrCancelTask {
                // Town search is scoped to the selected country's id, so a country must be chosen
                // first; without one the tap opens nothing and the gate opens again.
                viewModel.selectedIndex?.let {
                    // The country id is passed to the city search as its filter, so only towns of
                    // that country are offered.
                    viewModel.getCountry(it)?.id?.let { countryId ->
                        selectCity(countryId)
                    }
                }
                viewModel.isLoading = false
            }
        }
        onRegisterClicked = {
            launchOrCancelTask {
                // Registration is validated first; RegistrationValidated then leads to
                // registerWithAvatar and the actual registerUser call.
                submitRegistration()
            }
        }
        // Going back from step 2 also sends a tracking event after the screen starts closing.
        onBackClicked = {
            onBackPressed()

            tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step2+i-goback+native', 0, 1);")
        }
    }

    private fun setupSignupStepsView(view: SignupStepsHomeView) = with(view) {
        onGettingMarriedClicked = {
            launchOrCancelTask {
                tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_couple+native', 0, 1);")
                // Both entry buttons open the signup bottom sheet on a different initial screen
                // and reopen the gate straight away, since a sheet has no slide-in callback.
                SignupStepsBottomSheet.newInstance(InitialScreen.GETTING_MARRIED)
                    .show(supportFragmentManager, SignupStepsBottomSheet::class.java.simpleName)
                viewModel.isLoading = false
            }
        }
        onImGuestClicked = {
            launchOrCancelTask {
                tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_guest+native', 0, 1);")
                SignupStepsBottomSheet.newInstance(InitialScreen.GUEST)
                    .show(supportFragmentManager, SignupStepsBottomSheet::class.java.simpleName)
                viewModel.isLoading = false
            }
        }
        // Not wrapped in launchOrCancelTask, so it runs even while the gate is closed; the login
        // slide-in still sets isLoading to false when it ends.
        onLoginClicked = {
            this@OnBoardingActivity.viewBinding.run {
                textView.gone()
                setupLoginViewAccessibility()
                showLoginView(loginView, onEnd = {
                    viewModel.isLoading = false
                })
            }
            tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);")
        }

        // Visible only when the native guestlist flag is on, the reverse of the home view.
        visibleOrGone(settings.nativeGuestlistEnabled)
    }

    private fun setupResetPasswordView(view: ResetPasswordView) = with(view) {
        // Hidden downward without animation; showResetPasswordView later slides it in.
        hideView(this, AnimationDirection.BOTTOM, false)
        setOnResetPasswordClicked { email ->
            launchOrCancelTask {
                // A success arrives as PasswordRecovered, which shows the confirmation step.
                viewModel.recoverPassword(email)
            }
        }
        setOnCancelClicked {
            onBackPressed()
        }
        // Cancel and back both close the reset screen through onBackPressed.
        setOnBackClicked {
            onBackPressed()
        }
    }

    /**
     * A single gate for taps: while isLoading is true the block is dropped, not queued. Callers
     * using the default must make sure something clears isLoading later, through an animation
     * onEnd, handleError, a non-content state or an explicit assignment, or every later gated tap
     * is ignored.
     */
    private fun launchOrCancelTask(showLoading: Boolean = true, block: () -> Unit) {
        if (!viewModel.isLoading) {
            if (showLoading) {
                viewModel.isLoading = true
            }
            block()
        }
    }

    // endregion

    // region Actions

    private fun selectCity(filterTipologies: String) {
        // The chosen city sets both the displayed town text and selectedCity on step 2, which
        // registration later reads for city id and region.
        CitySearchDialog.launch(
            filterTipologies,
            { city ->
                viewBinding.registerStep2View.town = city.desc
                viewBinding.registerStep2View.selectedCity = city
            },
        ).show(supportFragmentManager, "javaClass")
    }

    private fun selectDefaultCountry(countries: List<Country>) {
        // Only the first country whose id equals the country_id resource is selected; if none
        // matches, the current selection stays as it is.
        val defaultCountryId = getString(R.string.country_id)
        for (i in countries.indices) {
            if (countries[i].id == defaultCountryId) {
                selectCountry(i)
                break
            }
        }
    }

    /**
     * Changing country clears town and city, since a city chosen before belongs to the previous
     * country. Nothing changes when getCountry returns null.
     */
    private fun selectCountry(index: Int) {
        viewModel.getCountry(index)?.let {
            viewBinding.registerStep2View.run {
                country = it.desc
                selectedCountryId = it.id
                town = ""
                selectedCity = null
            }
            // The index is stored only when getCountry found a country; it preselects the picker
            // and scopes the town search.
            viewModel.selectedIndex = index
        }
    }

    private fun showCountryPicker(countries: Array<String>, selectedIndex: Int, onSelected: ((Int) -> Unit)?) {
        val builder = AlertDialog.Builder(this)
        setTitle(null)
        // Picking a row reports its index and closes the dialog; a selectedIndex of -1 opens the
        // list with nothing checked.
        builder.setSingleChoiceItems(countries, selectedIndex) { dialog, which ->
            onSelected?.invoke(which)
            dialog.dismiss()
        }
        builder.create().show()
    }

    //endregion

    // region State

    private fun observeViewState() {
        // The observer is bound to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        viewModel.getViewState().observe(this) { viewState ->
            with(viewState) {
                // The full-screen loader shows for a Loading state and for the WaitingAuth,
                // EmailValidating and RegistrationLoading events, and hides for every other state.
                viewBinding.loadingView.visibleOrGone(
                    viewState is ViewState.Loading ||
                        (viewState as? ViewState.Content<*>)?.value is CountryEvent.WaitingAuth ||
                        (viewState as? ViewState.Content<*>)?.value is CountryEvent.EmailValidating ||
                        (viewState as? ViewState.Content<*>)?.value is CountryEvent.RegistrationLoading,
                )

                when (viewState) {
                    is ViewState.Error -> handleError(viewState.error)
                    is ViewState.MultipleErrors -> {
                        // Only entries that are Throwables are handled; the login spinner is
                        // cleared once after all of them.
                        viewState.errors.forEach { error ->
                            (error as? Throwable)?.let { handleError(it) }
                        }
                        viewBinding.loginView.setLoading(null)
                    }
                    is ViewState.Content<*> -> (viewState.value as? CountryEvent)?.let { handleViewContent(it) }
                    else -> {
                        // Any other state reopens the gate and clears the sign-in spinners.
                        viewModel.isLoading = false
                        setLoadingState(null)
                    }
                }
            }
        }
    }

    /**
     * null clears the spinners on both home and login; a method shows a spinner for that sign-in
     * type in both views.
     */
    private fun setLoadingState(type: SignInMethod?) {
        viewBinding.homeView.setLoading(type)
        viewBinding.loginView.setLoading(type)
    }

    private fun handleError(throwable: Throwable) {
        // Every error first reopens the gate and clears all spinners, so the screen is usable
        // again whatever error follows; types not listed below only get this reset.
        viewModel.isLoading = false
        setLoadingState(null)
        viewBinding.registerStep1View.hideLoading()
        viewBinding.registerStep2View.hideLoading()

        // Login field errors show inline, most other failures as a one-button dialog; an email
        // validation failure offers a login button that runs switchToLogin.
        when (throwable) {
            is OnboardingError.EmptyEmailError ->
                viewBinding.loginView.setEmailError(getString(R.string.onboarding_error_email_empty))
            is OnboardingError.ShortPasswordError ->
                viewBinding.loginView.setPasswordError(getString(R.string.onboarding_error_password_short))
            is OnboardingError.GenericBadRequestMapped -> buildAlertDialog(
                message = R.string.onboarding_error_authentication,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
            is OnboardingError.AccountLockedMapped -> buildAlertDialog(
                message = R.string.onboarding_error_authentication_failure,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
            is OnboardingError.EmailInvalidError -> buildAlertDialog(
                message = R.string.onboarding_error_generic,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
            is OnboardingError.EmailTakenError ->
                viewBinding.registerStep1View.setEmailError(getString(R.string.onboarding_error_email_invalid))
            is OnboardingError.EmailValidationError -> buildAlertDialog(
                message = R.string.onboarding_error_email_validation,
                buttonNegative = DialogButton(R.string.onboarding_dialog_close),
                buttonPositive = DialogButton(
                    R.string.onboarding_dialog_login,
                    DialogInterface.OnClickListener { _, _ -> switchToLogin() },
                ),
            ).show()
            is OnboardingError.RegistrationValidationError -> buildAlertDialog(
                message = R.string.onboarding_error_generic,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
            is OnboardingError.GoogleSignInError.GoogleAccountConflictError ->
                throwable.takeIf { it.cause is GoogleAuthError.OneTapClosed }?.let {
                    // Only a conflict whose cause is the one-tap prompt being closed is tracked,
                    // and isLogin picks which of the two events is sent.
                    tracking.trackEvent(
                        if (it.isLogin) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        },
                    )
                }
            is OnboardingError.RegistrationError -> buildAlertDialog(
                message = R.string.onboarding_error_generic,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
            is ErrorResponse.NoInternet -> buildAlertDialog(
                message = R.string.onboarding_error_no_internet,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
            is ErrorResponse.Unexpected -> buildAlertDialog(
                message = R.string.onboarding_error_generic,
                buttonPositive = DialogButton(R.string.onboarding_dialog_close),
            ).show()
        }
    }

    /**
     * Receives each content event from the observer and either updates the open screens or
     * finishes onboarding.
     */
    private fun handleViewContent(event: CountryEvent) {
        // Clears all per-method spinners first. A WaitingAuth event then turns on the
        // spinner for just that method.
        setLoadingState(null)

        when (event) {
            is CountryEvent.WaitingAuth -> setLoadingState(event.authType)
            is CountryEvent.SocialAccountNotRegistered -> {
                (event.authType as? SignInMethod.GoogleSignIn.GoogleSignInWithFlag)?.let {
                    // For a Google sign-in that carries a flag, the flag picks which tracking
                    // event is sent.
                    tracking.trackEvent(
                        if (it.isEnabled()) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        },
                    )
                }
                // An unregistered social account prefills step 1 with its name and email, using
                // empty strings for missing values.
                viewBinding.registerStep1View.apply {
                    setName(event.userInfo.name.orEmpty())
                    setEmail(event.userInfo.email.orEmpty())
                    // If login is on top it is closed first, so step 1 opens directly above home
                    // and one back returns there.
                    if (viewStack.takeIf { !it.empty() }?.peek() == OnboardingView.LOGIN_VIEW) {
                        onBackPressed()
                    }
                    this@OnBoardingActivity.viewBinding.textView.gone()
                    showRegisterStep1View(this, onEnd = {
                        viewModel.isLoading = false
                    })
                }
            }
            is CountryEvent.PasswordRecovered -> {
                // The recovered email is copied back into login so it is ready when the user
                // returns there.
                viewBinding.loginView.setEmail(event.email)
                // When the confirmation is shown, step 2 replaces step 1 in the stack and the gate
                // reopens.
                viewBinding.resetPasswordView.showConfirmation {
                    viewBinding.setupResetPasswordStep2ViewAccessibility()
                    pushViewStack(OnboardingView.RESET_PASSWORD_VIEW_STEP_2, true)
                    viewModel.isLoading = false
                }
                tracking.trackEvent("ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);")
            }
            is CountryEvent.EmailValidated -> {
                // AutofillManager exists only from API 26, hence the version check; commit ends
                // the autofill session for the filled form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getSystemService(AutofillManager::class.java).commit()
                }
                viewBinding.run {
                    // The step-1 email and password go to the view model before step 2 slides in.
                    viewModel.loginWithEmail(registerStep1View.getEmail(), registerStep1View.getPassword())
                    registerStep1View.hideLoading()
                    // Accessibility for step 2 is set up only after the slide-in ends, together
                    // with reopening the gate.
                    showRegisterStep2View(registerStep2View, onEnd = {
                        setupRegisterStep2ViewAccessibility()
                        viewModel.isLoading = false
                    })
                }
                tracking.run {
                    trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-next+native', 0, 1);")
                    trackEvent(
                        if (settings.breakerLegacySignupEnabled) {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-v1+i-next+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-cv+i-next+native', 0, 1);"
                        },
                    )
                }
            }
            is CountryEvent.CountriesReceived -> {
                // A list not served from memory selects the default country. showRegisterStep1View
                // calls loadCountries with true and the country tap with false; only an event not
                // called at start opens the picker, preselected with selectedIndex.
                if (!event.fromMemory) {
                    selectDefaultCountry(event.countries)
                }
                if (!event.calledAtStart) {
                    showCountryPicker(
                        event.countries.map { it.desc }.toTypedArray(),
                        viewModel.selectedIndex ?: -1,
                    ) { index ->
                        if (index >= 0 && event.countries.size > index) {
                            // The index is checked against the list size before use, so an
                            // out-of-range choice is ignored.
                            selectCountry(index)
                        }
                    }
                }
            }
            is CountryEvent.RegistrationValidated -> registerWithAvatar()
            is CountryEvent.AuthSuccess -> {
                // Success clears every loading indicator before leaving the screen.
                viewModel.isLoading = false
                setLoadingState(null)
                viewBinding.registerStep2View.hideLoading()
                // The sequence is: skip onboarding, record tracking, store event.cookies through
                // registrationTracker, open the destination, then finish.
                viewModel.skipOnboarding()
                tracking.trackEvent(
                    when (event) {
                        is CountryEvent.AuthSuccess.LoggedIn ->
                            "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
                        is CountryEvent.AuthSuccess.Registered ->
                            "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile_app+s-onboarding+o-step2+i-signup+native', 0, 1);"
                    },
                )
                // The sign-up method event is sent only for Registered; for LoggedIn the when
                // yields null and nothing is sent.
                when ((event as? CountryEvent.AuthSuccess.Registered)?.authType) {
                    is SignInMethod.FacebookSignIn -> "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_fb', 0, 1);"
                    is SignInMethod.GoogleSignIn -> "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_google', 0, 1);"
                    is SignInMethod.EmailSignIn -> "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding', 0, 1);"
                    else -> null
                }?.let { tracking.trackEvent(it) }
                ((event as? CountryEvent.AuthSuccess.LoggedIn)?.authType as? SignInMethod.GoogleSignIn.GoogleSignInWithFlag)?.let {
                    tracking.trackEvent(
                        if (it.isEnabled()) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        },
                    )
                }
                // Both inner whens list every SignInMethod subtype, so eventName always has a
                // value; registration also sends two further analytics events first.
                val eventName = when (event) {
                    is CountryEvent.AuthSuccess.LoggedIn -> when (event.authType) {
                        is SignInMethod.FacebookSignIn -> "login facebook"
                        is SignInMethod.GoogleSignIn -> "login google"
                        is SignInMethod.EmailSignIn -> "login form"
                    }
                    is CountryEvent.AuthSuccess.Registered -> {
                        tracking.run {
                            trackEventToAnalytics(this@OnBoardingActivity, "registro", null, null)
                            trackEventToAnalytics(this@OnBoardingActivity, "onboarding_register_success", null, null)
                        }
                        when (event.authType) {
                            is SignInMethod.FacebookSignIn -> "registro facebook"
                            is SignInMethod.GoogleSignIn -> "registro google"
                            is SignInMethod.EmailSignIn -> "registro form"
                        }
                    }
                }
                tracking.trackEventToAnalytics(this, eventName, null, null)
                // Cookies are stored before the destination starts, so it can read them from the
                // start.
                registrationTracker.securityCookie = event.cookies
                val intent = Intent(this, onboardingDestinationActivity)
                // Only a registration adds extras: a success flag and the name typed in step 1.
                if (event is CountryEvent.AuthSuccess.Registered) {
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true)
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", viewBinding.registerStep1View.getName())
                }
                startActivity(intent)
                // finish removes onboarding, so back from the destination does not return here.
                finish()
            }
            is CountryEvent.EmailValidating -> viewBinding.registerStep1View.showLoading()
            is CountryEvent.RegistrationLoading -> viewBinding.registerStep2View.showLoading()
            CountryEvent.Idle, CountryEvent.Completed -> Unit
        }
    }

    // endregion

    // region Navigation

    private fun registerLater() {
        // Skipping is gated like other actions; it marks onboarding skipped, sends tracking, opens
        // the destination and finishes.
        launchOrCancelTask {
            tracking.run {
                trackEventToAnalytics(this@OnBoardingActivity, "onboarding register later", null, null)
                trackEvent("ga_trackEventAll('SignUpTracking', 'a-hide', 'd-mobile_app+s-onboarding+i-hide+native', 0, 1);")
            }
            viewModel.skipOnboarding()
            startActivity(Intent(this@OnBoardingActivity, onboardingDestinationActivity))
            finish()
        }
    }

    private fun switchToLogin() {
        // Back runs first to close the screen on top, such as step 1, and then login opens; if the
        // gate is closed at that moment both steps are dropped.
        onBackPressed()
        launchOrCancelTask {
            viewBinding.run {
                textView.gone()
                showLoginView(loginView, onEnd = {
                    viewModel.isLoading = false
                    tracking.trackEvent("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);")
                })
            }
        }
    }

    // endregion

    // region View animations

    private fun resetRegisterStep2() {
        viewBinding.run {
            registerStep2View.clearForm()
            // The form is cleared before the slide-out, so reopening step 2 starts empty.
            hideView(registerStep2View, onEnd = {
                viewModel.isLoading = false
            })
        }
    }

    private fun hideResetPasswordView() {
        viewBinding.run {
            resetPasswordView.scrollToTop()
            hideView(resetPasswordView, AnimationDirection.BOTTOM, onEnd = {
                viewModel.isLoading = false
            })
        }
    }

    /**
     * The only caller is hideView; it slides the view out over the full screen size in the given
     * direction.
     */
    private fun animateView(view: View, direction: AnimationDirection, animated: Boolean, onEnd: (() -> Unit)?) {
        view.animateOut(screenWidth, screenHeight, direction, animated, onEnd)
    }

    /**
     * Defaults hide downward with animation and no callback; setup code passes animated = false
     * for the initial hide.
     */
    private fun hideView(
        view: View,
        direction: AnimationDirection = AnimationDirection.BOTTOM,
        animated: Boolean = true,
        onEnd: (() -> Unit)? = null,
    ) {
        animateView(view, direction, animated, onEnd)
    }

    private fun pushViewStack(screen: OnboardingView, preventOverlap: Boolean = false) {
        // With preventOverlap the top entry is popped first so the new screen replaces it; this
        // needs a non-empty stack, since Stack.pop throws EmptyStackException otherwise.
        if (preventOverlap) viewStack.pop()

        viewStack.push(screen)
        // The ghost back button follows the stack after every push.
        viewBinding.cardView.visibleOrGone(viewStack.isNotEmpty())
    }

    private fun showLoginView(view: LoginView, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null, duration: Long? = null) {
        pushViewStack(OnboardingView.LOGIN_VIEW)
        view.visible()
        // Login opens with the false argument, unlike the true used in onCreate.
        viewModel.loginWithGoogleIfEnabled(false)
        viewBinding.loginView.animateIn(screenWidth, screenHeight, onStart, onEnd, duration)

        tracking.trackEvent("ga_trackPageviewAll('app-onboardingSimpleLogin.php', '', '/mobile_app/groups/user_access');")
    }

    private fun showRegisterStep1View(view: RegisterStep1View, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null, duration: Long? = null) {
        pushViewStack(OnboardingView.REGISTER_VIEW_STEP_1)
        view.visible()
        // Countries load with true here, so the default country is preselected without opening the
        // picker.
        viewModel.loadCountries(true)
        val roles = viewModel.getRoles()
        if (settings.onboardingRoleAsFirstInputEnabled) {
            // With the flag on, the bride role is preselected and its index stored; for roles
            // [guest, bride] it sets index 1, and with no bride role pendingIndex becomes null.
            viewModel.pendingIndex =
                roles.indexOfFirst { it.id == UserRoleType.BRIDE.value }
                    .takeIf { it != -1 }
                    ?.also {
                        view.setSelectedRoleId(roles[it].id)
                        viewModel.pendingIndex = it
                    }
        }
        // The Google call is made only when the current auth type is email sign-in.
        if (viewModel.authType is SignInMethod.EmailSignIn) {
            viewModel.loginWithGoogleIfEnabled(false)
        }
        view.animateIn(screenWidth, screenHeight, onStart, onEnd, duration)

        tracking.trackEvent("ga_trackPageviewAll('app-onboardingSignupFull.php', '', '/mobile_app/groups/user_singup');")
    }

    private fun showRegisterStep2View(view: RegisterStep2View, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null, duration: Long? = null) {
        // Step 2 is pushed above step 1, which stays open underneath.
        pushViewStack(OnboardingView.REGISTER_VIEW_STEP_2)
        view.visible()
        view.animateIn(screenWidth, screenHeight, onStart, onEnd, duration)
    }

    private fun showResetPasswordView(view: ResetPasswordView, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null, duration: Long? = null) {
        viewBinding.setupResetPasswordStep1ViewAccessibility()
        pushViewStack(OnboardingView.RESET_PASSWORD_VIEW_STEP_1)
        view.visible()
        viewBinding.run {
            // The form is cleared and then prefilled with whatever email is typed in login.
            resetPasswordView.clearForm()
            resetPasswordView.setEmail(loginView.getEmail())
            resetPasswordView.animateIn(screenWidth, screenHeight, onStart, onEnd, duration)
        }

        tracking.trackEvent("ga_trackPageviewAll('app-onboardingRecuperaPassword.php', '', '/mobile_app/groups/user_remember');")
    }

    // endregion

    // region Helpers

    private fun registerWithAvatar() {
        // A non-null userId is turned into a Facebook avatar URL and downloaded; without it
        // registration goes ahead with no photo.
        val avatarUrl = viewModel.userId
        if (avatarUrl != null) {
            // registerUser reads views and creates a WebView, so it is posted to the UI thread
            // when the download calls back.
            avatarUrl.facebookAvatarUrl().download(this) { file ->
                runOnUiThread { registerUser(file) }
            }
        } else {
            registerUser()
        }
    }

    private fun registerUser(file: File? = null) = with(viewBinding) {
        // Missing values become empty strings, and the date is formatted as dd/MM/yyyy; a WebView
        // is created only to read its user agent, which needs the main thread.
        viewModel.registerUser(
            parameters = RegisterUserInput(
                userName = registerStep1View.getName(),
                userEmail = registerStep1View.getEmail(),
                userPassword = registerStep1View.getPassword(),
                weddingDate = registerStep2View.dateSelected?.time?.toPatternString("dd/MM/yyyy") ?: "",
                countryId = registerStep2View.selectedCountryId ?: "",
                cityId = registerStep2View.selectedCity?.id ?: "",
                cityCountryId = registerStep2View.selectedCity?.region ?: "",
                role = registerStep1View.getSelectedRoleId() ?: "",
                avatarUrl = viewModel.userId,
                userAgent = WebView(this@OnBoardingActivity).userAgent() ?: "",
                newsletter = registerStep2View.newsLetterChecked,
                deviceId = this@OnBoardingActivity.customerUserId(),
                type = viewModel.authType.name(),
                photo = file,
            ),
        )
    }

    private fun submitRegistration() = with(viewBinding) {
        // Validation uses the same fields as registerUser, in positional order, without photo,
        // device id or type; the view model answers with RegistrationValidated, and registerUser
        // then reads the same views again.
        viewModel.validateRegistration(
            parameters = ValidateUserRegistrationInput(
                registerStep1View.getName(),
                registerStep1View.getEmail(),
                registerStep1View.getPassword(),
                registerStep2View.dateSelected?.time?.toPatternString("dd/MM/yyyy") ?: "",
                registerStep2View.selectedCountryId ?: "",
                registerStep2View.selectedCity?.id ?: "",
                registerStep2View.selectedCity?.region ?: "",
                registerStep1View.getSelectedRoleId() ?: "",
                viewModel.userId,
                registerStep2View.newsLetterChecked,
                WebView(this@OnBoardingActivity).userAgent() ?: "",
            ),
        )
    }

    // endregion
}
