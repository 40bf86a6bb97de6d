package net.wellavik.libs.lib_oauth.managers.facebook

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

/**
 * Facebook login for one activity. Each Single emits a Result and never fails.
 */
interface FacebookAuthManager {

    /** Logs in and emits the Facebook access token. */
    fun login(): Single<Result<String, ErrorResponse>>

    /** The profile of the account logged in last. */
    fun getUserInfo(): Single<Result<UserInfo, ErrorResponse>>
}
