/*
 * Callbacks that BaseWebView forwards from its clients; a true result from shouldOverrideUrl stops
 * the WebView loading that URL.
 */
package net.wellavik.framework.webview

import android.graphics.Bitmap
import android.webkit.WebView

interface WebViewEventListener {
	fun onReceivedTitle(view: WebView?, title: String?)
	fun onPageFinished(view: WebView?, url: String?)
	fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
	fun shouldOverrideUrl(view: WebView?, url: String?): Boolean
	fun onLoadError(view: WebView?, failingUrl: String?)
}
