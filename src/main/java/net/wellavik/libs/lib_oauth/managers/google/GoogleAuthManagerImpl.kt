/*
 * Wraps Google Identity Services sign-in and password saving for one activity. login and
 * loginWithOneTap both go through requestIdToken, which registers a one-shot callback for
 * REQUEST_CODE_SIGN_IN, asks signInClient to begin sign-in and launches the returned pending
 * intent. The forwarded activity result then becomes a UserInfo or a GoogleAuthError chosen by the
 * caller's errorOf. signIn only launches the save-password sheet and logs its failures. In
 * requestIdToken every error is emitted as a Failure value, never through onError.
 */
package net.wellavik.libs.lib_oauth.managers.google

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_oauth.managers.callback.ActivityResultListener
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import timber.log.Timber

/**
 * GoogleAuthManager over Google Identity Services. The account sheet is started from activity, and
 * its answer comes back through activityResultListener, to which the activity forwards its
 * onActivityResult calls.
 */
class GoogleAuthManagerImpl(
    private val serverClientId: String,
    private val activityResultListener: ActivityResultListener,
    private val activity: Activity
) : GoogleAuthManager {

    /**
     * These are the request codes passed to startIntentSenderForResult. Only REQUEST_CODE_SIGN_IN
     * gets a callback here, so the activity must forward its results to activityResultListener.
     */
    companion object {
        const val REQUEST_CODE_SIGN_IN = 9001
        const val REQUEST_CODE_SAVE_PASSWORD = 9002
    }

    /**
     * Created on first use and shared by beginSignIn and by reading the credential from the result
     * intent.
     */
    private val signInClient by lazy { Identity.getSignInClient(activity) }

    /**
     * This is the full account picker, with no filter on authorized accounts and no auto-select. A
     * CANCELED status becomes Cancelled, which has no cause; any other status becomes
     * SignInFailed.
     */
    override fun login(): Single<Result<UserInfo, ErrorResponse>> =
        requestIdToken(isLogin = false) { exception ->
            if (exception.statusCode == CommonStatusCodes.CANCELED) GoogleAuthError.Cancelled
            else GoogleAuthError.SignInFailed(exception)
        }

    /**
     * Builds the same request with the caller's isLogin. Its errors carry GoogleLoginErrorMarker,
     * which sets them apart from errors of a picker sign-in.
     */
    override fun loginWithOneTap(isLogin: Boolean): Single<Result<UserInfo, ErrorResponse>> =
        requestIdToken(isLogin) { exception ->
            if (exception.statusCode == CommonStatusCodes.CANCELED) GoogleAuthError.OneTapClosed(exception)
            else GoogleAuthError.OneTapFailed(exception)
        }

    /**
     * The sheet's outcome under REQUEST_CODE_SAVE_PASSWORD is never read here, and failures are
     * only logged, so the caller learns nothing back.
     */
    override fun signIn(email: String, password: String) {
        val request = SavePasswordRequest.builder()
            .setSignInPassword(SignInPassword(email, password))
            .build()
        Identity.getCredentialSavingClient(activity)
            .savePassword(request)
            .addOnSuccessListener { result ->
                try {
                    activity.startIntentSenderForResult(
                        result.pendingIntent.intentSender, REQUEST_CODE_SAVE_PASSWORD, null, 0, 0, 0
                    )
                } catch (exception: IntentSender.SendIntentException) {
                    Timber.tag("GoogleAuth").d(exception, "Save password sheet not shown")
                }
            }
            .addOnFailureListener { exception -> Timber.tag("GoogleAuth").d(exception, "Password not saved") }
    }

    /**
     * Asks for a Google ID token. The answer is taken from the next result for
     * REQUEST_CODE_SIGN_IN; an earlier request still waiting there is replaced.
     */
    private fun requestIdToken(
        isLogin: Boolean,
        errorOf: (ApiException) -> GoogleAuthError
    ): Single<Result<UserInfo, ErrorResponse>> = Single.create { emitter ->
        val request = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(serverClientId)
                    .setFilterByAuthorizedAccounts(isLogin)
                    .build()
            )
            .setAutoSelectEnabled(isLogin)
            .build()

        // The callback is registered before beginSignIn, so it is in place when the result comes
        // back. It unregisters itself first, so a later result under the same code does not reach
        // this emitter.
        activityResultListener.registerCallback(REQUEST_CODE_SIGN_IN) { _, data ->
            activityResultListener.unregisterCallback(REQUEST_CODE_SIGN_IN)
            // getSignInCredentialFromIntent throws ApiException when the intent holds no
            // credential, for example with CANCELED when the user closes the sheet; errorOf then
            // picks the error type.
            val result: Result<UserInfo, ErrorResponse> = try {
                Success(signInClient.getSignInCredentialFromIntent(data).toUserInfo())
            } catch (exception: ApiException) {
                Failure(errorOf(exception))
            }
            emitter.onSuccess(result)
        }

        signInClient.beginSignIn(request)
            .addOnSuccessListener { result ->
                try {
                    activity.startIntentSenderForResult(
                        result.pendingIntent.intentSender, REQUEST_CODE_SIGN_IN, null, 0, 0, 0
                    )
                } catch (exception: IntentSender.SendIntentException) {
                    // Each failure path removes the callback, so a stale registration cannot
                    // complete this emitter later.
                    activityResultListener.unregisterCallback(REQUEST_CODE_SIGN_IN)
                    emitter.onSuccess(Failure(errorOf(internalError(exception))))
                }
            }
            .addOnFailureListener { exception ->
                activityResultListener.unregisterCallback(REQUEST_CODE_SIGN_IN)
                // Failures that are not ApiException are wrapped as INTERNAL_ERROR. errorOf looks
                // only at the status code, so these map to SignInFailed or OneTapFailed.
                emitter.onSuccess(Failure(errorOf(exception as? ApiException ?: internalError(exception))))
            }
    }

    /**
     * The original message is kept in the Status, but the exception itself is not kept as the
     * cause.
     */
    private fun internalError(exception: Exception) =
        ApiException(Status(CommonStatusCodes.INTERNAL_ERROR, exception.message))

    /**
     * email is also taken from id, because a Google credential's id is the account's email
     * address. accessToken becomes an empty string when no ID token was returned.
     */
    private fun SignInCredential.toUserInfo() = UserInfo(
        id = id,
        name = displayName,
        email = id,
        avatar = profilePictureUri?.toString(),
        accessToken = googleIdToken.orEmpty()
    )
}
