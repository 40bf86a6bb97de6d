/*
 * Resolves one redirect step by sending a HEAD request with redirects turned off and reading the
 * Location header. Both callbacks run on OkHttp's dispatcher thread, not on the caller's thread.
 */
package net.wellavik.launcher.utils

import android.content.Context
import com.squareup.okhttp.Callback
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import net.wellavik.libraries.android.extensions.appVersion

internal class HttpRedirectResolver(private val context: Context, private val webUtils: WebUtils) : RedirectResolver {

    override fun resolveRedirect(url: URL, location: (URL) -> Unit, error: () -> Unit) {
        try {
            OkHttpClient().apply {
                // Turned off so a 3xx response comes back as is and its Location header can be
                // read.
                followRedirects = false
            }.newCall(Request.Builder().url(url.toString())
                    .header("x-app-users-android", context.appVersion())
                    .head()
                    .build()).enqueue(object : Callback {
                override fun onFailure(request: Request, e: IOException) {
                    error()
                }

                override fun onResponse(response: Response) {
                    // A response below 400 still needs a non-empty Location to succeed; without
                    // one it ends in error.
                    if (response.code() < HttpURLConnection.HTTP_BAD_REQUEST) {
                        val redirectLocation = webUtils.toAbsoluteUrl(response.header("Location"))
                        if (redirectLocation != null && redirectLocation.isNotEmpty()) {
                            location(URL(redirectLocation))
                        } else error()
                    } else error()
                }
            })
        } catch (_: Throwable) {
            // Covers exceptions thrown while building or enqueueing the call.
            error()
        }
    }
}
