/*
 * Turns the callback-based Facebook SDK login and Graph profile request into Singles of Result.
 * login registers a callback on loginManager before it starts the login screen, so the answer that
 * arrives through callbackManager completes the Single. getUserInfo reads the current access token
 * and asks the Graph API for the profile fields. Each outcome the callbacks report, whether
 * cancel, SDK error or missing data, is emitted as a Failure value rather than as a stream error.
 */
package net.wellavik.libs.lib_oauth.managers.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_oauth.extensions.facebookAvatarUrl
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

/**
 * FacebookAuthManager over the Facebook SDK. The login screen is started from activity; its answer
 * reaches the callback through callbackManager, to which ActivityResultRouter forwards every
 * activity result.
 */
class FacebookAuthManagerImpl(
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager,
    private val activity: Activity
) : FacebookAuthManager {

    /**
     * Both lists are sent to Facebook as they stand, and getUserInfo reads exactly these three
     * profile fields back.
     */
    companion object {
        private val READ_PERMISSIONS = listOf("email", "public_profile")
        private const val PROFILE_FIELDS = "id,name,email"
    }

    /**
     * Each subscription registers a callback on the shared loginManager and starts a fresh login,
     * so subscribe once per login attempt.
     */
    override fun login(): Single<Result<String, ErrorResponse>> = Single.create { emitter ->
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                emitter.onSuccess(Success(result.accessToken.token))
            }

            override fun onCancel() {
                emitter.onSuccess(Failure(FacebookAuthError.Cancelled))
            }

            override fun onError(error: FacebookException) {
                emitter.onSuccess(Failure(FacebookAuthError.LoginFailed(error)))
            }
        })
        // The callback is registered first so that the SDK's answer finds this emitter.
        loginManager.logInWithReadPermissions(activity, READ_PERMISSIONS)
    }

    override fun getUserInfo(): Single<Result<UserInfo, ErrorResponse>> = Single.create { emitter ->
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken == null) {
            // Without a session no Graph request is made, and the return ends the create block
            // after the failure.
            emitter.onSuccess(Failure(FacebookAuthError.UserInfoFailed(FacebookException("No Facebook session"))))
            return@create
        }
        // This callback runs later, after create returns. A missing or empty id counts as no
        // profile, while an empty name or email only becomes null.
        val request = GraphRequest.newMeRequest(accessToken) { profile, _ ->
            val id = profile?.optString("id")?.takeIf { it.isNotEmpty() }
            emitter.onSuccess(
                if (profile == null || id == null) {
                    Failure(FacebookAuthError.UserInfoFailed(FacebookException("No Facebook profile")))
                } else {
                    Success(
                        UserInfo(
                            id = id,
                            name = profile.optString("name").takeIf { it.isNotEmpty() },
                            email = profile.optString("email").takeIf { it.isNotEmpty() },
                            avatar = id.facebookAvatarUrl(),
                            accessToken = accessToken.token
                        )
                    )
                }
            )
        }
        // Without the fields parameter the Graph API returns only its default fields, so email
        // would not come back.
        request.parameters = Bundle().apply { putString("fields", PROFILE_FIELDS) }
        request.executeAsync()
    }
}
