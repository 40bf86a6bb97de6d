/*
 * Sealed reset outcome; its only case carries the address the email was sent to.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword

sealed class ResetPasswordResult {
    class ResetEmailSent(val email: String) : ResetPasswordResult()
}
