/*
 * Starts one StubServer for the whole class and points Device at its domain before each test. The
 * test then resolves OnboardingHomeViewModel from the Koin graph that MainApplication starts.
 * Every call goes through resultOf, which observes the view model's LiveData, runs the action and
 * polls the main looper until a settled state arrives. event or error then casts that state. The
 * server lives across all tests, so each test registers a different email, and checks that need an
 * account register one first.
 */
package net.wellavik.planner.multi.onboarding

import android.app.Activity
import android.os.Looper
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CountryEvent
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingError
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.SignInMethod
import net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel.OnboardingHomeViewModel
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The onboarding jobs through its view model, as MainApplication's Koin graph joins it with the
 * app's auth, locations and user use cases, against the stand-in server on loopback HTTPS.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnboardingJobsTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = Device.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private lateinit var viewModel: OnboardingHomeViewModel

    @Before
    fun startApp() {
        // With LazyApplication ON, MainApplication is created only on first access. getApplication
        // therefore runs after Device.prepare, so the app starts with the server's domain already
        // set.
        Device.prepare(Device.serverDomain(server))
        RuntimeEnvironment.getApplication()
        // This is the global Koin that the application started, so it can only be fetched after
        // getApplication.
        val koin = KoinContextHandler.get()
        // the sign-in managers belong to the onboarding screen's activity, which the screen passes
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The view model takes both sign-in managers as parameters, and each manager is built from
        // the same plain activity.
        viewModel = koin.get {
            parametersOf(koin.get<FacebookAuthManager> { parametersOf(activity) }, koin.get<GoogleAuthManager> { parametersOf(activity) })
        }
    }

    @After
    fun endApp() {
        Device.endProcess()
    }

    /**
     * Every field is fixed except email and password. type is the name of the email sign-in
     * method, so registration takes the email path.
     */
    private fun form(email: String, password: String = "secret1") = RegisterUserInput(
        userName = "Lena",
        userEmail = email,
        userPassword = password,
        weddingDate = "15/06/2031",
        countryId = "MX",
        cityId = "",
        cityCountryId = "",
        role = "bride",
        newsletter = true,
        type = SignInMethod.EmailSignIn.name()
    )

    /**
     * Runs action and waits, letting the main looper deliver, for the first state after it that is
     * not one of the in-flight states (Loading, WaitingAuth, EmailValidating, RegistrationLoading).
     */
    private fun resultOf(action: () -> Unit): ViewState {
        // Collects every state emitted while the action runs, in order.
        val states = mutableListOf<ViewState>()
        val observer = androidx.lifecycle.Observer<ViewState> { states.add(it) }
        viewModel.getViewState().observeForever(observer)
        // LiveData replays its current value to a new observer, so clearing here keeps only the
        // states caused by the action.
        states.clear()
        action()
        val inFlight = setOf(CountryEvent.EmailValidating, CountryEvent.RegistrationLoading)
        // A state is settled unless it is Loading or a Content whose value is WaitingAuth or an
        // inFlight event. Error, MultipleErrors and any other Content count as settled, because
        // their value through the cast is null.
        fun settled() = states.firstOrNull {
            it !is ViewState.Loading &&
                (it as? ViewState.Content<*>)?.value.let { value -> value !is CountryEvent.WaitingAuth && value !in inFlight }
        }
        // Up to 500 rounds of draining the looper and sleeping 10 ms, about five seconds plus idle
        // time. Results from background work reach the observer only when the looper is drained.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            settled()?.let {
                viewModel.getViewState().removeObserver(observer)
                return it
            }
            Thread.sleep(10)
        }
        throw AssertionError("no result; states: $states")
    }

    /**
     * Throws ClassCastException if the state is of another kind, which fails the test and shows
     * the unexpected type.
     */
    private fun ViewState.event() = (this as ViewState.Content<*>).value

    private fun ViewState.error() = (this as ViewState.Error).error

    @Test
    fun `an email sign-in opens the session, and wrong password, locked account and bad input are errors`() {
        // Registration gives the sign-in an account. Its cookies' userId must match the one
        // returned by the later email sign-in.
        val signedUp = resultOf { viewModel.registerUser(form("ana@mail.com")) }.event() as CountryEvent.AuthSuccess

        val signedIn = resultOf { viewModel.signIn("ana@mail.com", "secret1") }.event()
        assertTrue(signedIn is CountryEvent.AuthSuccess.LoggedIn)
        signedIn as CountryEvent.AuthSuccess.LoggedIn
        assertEquals(SignInMethod.EmailSignIn, signedIn.authType)
        assertEquals(signedUp.cookies.userId, signedIn.cookies.userId)

        // A wrong password is an invalid-credentials error, which an email sign-in cannot turn
        // into a social sign-up: it ends as an unexpected error.
        assertTrue(resultOf { viewModel.signIn("ana@mail.com", "wrong-1") }.error() is ErrorResponse.Unexpected)
        // Together with the wrong attempt above, this makes five wrong passwords in a row. After
        // that, even the correct password ends in AccountLockedMapped.
        repeat(4) { resultOf { viewModel.signIn("ana@mail.com", "wrong-1") } }
        assertTrue(resultOf { viewModel.signIn("ana@mail.com", "secret1") }.error() is OnboardingError.AccountLockedMapped)

        // Checked on the device, with no request: both errors come together.
        val local = resultOf { viewModel.signIn("ana.mail.com", "12345") } as ViewState.MultipleErrors
        assertEquals(
            listOf(OnboardingError.EmptyEmailError::class, OnboardingError.ShortPasswordError::class),
            local.errors.map { it::class }
        )
    }

    @Test
    fun `registration opens a session, and empty email, short password and taken email are refused`() {
        val registered = resultOf { viewModel.registerUser(form("bea@mail.com")) }.event()
        assertTrue(registered is CountryEvent.AuthSuccess.Registered)

        // Three outcomes: an empty email is EmailInvalidError, the email registered above is
        // EmailTakenError, and an unused one gives the EmailValidated event.
        assertTrue(resultOf { viewModel.validateEmail("") }.error() is OnboardingError.EmailInvalidError)
        assertTrue(resultOf { viewModel.validateEmail("bea@mail.com") }.error() is OnboardingError.EmailTakenError)
        assertEquals(CountryEvent.EmailValidated, resultOf { viewModel.validateEmail("cris@mail.com") }.event())
        // The arguments are positional. The password has five characters, which
        // validateRegistration must reject with RegistrationValidationError.
        val shortPassword = ValidateUserRegistrationInput(
            "Cris", "cris@mail.com", "12345", "15/06/2031", "MX", "", "", "bride", null, true, "agent"
        )
        assertTrue(resultOf { viewModel.validateRegistration(shortPassword) }.error() is OnboardingError.RegistrationValidationError)
    }

    @Test
    fun `a password reset is sent for a known email and refused for an unknown one`() {
        // Registers the account that the reset needs; its result is not checked.
        resultOf { viewModel.registerUser(form("eva@mail.com")) }

        assertEquals(CountryEvent.PasswordRecovered("eva@mail.com"), resultOf { viewModel.recoverPassword("eva@mail.com") }.event())
        // An unknown email ends as a generic ErrorResponse.Unexpected, not as a dedicated
        // onboarding error.
        assertTrue(resultOf { viewModel.recoverPassword("nobody@mail.com") }.error() is ErrorResponse.Unexpected)
    }
}
