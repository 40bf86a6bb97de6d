/*
 * Declares checks that classify URLs and pair request and response URLs by authsolic.
 */
package net.wellavik.launcher.utils

interface AuthUrlChecker {
    fun isUserRequestUrl(url: String?): Boolean
    fun isSameAuthUrl(request: String?, response: String?): Boolean
    fun isAuthSolicUrl(url: String?): Boolean

    companion object
}
