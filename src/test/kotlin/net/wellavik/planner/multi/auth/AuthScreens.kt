package net.wellavik.planner.multi.auth

import android.app.Activity
import android.content.Intent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.auth.activities.auth.contract.AuthResultContract
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity
import net.wellavik.planner.multi.auth.activities.resetpassword.contract.ResetPasswordContract
import org.junit.Assert.assertEquals
import org.koin.core.Koin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubserver.StubServer

/**
 * The auth screens from the app's start: the main screen (native auth on, nobody signed in) opens
 * them for its page's login or sign-up call and takes their answer back; the reset-password screen
 * opens from the login's link and hands its answer back to the login.
 */
class AuthScreens(server: StubServer) {
    val koin: Koin = MainScreenHost.startApp(server, mapOf("PREF_NATIVE_AUTH" to true))
    private lateinit var main: MainActivity

    /** The page's openSignUp call when [register], else its openLogin, and the screen it opens. */
    fun openAuth(register: Boolean = false): AuthActivity {
        // what the splash did before the main screen opened: the remote config's defaults are in place
        koin.get<RemoteConfigManager>().fetchRemoteConfig(FirebaseRemoteConfig.getInstance(), koin.get(), false)
        main = MainScreenHost.open()
        MainScreenHost.bridge(main).run { if (register) openSignUp("") else openLogin("") }
        return started(main, AuthActivity::class.java)
    }

    /** Hands the auth screen's answer back to the main screen; gives the session it carries. */
    fun authResult(activity: Activity): AuthSession? = handBack(main, activity) { code, data -> AuthResultContract().parseResult(code, data) }

    /** The user the main screen keeps signed in (its stored login and session cookie), if any. */
    fun signedInUser(): String? =
        koin.get<CookieStore>().getUserId(koin.get<UrlProvider>().webUrl).takeIf { koin.get<UserState>().isLoggedInPreferences() }

    fun openResetPassword(login: AuthActivity): ResetPasswordActivity {
        login.findViewById<android.view.View>(R.id.auth_login_reset_password).performClick()
        return started(login, ResetPasswordActivity::class.java)
    }

    /** Hands the reset screen's answer back to the login; gives the email it carries. */
    fun resetResult(login: AuthActivity, reset: Activity): String? = handBack(login, reset) { code, data -> ResetPasswordContract().parseResult(code, data) }

    private fun <T : Activity> started(caller: Activity, type: Class<T>): T {
        idle()
        val intent = shadowOf(caller).peekNextStartedActivityForResult().intent
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun <T> handBack(caller: Activity, screen: Activity, parse: (Int, Intent?) -> T): T {
        val result = shadowOf(screen)
        shadowOf(caller).receiveResult(screen.intent, result.resultCode, result.resultIntent)
        idle()
        return parse(result.resultCode, result.resultIntent)
    }
}

/** The answer of a screen the activity started for a result, as the system hands it back. */
fun Activity.deliverResult(requestCode: Int, resultCode: Int, data: Intent?) {
    ReflectionHelpers.callInstanceMethod<Unit>(
        Activity::class.java, this, "onActivityResult",
        ClassParameter.from(Int::class.javaPrimitiveType, requestCode),
        ClassParameter.from(Int::class.javaPrimitiveType, resultCode),
        ClassParameter.from(Intent::class.java, data)
    )
}
