package net.wellavik.planner.multi.guestlist

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.MainScreenHost.shownViews
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import org.junit.Assert.assertNotNull
import org.koin.core.Koin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The guest list's screens from the app's start: the app started with the native guest list on,
 * a signed-in account, and the guest list opened on the main screen by the web site's link to it.
 * Finds and taps what the user sees, in the main screen and in the sheets and dialogs over it.
 */
class GuestListScreens(server: StubServer) {

    val koin: Koin = MainScreenHost.startApp(server, mapOf("PREF_NATIVE_GUESTLIST" to true))
    lateinit var activity: MainActivity
    val navigation get() = koin.get<PlannerDeepNavigation>()

    /** Signs the account up and in; gives its session id. */
    fun signIn(email: String): String = MainScreenHost.signIn(koin, email = email).phpSessionId!!

    /** Opens the guest list from the main screen's page, and waits for its guests. */
    fun open(): GuestListFragment {
        activity = MainScreenHost.open()
        val fragment = MainScreenHost.follow(activity, "/tools/guests.php") as GuestListFragment
        settle { find("Add guests") != null && find("Wedding") != null }
        // an empty list first offers the ways to add guests
        find("Not now")?.let { tap("Not now") }
        return fragment
    }

    /** Lets the main thread run until [done], with the network answering on its own threads. */
    fun settle(done: () -> Boolean) {
        repeat(1500) {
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
    fun find(text: String): View? = roots().firstNotNullOfOrNull { root ->
        root.shownViews().firstOrNull { v -> (v is TextView && v !is EditText && v.text?.toString() == text) || v.contentDescription?.toString() == text }
    }

    fun texts(): List<String> = roots().flatMap { it.texts() }.filter { it.isNotEmpty() }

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
}
