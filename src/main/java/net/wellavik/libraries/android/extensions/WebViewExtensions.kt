/*
 * Tears down a WebView in a fixed order, ignoring any failure. It also reads the user agent
 * string, after which it destroys the view.
 */
package net.wellavik.libraries.android.extensions

import android.webkit.WebView

/**
 * Function for destroy Web View.
 */
fun WebView.destroyWebView() {
    try {
        this.apply {
            clearHistory()
            clearCache(false)
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            destroyDrawingCache()
            destroy()
        }
    } catch (e: Throwable) {
        // Ignore
    }
}

/**
 * Function for return user agent
 */
fun WebView.userAgent(): String? {
    return try {
        settings.userAgentString.also {
            // The WebView is destroyed after its user agent is read, so only a throwaway instance
            // should be passed in.
            destroyWebView()
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}
