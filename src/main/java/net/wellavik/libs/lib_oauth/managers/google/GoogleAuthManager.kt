package net.wellavik.libs.lib_oauth.managers.google

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

/**
 * Google sign-in for one activity. Each Single emits a Result and never fails.
 */
interface GoogleAuthManager {

    /** Lets the user pick any Google account on the device. */
    fun login(): Single<Result<UserInfo, ErrorResponse>>

    /**
     * One Tap: with isLogin only accounts that signed in to the app before are offered, and a
     * single one is picked without asking.
     */
    fun loginWithOneTap(isLogin: Boolean): Single<Result<UserInfo, ErrorResponse>>

    /** Offers to save the email and password to the user's Google account for later One Tap. */
    fun signIn(email: String, password: String)
}
