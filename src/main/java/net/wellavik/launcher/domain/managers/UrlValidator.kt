/*
 * Checks whether a string parses as a URL whose host is "open".
 */
package net.wellavik.launcher.domain.managers

import java.net.URL

class UrlValidator {
    fun isOpenUrl(urlString: String): Boolean {
        // Any parse failure, such as a malformed string or an unknown protocol, gives false
        // instead of throwing.
        return runCatching { URL(urlString).host == "open" }.getOrDefault(false)
    }

    companion object
}
