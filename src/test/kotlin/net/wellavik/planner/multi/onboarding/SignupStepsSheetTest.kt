/*
 * Starts Koin with createOnboardingPresentationModule plus a module whose every dependency is a
 * java.lang.reflect.Proxy built by relaxed. It then drives SignupStepsBottomSheet and
 * SignupFormFragment in a themed FragmentActivity. FeatureFlags answers getRemoteConfigList with
 * the test's list of married step names, which decides the sheet's pages. ValidateEmailUseCase
 * records each invoke in emailChecks, so a test can tell whether the page asked about the email.
 * stopKoin after each test lets the next test call startKoin again.
 */
package net.wellavik.planner.multi.onboarding

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.time.Duration
import mx.com.wellavik.launcher.R as AppR
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPassUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignupStepsBottomSheet
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupFormFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm
import net.wellavik.planner.multi.onboarding.presentation.di.createOnboardingPresentationModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * The sign-up sheet and its pages with the onboarding module's real view model; its use cases,
 * the flags and the sign-in managers answer neutral values (requests never complete).
 */
@RunWith(RobolectricTestRunner::class)
class SignupStepsSheetTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private val emailChecks = mutableListOf<Any?>()

    /** An instance of T answering [answer] by method name, else a neutral value of the return type. */
    private inline fun <reified T> relaxed(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name) ?: when (method.returnType) {
                    // A Proxy handler that returns null for a primitive return type causes a
                    // NullPointerException, so booleans, ints and longs get false or zero instead.
                    // hashCode, equals and toString are answered above, so the proxies work as map
                    // keys and print readably.
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    String::class.java -> ""
                    List::class.java -> emptyList<Any>()
                    // never() neither emits nor errors, so any request through a relaxed use case
                    // stays pending for the whole test.
                    Single::class.java -> Single.never<Any>()
                    Maybe::class.java -> Maybe.never<Any>()
                    Observable::class.java -> Observable.never<Any>()
                    Completable::class.java -> Completable.never()
                    else -> null
                }
            }
        } as T

    private fun startKoin(marriedSteps: List<String>) {
        // Given a lambda, this call resolves to Koin's startKoin, not to this method, which takes
        // a List.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                createOnboardingPresentationModule(FragmentActivity::class.java, "test-agent"),
                module {
                    // Only getRemoteConfigList is answered. Every other flag method gets the
                    // neutral value for its return type.
                    single<FeatureFlags> { relaxed { if (it == "getRemoteConfigList") marriedSteps else null } }
                    single<TrackingService> { relaxed() }
                    single<ConsentController> { relaxed() }
                    single<UrlProvider> { relaxed() }
                    // factory gives a new proxy on each request, while the single entries share
                    // one proxy for the whole test.
                    factory<FacebookAuthManager> { relaxed() }
                    factory<GoogleAuthManager> { relaxed() }
                    single<AuthenticateUserUseCase> { relaxed() }
                    single<RecoverPassUseCase> { relaxed() }
                    single<GetRoleListUseCase> { relaxed() }
                    single<GetCountryListUseCase> { relaxed() }
                    single<ValidateUserRegistrationUseCase> { relaxed() }
                    single<RegisterUserUseCase> { relaxed() }
                    // Records only invoke calls. Returning null falls through to the neutral value
                    // for the return type, so the email check never completes.
                    single<ValidateEmailUseCase> { relaxed { name -> if (name == "invoke") emailChecks += name; null } }
                },
            )
        }
    }

    /**
     * Koin's startKoin fails if a global Koin is already running, so stopping it here lets the
     * next test start its own.
     */
    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun host(): FragmentActivity {
        // a device has been up for a while: the screens drop clicks within 1 s of the last one
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(AppR.style.AppTheme)
        return controller.setup().get()
    }

    @Test
    fun theRolePageLeadsToTheMarriedStepsInRemoteOrderOrToTheGuestForm() {
        // "unknownStep" sits between two known names. The assertions below expect it to be
        // dropped, with the remaining pages following the list's order.
        startKoin(listOf("budgetAndGuest", "unknownStep", "weddingDate"))
        val sheet = SignupStepsBottomSheet.newInstance(SignupStepsBottomSheet.InitialScreen.ROLE_SELECTOR)
        sheet.show(host().supportFragmentManager, "signup")
        idle()
        val view = sheet.requireView()
        val pager = view.findViewById<ViewPager>(R.id.stepper_view_pager)
        // A lambda, so each call lists the added child fragments as they are at that moment.
        val pages = { sheet.childFragmentManager.fragments.filter { it.isAdded }.map { it.javaClass.simpleName } }

        view.findViewById<View>(R.id.first_option).performClick()
        idle()
        // Choosing the first option builds three pages and moves to index 1. The stepper text's
        // first number reads 2 at that index.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf("MainOptionsFragment", "BudgetAndGuestsFragment", "WeddingDateFragment"), pages())
        assertEquals("2", Regex("\\d+").find(view.findViewById<TextView>(R.id.stepper_text_view).text)!!.value)

        // Back returns to the role page. The clock then moves 2 s past the last click, so the
        // second option's click is not dropped.
        sheet.dialog!!.onBackPressed()
        idle()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.findViewById<View>(R.id.second_option).performClick()
        idle()

        // The second option replaces the married steps with a single guest form page.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(listOf("MainOptionsFragment", "GuestSignupFormFragment"), pages())
        // The guest form shows no stepper.
        assertEquals(View.GONE, view.findViewById<View>(R.id.stepper).visibility)
    }

    @Test
    fun theCredentialsPageChecksThePasswordBeforeAskingTheServerAboutTheEmail() {
        startKoin(listOf("emailAndPassword"))
        val page = SignupFormFragment.newInstance("Create account", SignupForm(), null)
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        val view = page.requireView()
        val email = view.findViewById<GPEditText>(R.id.edit_text)
        val password = view.findViewById<GPEditText>(R.id.second_edit_text)
        val submit = view.findViewById<GPButton>(R.id.button)

        // A five-character password fails the local check, so no invoke is recorded and the
        // password field shows the short-password message.
        email.inputView.setText("ana@example.com")
        password.inputView.setText("12345")
        idle()
        submit.performClick()
        idle()
        assertEquals(emptyList<Any?>(), emailChecks)
        assertEquals(page.getString(OnboardingStrings.form_error_shortPassword_message), password.getError())

        password.inputView.setText("123456")
        // A six-character password passes. Moving the clock past the 1 s guard lets the second
        // click through, and exactly one email check follows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        submit.performClick()
        idle()
        assertEquals(1, emailChecks.size)
        assertNull(email.getError())
    }
}
