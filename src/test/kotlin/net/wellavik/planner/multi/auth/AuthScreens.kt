package net.wellavik.planner.multi.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.auth.activities.auth.contract.AuthResultContract
import net.wellavik.planner.multi.auth.activities.auth.model.AuthGatewayResult
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity
import net.wellavik.planner.multi.auth.activities.resetpassword.contract.ResetPasswordContract
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Opens the auth screens as the main screen does, with the intents their contracts build, and reads
 * their results back through the same contracts (one contract instance per screen, as the main
 * screen registers it).
 */
class AuthScreens {
    private val authContract = AuthResultContract()
    private val resetContract = ResetPasswordContract()

    fun openAuth(input: AuthGatewayResult?): AuthActivity = open(AuthActivity::class.java, authContract.createIntent(RuntimeEnvironment.getApplication(), input))

    fun authResult(activity: Activity): AuthSession? = shadowOf(activity).run { authContract.parseResult(resultCode, resultIntent) }

    fun openResetPassword(dimensions: Map<String, String>): ResetPasswordActivity =
        open(ResetPasswordActivity::class.java, resetContract.createIntent(RuntimeEnvironment.getApplication(), dimensions))

    fun resetResult(activity: Activity): String? = shadowOf(activity).run { resetContract.parseResult(resultCode, resultIntent) }

    private fun <T : AppCompatActivity> open(type: Class<T>, intent: Intent): T {
        // what the app's start (the splash) has done before any screen opens: the remote config's
        // defaults are in place
        val koin = KoinContextHandler.get()
        koin.get<RemoteConfigManager>().fetchRemoteConfig(FirebaseRemoteConfig.getInstance(), koin.get(), false)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the main looper run until condition holds (requests go to the stand-in server). */
fun waitFor(what: String, condition: () -> Boolean) {
    repeat(1000) {
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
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
