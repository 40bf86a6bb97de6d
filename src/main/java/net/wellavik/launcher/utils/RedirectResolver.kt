/*
 * Declares an asynchronous redirect lookup that reports either the target URL or an error.
 */
package net.wellavik.launcher.utils

import java.net.URL

interface RedirectResolver {
    fun resolveRedirect(url: URL, location: (URL) -> Unit, error: () -> Unit)
}
