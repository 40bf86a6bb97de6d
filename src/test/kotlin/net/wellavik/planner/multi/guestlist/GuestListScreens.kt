package net.wellavik.planner.multi.guestlist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import java.net.URL
import java.time.Duration
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigationController
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.base.classes.Success
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import org.junit.Assert.assertNotNull
import org.koin.core.Koin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/**
 * The guest list's screens as the app shows them: a signed-in account (its session in the cookie
 * store, as after a sign-in) and the guest list pushed on the main screen's tab navigation, hosted
 * here by a plain activity until the main screen comes in. Finds and taps what the user sees, in
 * the activity and in the sheets and dialogs over it.
 */
class GuestListScreens(private val koin: Koin) {

    lateinit var activity: FragmentActivity
    val navigation get() = koin.get<PlannerDeepNavigation>()

    /** Signs the account up and in; gives its session id. */
    fun signIn(email: String): String {
        val input = RegisterUserInput(userName = "Lena", userEmail = email, userPassword = "secret1", countryId = "ES", cityId = "", cityCountryId = "", role = "bride", newsletter = false)
        val session = (koin.get<RegisterUserUseCase>()(input, AuthResponse::class).blockingGet() as Success).value.cookie
        val urls = koin.get<UrlProvider>()
        koin.get<CookieStore>().setSessionCookies(urls.webUrl, urls.domain, CookieManager2(session.phpSessionId, session.uc, session.userId, session.userType))
        return session.phpSessionId
    }

    /** Opens the guest list as the main screen's tab navigation does, and waits for its guests. */
    fun open(): GuestListFragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        (navigation as PlannerDeepNavigationController).apply {
            setFragmentManager(activity.supportFragmentManager)
            setContainerId(container.id)
        }
        val legacy = object : LegacyFeatureFlag {
            override fun isLegacyEnabled() = false
        }
        val fragment = GuestListFragment.newInstance("1", GuestListNavigator.Root, legacy, null, true)
        navigation.push(fragment, "guestListFragment")
        settle { find("Add guests") != null && find("Wedding") != null }
        // an empty list first offers the ways to add guests
        find("Not now")?.let { tap("Not now") }
        return fragment
    }

    /** Lets the main thread run until [done], with the network answering on its own threads. */
    fun settle(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; showing: ${texts()}")
    }

    fun waitFor(text: String) = settle { find(text) != null }

    fun waitGone(text: String) = settle { find(text) == null }

    /** Taps the first shown view with [text] (or the view holding it), as a user would. */
    fun tap(text: String) {
        waitFor(text)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        val view = find(text)!!
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() || it.parent !is View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown view with [text] (or that content description), topmost window first. */
    fun find(text: String): View? = roots().firstNotNullOfOrNull {
        it.find { v -> (v is TextView && v !is EditText && v.text?.toString() == text) || v.contentDescription?.toString() == text }
    }

    fun texts(): List<String> = roots().flatMap { root -> root.all().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { t -> t.isNotEmpty() } } }

    /** The sheets and dialogs shown now, of the type asked for. */
    inline fun <reified T : DialogFragment> sheet(): T {
        val found = dialogs(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull()
        assertNotNull("no ${T::class.simpleName} shown; showing: ${texts()}", found)
        return found!!
    }

    fun dialogs(manager: FragmentManager): List<DialogFragment> = manager.fragments.flatMap { fragment ->
        listOfNotNull(fragment as? DialogFragment).filter { it.dialog?.isShowing == true } + dialogs(fragment.childFragmentManager)
    }

    private fun roots(): List<View> = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView) +
        dialogs(activity.supportFragmentManager).mapNotNull { it.dialog?.window?.decorView }.reversed() +
        listOfNotNull(activity.window.decorView)

    private fun View.all(): List<View> =
        if (this is ViewGroup && isShown) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() }
        else listOfNotNull(takeIf { isShown })

    private fun View.find(match: (View) -> Boolean): View? = all().firstOrNull(match)
}
