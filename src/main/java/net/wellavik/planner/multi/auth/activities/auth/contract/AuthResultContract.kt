/*
 * Launches AuthActivity with gateway data and turns the cookies it returns into an AuthSession.
 * createIntent stores the callback URL and origin on the contract instance, and parseResult reads
 * them back. Both calls must therefore go through the same instance, in that order; otherwise the
 * session carries a null callback and a default WebOrigin.
 */
package net.wellavik.planner.multi.auth.activities.auth.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.auth.activities.auth.model.AuthGatewayResult
import net.wellavik.planner.multi.auth.activities.auth.model.AuthOrigin
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession

class AuthResultContract : ActivityResultContract<AuthGatewayResult?, AuthSession?>() {
    /**
     * Replaced on every launch; a null input or null origin falls back to a new WebOrigin.
     */
    var authState: AuthOrigin = AuthOrigin.WebOrigin()
    var callbackUrl: String? = null

    override fun createIntent(context: Context, input: AuthGatewayResult?): Intent {
        // Any missing link in the chain gives null, which also clears a callback left from an
        // earlier launch.
        callbackUrl = input?.gatewayData?.response?.callback
        authState = input?.origin ?: AuthOrigin.WebOrigin()
        val intent = Intent(context, AuthActivity::class.java)
        // The gateway's success value is sent under the isRegister key.
        intent.putExtra("isRegister", input?.success)
        intent.putExtra("authData", input?.gatewayData)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AuthSession? {
        // Both a cancel and a missing intent give null.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            val result =
                intent.getSerializableExtra("resultAuthCookies") as? SessionCookies
            // An OK result with no SessionCookies under "resultAuthCookies" still yields null,
            // just like a cancel.
            result?.let { cookies ->
                AuthSession((intent.getBooleanExtra("resultIsRegister", false)),
                    cookies, callbackUrl, authState, intent.getStringExtra("resultUserName"))
            }
        } else {
            null
        }
    }

    companion object
}
