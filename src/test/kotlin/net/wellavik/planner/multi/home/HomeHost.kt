package net.wellavik.planner.multi.home

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.URL
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditProfileBottomSheet
import net.wellavik.libraries.base.classes.Success
import org.junit.Assert.assertTrue
import org.koin.core.Koin
import stubserver.StubServer

/** The start of the day [days] from today, in epoch milliseconds. */
fun inDays(days: Long) = LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * The home as a planner reaches it: the app started with the native home on (V2: the planner
 * home, else the legacy home), a planner signed in (or a visitor), the main screen opened and a home link followed there.
 */
class HomeHost(server: StubServer, v2: Boolean = true, name: String = "Lena", signedIn: Boolean = true) {
    val koin: Koin = MainScreenHost.startApp(server, mapOf("PREF_NATIVE_HSC" to true, "PREF_NATIVE_HSC_V2" to v2))

    init {
        if (signedIn) MainScreenHost.signIn(koin, name, remembered = false)
        // what the app's start (the splash) has done before the main screen opens: the remote config's defaults
        koin.get<RemoteConfigManager>().fetchRemoteConfig(FirebaseRemoteConfig.getInstance(), koin.get(), false)
    }
    lateinit var activity: MainActivity

    /** Saves profile details through the app's own edit-profile call. */
    fun saveProfile(profile: UserProfile) = runBlocking {
        assertTrue(koin.get<SaveUserProfileUseCase>()(profile) is Success)
    }

    /** Opens the main screen and follows a link to the home; returns the home once it [shows] its text. */
    fun openHome(extras: Map<String, String> = emptyMap(), shows: String = "vendors"): Fragment {
        activity = MainScreenHost.open(extras)
        val web = koin.get<UrlProvider>().webUrl
        assertTrue(activity.getMainScreenViewModel().dispatchInnerNavigation(null, URL("$web/home"), false))
        return MainScreenHost.waitFor("the home") {
            (koin.get<PlannerDeepNavigation>().currentFragment as? Fragment)?.takeIf { home -> texts(home.view).any { it.contains(shows, ignoreCase = true) } }
        }
    }

    /** Opens edit profile from the home's venue prompt; gives the sheet once its form shows [name]. */
    fun editProfile(home: Fragment, name: String): EditProfileBottomSheet {
        click(home.view, "Add your wedding venue")
        val sheet = dialog<EditProfileBottomSheet>(home)
        MainScreenHost.waitFor("the profile") { sheet.view?.takeIf { name in texts(it) } }
        return sheet
    }

    fun texts(view: View?): List<String> = view?.let { MainScreenHost.texts(it).filter(String::isNotBlank) }.orEmpty()

    fun screenTexts() = texts(activity.window.decorView)

    /** The dialog of that type the home (or the main screen) shows, once it shows. */
    inline fun <reified T : DialogFragment> dialog(host: Fragment): T = MainScreenHost.waitFor(T::class.java.simpleName) {
        (host.childFragmentManager.fragments + activity.supportFragmentManager.fragments)
            .filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }
    }

    fun click(view: View?, text: String) {
        val target = with(MainScreenHost) { view!!.viewWithText(text) } ?: throw AssertionError("no \"$text\" in ${texts(view)}")
        generateSequence(target) { it.parent as? View }.first { it.isClickable }.performClick()
        MainScreenHost.idle()
    }
}
