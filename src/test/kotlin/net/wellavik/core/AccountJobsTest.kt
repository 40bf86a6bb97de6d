/*
 * Runs the account use cases taken from the Koin graph that MainApplication builds under
 * Robolectric, against an HTTPS server started once for the whole class. Before each test Device
 * points the app at that server, then the application is created on first access and Koin is read
 * from the global context. Device.endProcess is called after each test. Helpers build a
 * registration form, register, sign in and unwrap a Failure. Each test registers its own accounts
 * under emails that no other test uses.
 */
package net.wellavik.core

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPassUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserError
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailError
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationError
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_locations.domain.entities.Country
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_user.usecases.getsharecountdown.GetShareCountdownUseCase
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * The account jobs through the app's own use cases, as MainApplication's Koin graph joins them,
 * against the stand-in server on loopback HTTPS (the app reaches it through its App$Domain
 * preference, stubs/server/hosts and the server's trust store).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountJobsTest {

    /**
     * The server lives for the whole class, so accounts registered in one test remain for the
     * later ones. Distinct emails keep the tests from meeting each other's accounts.
     */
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

    private lateinit var koin: Koin

    @Before
    fun startApp() {
        // Must run before getApplication. With LazyApplication the app and its Koin graph are
        // built on that first access, so the server domain has to be set by then.
        Device.prepare(Device.serverDomain(server))
        RuntimeEnvironment.getApplication()
        koin = KoinContextHandler.get()
    }

    @After
    fun endApp() {
        Device.endProcess()
    }

    /**
     * Only the email, password and optional wedding date vary. The name, country and role stay
     * fixed, and the profile test checks the name and role later.
     */
    private fun form(email: String, password: String = "secret1", weddingDate: String? = null) = RegisterUserInput(
        userName = "Lena",
        userEmail = email,
        userPassword = password,
        weddingDate = weddingDate,
        countryId = "ES",
        cityId = "",
        cityCountryId = "",
        role = "bride",
        newsletter = false
    )

    private fun register(input: RegisterUserInput) =
        koin.get<RegisterUserUseCase>()(input, AuthResponse::class).blockingGet()

    private fun signIn(email: String, password: String) = koin.get<AuthenticateUserUseCase>()
        .authenticate(AuthenticateUserInput(email, password, type = ""), AuthResponse::class).blockingGet()

    /**
     * Casts to Failure without checking. A Success here throws ClassCastException and fails the
     * test.
     */
    private fun <E> Result<*, E>.error(): E = (this as Failure<E>).error

    @Test
    fun `a registered account can sign in and its email can't register again`() {
        val signedUp = register(form("ana@mail.com")) as Success
        val signedIn = signIn("ana@mail.com", "secret1") as Success

        assertEquals("user", signedIn.value.cookie.userType)
        // The same user id in both results shows that sign-in found the account the registration
        // created.
        assertEquals(signedUp.value.cookie.userId, signedIn.value.cookie.userId)
        assertTrue(register(form("ana@mail.com")).error() is RegisterUserError.RegisterUserSource)
    }

    @Test
    fun `wrong password and unknown email are invalid credentials, and five wrong passwords lock`() {
        // One wrong attempt below plus four in the repeat makes five wrong passwords for this
        // account. The unknown-email attempt concerns no account, so the correct password on the
        // last call is refused as locked.
        register(form("bea@mail.com"))

        assertTrue(signIn("bea@mail.com", "not-it").error() is AuthenticateUserError.InvalidCredentialsError)
        assertTrue(signIn("nobody@mail.com", "secret1").error() is AuthenticateUserError.InvalidCredentialsError)
        repeat(4) { signIn("bea@mail.com", "not-it") }
        assertTrue(signIn("bea@mail.com", "secret1").error() is AuthenticateUserError.AccountLockedError)
    }

    @Test
    fun `an email is free, taken or malformed, and a form with missing fields is refused`() {
        register(form("carla@mail.com"))
        val validateEmail = koin.get<ValidateEmailUseCase>()
        val validateForm = koin.get<ValidateUserRegistrationUseCase>()
        // Positional arguments. The two forms differ only in the first and fifth values, the name
        // and the country, which the refusal message lists in that order.
        val complete = ValidateUserRegistrationInput(
            "Dora", "dora@mail.com", "secret1", "", "ES", "", "", "bride", null, true, "agent"
        )
        val noNameNoCountry = ValidateUserRegistrationInput(
            "", "dora@mail.com", "secret1", "", "", "", "", "bride", null, true, "agent"
        )

        // Free because no test registers this email.
        assertTrue(validateEmail("dora@mail.com").blockingGet() is Success)
        assertTrue(validateEmail("carla@mail.com").blockingGet().error() is ValidateEmailError.EmailTakenSource)
        // Malformed because its domain has no dot.
        assertTrue(validateEmail("carla@mail").blockingGet().error() is ValidateEmailError.EmailInvalidSource)
        assertTrue(validateForm(complete).blockingGet() is Success)
        val refused = validateForm(noNameNoCountry).blockingGet().error()
        assertTrue(refused is ValidateUserRegistrationError.ValidateRegistrationSource)
        // The message lists the missing field names separated by commas, in form order.
        assertTrue(refused.cause!!.message!!.contains("userName, countryId"))
    }

    @Test
    fun `a password reset is sent for a known email and refused for an unknown one`() {
        register(form("eva@mail.com"))
        val recoverPass = koin.get<RecoverPassUseCase>()

        assertTrue(recoverPass("eva@mail.com").blockingGet() is Success)
        val unknown = recoverPass("nobody@mail.com").blockingGet().error()
        // An unknown email does not get an error type of its own. It comes back as Unexpected,
        // with NotFound as its cause.
        assertTrue(unknown is ErrorResponse.Unexpected && unknown.cause is NotFound)
    }

    @Test
    fun `the country list comes converted into the caller's class`() {
        // Country::class asks the use case to convert each entry into Country.
        val countries = (koin.get<GetCountryListUseCase>()(Country::class).blockingGet() as Success).value

        val spain = countries.single { it.id == "ES" }
        assertEquals("Spain", spain.desc)
        // Sorting the descriptions and comparing them with the originals shows the list already
        // arrives in alphabetical order.
        assertEquals(countries.map { it.desc }.sorted(), countries.map { it.desc })
    }

    @Test
    fun `a saved profile is fetched back and the countdown counts to its wedding date`() {
        // The registration's session is kept so it can sign the later profile calls.
        val session = (register(form("fina@mail.com", weddingDate = "15/06/2031")) as Success).value.cookie
        // the signed-in session goes to the web view's cookies, as the app does after a sign-in; its
        // calls send them from there
        val urls = koin.get<UrlProvider>()
        koin.get<CookieStore>().setSessionCookies(urls.webUrl, urls.domain, SessionCookies(session.phpSessionId, session.uc, session.userId, session.userType))
        val zone = ZoneId.systemDefault()
        // Counted from today in the device zone, so the countdown expects exactly 100 on whatever
        // day the test runs.
        val weddingDay = LocalDate.now(zone).plusDays(100)

        val profile = runBlocking { koin.get<GetUserProfileUseCase>()() as Success }.value
        assertEquals("Lena", profile.info?.userName)
        assertEquals("bride", profile.info?.userRole)
        // The registered date comes back as epoch milliseconds of local midnight in the device
        // zone.
        assertEquals(LocalDate.of(2031, 6, 15).atStartOfDay(zone).toInstant().toEpochMilli(), profile.weddingDate)
        profile.info?.partnerName = "Marc"
        profile.info?.numGuests = 120
        profile.info?.venue?.name = "Old mill"
        // Replaces the registered date, so the countdown below counts to this day.
        profile.weddingDate = weddingDay.atStartOfDay(zone).toInstant().toEpochMilli()
        // saved on a Turkish device, whose upper case of "i" is not the server's "I"
        val deviceLocale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            assertEquals(Success(true), runBlocking { koin.get<SaveUserProfileUseCase>()(profile) })
        } finally {
            // Restored in finally, so a failing save does not leave the Turkish locale set for
            // later tests.
            Locale.setDefault(deviceLocale)
        }

        // A fresh fetch, so the assertions check what was stored rather than the edited local
        // object.
        val saved = runBlocking { koin.get<GetUserProfileUseCase>()() as Success }.value
        val countdown = runBlocking { koin.get<GetShareCountdownUseCase>()() as Success }.value
        assertEquals("Marc", saved.info?.partnerName)
        assertEquals("bride", saved.info?.userRole)
        assertEquals(120, saved.info?.numGuests)
        assertEquals("Old mill", saved.info?.venue?.name)
        // 100 follows from weddingDay. The description formats the same day in English with the
        // full month name.
        assertEquals("100 days to go", countdown.title)
        assertEquals("Our wedding: " + weddingDay.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)), countdown.description)
        // The image name repeats the day count.
        assertTrue(countdown.countdownImageUrl!!.endsWith("/countdown/100.png"))
    }
}
