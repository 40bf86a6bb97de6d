/*
 * Parses URLs with android.net.Uri. A parse failure yields an empty string or false, and a missing
 * parameter yields null. hasChangePass is true only for changePass=1.
 */
package net.wellavik.launcher.utils

import android.net.Uri

internal class UrlUtilsImpl : UrlUtils {
    override fun getQueryParameter(url: String?, queryParameter: String) = try {
        Uri.parse(url).getQueryParameter(queryParameter)
    } catch (_: Exception) {
        ""
    }

    override fun hasChangePass(url: String?) = try {
        "1" == Uri.parse(url).getQueryParameter("changePass")
    } catch (_: Exception) {
        false
    }
}
