/*
 * Login progress states posted as view content: the provider a login started with, then that
 * provider with the returned cookie on success.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.model

import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

sealed class LoginState {
    class LoginStarted(val authType: AuthProvider) : LoginState()
    class LoginSucceeded(val authType: AuthProvider, val cookies: AuthResponse.Cookie) : LoginState()
}
