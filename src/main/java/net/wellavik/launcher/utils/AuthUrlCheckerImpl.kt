/*
 * Classifies URLs by plain substring tests and pairs a request with a response when both carry the
 * same non-empty authsolic query value, which it reads through the injected UrlUtils.
 */
package net.wellavik.launcher.utils

import android.text.TextUtils

internal class AuthUrlCheckerImpl(private val urlUtils: UrlUtils) : AuthUrlChecker {
    /**
     * Both markers are matched anywhere in the string, so they may sit in the path, query or
     * fragment.
     */
    override fun isUserRequestUrl(url: String?): Boolean = url != null && url.contains("authsolic") && url.contains("ureq.php")

    override fun isSameAuthUrl(request: String?, response: String?): Boolean {
        return if (!isAuthSolicUrl(request))
            false
        else if (!isAuthSolicUrl(response))
            false
        else {
            val requestAuthSolic = extractAuthSolic(request)
            val responseAuthSolic = extractAuthSolic(response)
            // An empty or missing request value never matches, even when the response value is
            // also empty.
            !TextUtils.isEmpty(requestAuthSolic) && TextUtils.equals(requestAuthSolic, responseAuthSolic)
        }
    }

    private fun extractAuthSolic(url: String?): String? = urlUtils.getQueryParameter(url, "authsolic")

    override fun isAuthSolicUrl(url: String?) = url != null && url.contains("authsolic")
}
