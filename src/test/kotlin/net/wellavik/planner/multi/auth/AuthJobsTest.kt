/*
 * Drives the login, registration and password-reset screens end to end under Robolectric. Each
 * test starts a fresh app through AuthScreens and seeds accounts by calling RegisterUserUseCase
 * from its Koin graph, bypassing the UI. It then types into fields, clicks views and waits on the
 * looper until the screen finishes or shows an error. Results go back through authResult or
 * resetResult, which parse the finished activity's result, and are checked against the cookie
 * store and the use cases. One StubServer serves every test in the class, and each test registers
 * its own email.
 */
package net.wellavik.planner.multi.auth

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.facebook.login.LoginManager
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.MainScreenHost.waitUntil
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.planner.ui.activities.external.ExternalActivity
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManagerImpl
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.features.city_search.CitySearchIds
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.auth.activities.auth.login.LoginFragment
import net.wellavik.planner.multi.auth.activities.auth.register.RegisterFragment
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import net.wellavik.launcher.MainScreenHost.laidOutRows
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import stubserver.StubServer

/**
 * The auth jobs from the app's start: the login, register and reset-password screens opened from
 * the main screen, with MainApplication's Koin graph, against the stand-in server; Google and
 * Facebook run on their stand-ins, given an account on the device by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AuthJobsTest {

    /**
     * One server for the whole class: it starts before the first test and stops after the last, so
     * every test talks to the same instance.
     */
    companion object {
        /**
         * Set in startServer; reading it before that throws UninitializedPropertyAccessException.
         */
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

    /**
     * Rebuilt before each test, so each test gets its own Koin graph and main screen.
     */
    private lateinit var screens: AuthScreens

    @Before
    fun startApp() {
        // Constructing AuthScreens starts the app with PREF_NATIVE_AUTH on, so it must run before
        // anything reads screens.koin.
        screens = AuthScreens(server)
    }

    @After
    fun endApp() {
        // Resets the Google and Facebook device accounts that the social-login test sets, so no
        // later test's social button finds a leftover account.
        SignInClient.setDeviceAccount(null)
        LoginManager.setDeviceAccount(null, null)
        Device.endProcess()
    }

    /**
     * Registers straight through the use case and returns the cookie of the Success result. Any
     * other result makes the cast throw. The password is always secret1, which the login tests
     * type. A socialToken becomes authType, which ties the account to that token.
     */
    private fun register(email: String, socialToken: String? = null) = (screens.koin.get<RegisterUserUseCase>()(
        RegisterUserInput(userName = "Lena", userEmail = email, userPassword = "secret1", countryId = "MX", cityId = "",
            cityCountryId = "", role = "bride", newsletter = false, authType = socialToken),
        AuthResponse::class
    ).blockingGet() as Success).value.cookie

    /**
     * Typed lookup shared by the login and register forms; it only finds fields of the layout
     * currently shown.
     */
    private fun Activity.field(id: Int) = findViewById<GPEditText>(id)

    /**
     * Takes the last fragment in the support manager as the screen on top; the cast throws for an
     * activity that is not a FragmentActivity.
     */
    private fun Activity.fragment(): Fragment? = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.lastOrNull()

    /**
     * Fills both fields and submits. idle() drains the main looper, so local validation errors are
     * already set when this returns, while server replies still need waitUntil.
     */
    private fun AuthActivity.logIn(email: String, password: String) {
        field(R.id.auth_login_email).setText(email)
        field(R.id.auth_login_password).setText(password)
        findViewById<View>(R.id.auth_login_submit).performClick()
        idle()
    }

    /**
     * Robolectric keeps returning the last shown dialog even after it is dismissed, so callers
     * that care check isShowing.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /** Picks the item with this text in the latest list dialog. */
    private fun pickItem(text: String) {
        // The cast holds only for an AppCompat AlertDialog, such as the role and country pickers.
        val list = (latestDialog() as AlertDialog).listView
        // Matches on each adapter item's toString; first throws NoSuchElementException if no item
        // has this text.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // A null view is enough here: the list's item-click listener gets the position and the id.
        list.performItemClick(null, index, index.toLong())
        idle()
    }

    @Test
    fun `the right password returns the session to the caller`() {
        // The cookie of this account is the expected owner of the session the login returns.
        val account = register("ana@mail.com")
        val activity = screens.openAuth()
        // Without register = true, openAuth calls the page's openLogin, so the login fragment is
        // on top.
        assertTrue(activity.fragment() is LoginFragment)

        activity.logIn("ana@mail.com", "secret1")
        // The activity finishes itself once the server accepts; reading the result before that
        // would find none.
        waitUntil("the login") { activity.isFinishing }

        // authResult hands the result to the main screen and parses it with AuthResultContract; !!
        // fails the test when no session came back.
        val session = screens.authResult(activity)!!
        assertEquals(account.userId, session.cookies?.userId)
        // A plain login carries no message, unlike a registration, where the message is the new
        // user's name.
        assertFalse(session.hasMessage)
        // signedInUser gives the cookie's user only while UserState reports a stored login, so
        // this checks that the main screen kept the session.
        assertEquals(account.userId, screens.signedInUser())
    }

    @Test
    fun `a wrong password and empty fields show their errors`() {
        register("bea@mail.com")
        val activity = screens.openAuth()

        // Empty fields are refused locally, so both errors are there right after idle with no
        // server round trip.
        activity.logIn("", "")
        assertEquals("Enter a valid email", activity.field(R.id.auth_login_email).getError())
        assertEquals("The password needs at least 6 characters", activity.field(R.id.auth_login_password).getError())

        activity.logIn("bea@mail.com", "not-it")
        // The refusal arrives asynchronously from the server; only the start of the message is
        // matched.
        waitUntil("the refusal") { activity.field(R.id.auth_login_password).getError()?.startsWith("We couldn't log you in") == true }
        // The refused password clears the earlier email error and leaves the error on the password
        // field only.
        assertNull(activity.field(R.id.auth_login_email).getError())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `a known Google account signs in, and an unknown Facebook one goes on to registration prefilled`() {
        val account = register("carla@mail.com", socialToken = "google-token-carla")
        // The device account presents the same token that the account was registered with above,
        // so the server recognises it.
        SignInClient.setDeviceAccount(SignInCredential("carla@mail.com", "Carla", null, "google-token-carla"))
        val google = screens.openAuth()

        google.findViewById<View>(R.id.auth_login_google).performClick()
        // Waits until the Google button has launched its IntentSender request before answering it.
        waitUntil("the account sheet") { shadowOf(google).lastIntentSenderRequest != null }
        // Answers that request through onActivityResult with the Google manager's request code, as
        // if the user had picked the account.
        google.deliverResult(GoogleAuthManagerImpl.REQUEST_CODE_SIGN_IN, Activity.RESULT_OK, Intent())
        waitUntil("the Google login") { google.isFinishing }
        assertEquals(account.userId, screens.authResult(google)?.cookies?.userId)

        // No account was registered with this token or email, so the app goes on to registration
        // instead of finishing.
        LoginManager.setDeviceAccount("facebook-token-dora", JSONObject(mapOf("id" to "77", "name" to "Dora", "email" to "dora@mail.com")))
        val facebook = screens.openAuth()
        facebook.findViewById<View>(R.id.auth_login_facebook).performClick()
        waitUntil("the registration") { facebook.fragment() is RegisterFragment }

        // The register form is prefilled from the Facebook profile's name and email.
        assertEquals("Dora", facebook.field(R.id.auth_register_name).getText())
        assertEquals("dora@mail.com", facebook.field(R.id.auth_register_email).getText())
        assertFalse(facebook.isFinishing)
    }

    /** Fills the register form: name, email and password typed, the rest picked in its pickers. */
    private fun AuthActivity.fillForm(name: String, email: String) {
        // The password is always secret1; the registration test later authenticates with it.
        field(R.id.auth_register_name).setText(name)
        field(R.id.auth_register_email).setText(email)
        field(R.id.auth_register_password).setText("secret1")
        findViewById<View>(R.id.auth_register_role).performClick()
        pickItem("Bride")
        // Sets the date on the picker's own dialog and confirms with its positive button.
        findViewById<View>(R.id.auth_register_date).performClick()
        (latestDialog() as DatePickerDialog).apply { updateDate(2031, 5, 15) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the country list comes from the server
        waitUntil("the countries") {
            // Reopens the country picker on every poll until a showing list holds the countries
            // loaded from the server.
            findViewById<View>(R.id.auth_register_country).performClick()
            idle()
            (latestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView?.adapter?.count ?: 0 > 100
        }
        pickItem("Mexico")
        findViewById<View>(R.id.auth_register_city).performClick()
        idle()
        // The city picker is a CitySearchDialog in the current fragment's child manager under the
        // tag citySearch; the cast and !! fail the test when it is missing.
        val citySearch = fragment()!!.childFragmentManager.findFragmentByTag("citySearch") as CitySearchDialog
        // Typing a prefix starts the server search; results fill the RecyclerView asynchronously.
        citySearch.requireView().findViewById<EditText>(CitySearchIds.searchInputId).setText("Guadal")
        val cities = citySearch.requireView().findViewById<RecyclerView>(CitySearchIds.resultsListId)
        waitUntil("the cities") { (cities.adapter?.itemCount ?: 0) > 0 }
        // Clicks the first laid-out result row; the assertion below confirms that the city field
        // took its name.
        cities.laidOutRows()[0].performClick()
        idle()
        assertEquals("Guadalajara", findViewById<TextView>(R.id.auth_register_city).text.toString())
    }

    @Test
    fun `a valid form creates the account, which can then log in`() {
        // register = true makes openAuth call the page's openSignUp, so the register fragment is
        // on top.
        val activity = screens.openAuth(register = true)
        assertTrue(activity.fragment() is RegisterFragment)
        activity.fillForm("Elsa", "elsa@mail.com")

        activity.findViewById<View>(R.id.auth_register_submit).performClick()
        waitUntil("the registration") { activity.isFinishing }

        val session = screens.authResult(activity)!!
        // A registration returns a message in the session, here the user's name.
        assertTrue(session.hasMessage)
        assertEquals("Elsa", session.message)
        assertEquals(session.cookies?.userId, screens.signedInUser())
        // Authenticating with the form's email and password shows that the server stored the
        // account under the password sent.
        val signedIn = screens.koin.get<AuthenticateUserUseCase>()
            .authenticate(AuthenticateUserInput("elsa@mail.com", "secret1", type = ""), AuthResponse::class).blockingGet() as Success
        assertEquals(session.cookies?.userId, signedIn.value.cookie.userId)
    }

    @Test
    fun `the sign-up's legal line opens the terms and the privacy policy in the in-app browser`() {
        val activity = screens.openAuth(register = true)
        val legal = activity.findViewById<TextView>(R.id.auth_register_legal)
        // ClickableSpans react to clicks only under LinkMovementMethod, so this checks that the
        // links can open at all.
        assertTrue(legal.movementMethod is LinkMovementMethod)
        val text = legal.text as Spanned
        // Spans are sorted by start offset so the list follows reading order, terms first.
        // nextStartedActivity consumes each started intent, so each span reads its own.
        val opened = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.map { link ->
            link.onClick(legal)
            shadowOf(activity).nextStartedActivity.getStringExtra(ExternalActivity.EXTRA_URL)
        }
        // The expected URLs are built from the environment's webUrl rather than a fixed host.
        val web = screens.koin.get<UrlProvider>().webUrl
        assertEquals(listOf("$web/legal-terms.php", "$web/legal-privacy.php"), opened)
    }

    @Test
    fun `missing fields and a taken email show their errors`() {
        // Registered first, so that the later valid submit with the same email is refused by the
        // server.
        register("fina@mail.com")
        val activity = screens.openAuth(register = true)
        activity.field(R.id.auth_register_email).setText("fina@mail")
        activity.field(R.id.auth_register_password).setText("123")

        activity.findViewById<View>(R.id.auth_register_submit).performClick()
        idle()
        // Text fields report errors through getError, the picker views as TextView errors; the
        // order matches the messages expected below.
        val errors = listOf(R.id.auth_register_name, R.id.auth_register_email, R.id.auth_register_password).map { activity.field(it).getError() } +
            listOf(R.id.auth_register_role, R.id.auth_register_date, R.id.auth_register_country, R.id.auth_register_city)
                .map { activity.findViewById<TextView>(it).error?.toString() }
        assertEquals(
            listOf("The name needs at least 3 characters", "Enter a valid email", "The password needs at least 6 characters",
                "Choose your role", "Choose your wedding date", "Choose your country", "Choose your town"),
            errors
        )

        // fillForm puts valid values everywhere, keeping the email that is already taken.
        activity.fillForm("Fina", "fina@mail.com")
        activity.findViewById<View>(R.id.auth_register_submit).performClick()
        // The duplicate is refused on the email field, and the screen stays open.
        waitUntil("the refusal") { activity.field(R.id.auth_register_email).getError() == "An account already has this email" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `a known email is accepted and returned to the caller`() {
        register("gala@mail.com")
        val login = screens.openAuth()
        // Clicks the login's reset link and builds the ResetPasswordActivity from the intent it
        // started.
        val activity = screens.openResetPassword(login)

        activity.findViewById<GPEditText>(R.id.reset_email).setText("gala@mail.com")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.reset_send).performClick()
        // The screen sets RESULT_OK once the mail is sent, before it finishes; the back button
        // finishes it.
        waitUntil("the reset mail") { shadowOf(activity).resultCode == Activity.RESULT_OK }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.reset_back).performClick()
        assertTrue(activity.isFinishing)

        // resetResult hands the result to the login and parses the email with
        // ResetPasswordContract.
        assertEquals("gala@mail.com", screens.resetResult(login, activity))
        // The login fills its email field from the returned result.
        assertEquals("gala@mail.com", login.field(R.id.auth_login_email).getText())
    }

    @Test
    fun `an unknown email shows the error, and a malformed one is refused on the field`() {
        val login = screens.openAuth()
        val activity = screens.openResetPassword(login)
        val email = activity.findViewById<GPEditText>(R.id.reset_email)

        email.setText("gala.mail.com")
        activity.findViewById<View>(R.id.reset_send).performClick()
        idle()
        // A malformed address is refused on the field, with no server call.
        assertEquals("Enter a valid email", email.getError())

        email.setText("nobody@mail.com")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.reset_send).performClick()
        // An unknown address is reported in a dialog, not on the field.
        waitUntil("the error") { latestDialog()?.isShowing == true }
        assertEquals(
            "We couldn't send the email. Check the address and try again.",
            latestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString()
        )
        // The screen set no email result, so parsing gives null.
        assertNull(screens.resetResult(login, activity))
    }
}
