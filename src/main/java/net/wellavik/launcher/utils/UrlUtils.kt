/*
 * Declares a query-parameter lookup and a changePass flag check for URL strings.
 */
package net.wellavik.launcher.utils

interface UrlUtils {
    fun getQueryParameter(url: String?, queryParameter: String): String?
    fun hasChangePass(url: String?): Boolean
}
