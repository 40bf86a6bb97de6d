/*
 * Plays one embedded video in a WebView by loading a bundled HTML template with the HTML-encoded
 * video URL put in place of its placeholder. The URL lives in the fragment arguments. The binding
 * is created in onCreateView, configured in onViewCreated and cleared in onDestroyView, and the
 * lifecycle and visibility callbacks pause or resume the WebView only while a binding exists.
 * Every navigation the page attempts is taken from the WebView: network URLs open in
 * ExternalActivity and other links go to sendIntentUrl.
 */
package net.wellavik.planner.features.gallery.fragments

import android.annotation.TargetApi
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.libraries.android.extensions.readAsset
import net.wellavik.libraries.android.extensions.sendIntentUrl
import net.wellavik.planner.features.gallery.databinding.FragmentGalleryEmbeddedVideoBinding
import net.wellavik.planner.ui.activities.external.ExternalActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class EmbeddedVideoFragment : Fragment() {

    /**
     * Injected lazily, so it is first resolved when the page tries to navigate.
     */
    private val utils: UserAgentProvider by inject()

    /**
     * Null before onCreateView and after onDestroyView; every use goes through a safe call, so
     * late callbacks do nothing.
     */
    var binding: FragmentGalleryEmbeddedVideoBinding? = null
    private val videoUrl get() = arguments?.getString("url")

    companion object {
        /**
         * The URL is kept in the arguments, so a fragment rebuilt by the system loads it too.
         */
        fun newInstance(url: String?): EmbeddedVideoFragment = EmbeddedVideoFragment().also {
            it.arguments = bundleOf("url" to url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = FragmentGalleryEmbeddedVideoBinding.inflate(inflater, container, false).let {
        binding = it
        it.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindWebView()
    }

    /**
     * Acts only while the fragment is visible with a binding, so a hint that arrives before the
     * view exists changes nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        val webView = binding?.webView
        if (webView != null && isVisible) {
            if (isVisibleToUser) {
                webView.onResume()
            } else {
                webView.onPause()
            }
        }
    }

    private fun FragmentGalleryEmbeddedVideoBinding.bindWebView() = webView.configureWebView()
    private fun WebView.configureWebView() {
        with(settings) {
            setGeolocationEnabled(true)
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }

        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The user agent is refreshed with the current connection type before the link is
                // routed.
                utils.syncUserAgent(view, resolveConnectionType())
                // handleLink always returns true, so the super call is never reached and the
                // WebView never loads the link itself.
                return handleLink(url) || super.shouldOverrideUrlLoading(view, url)
            }

            // Used on API 24 and later in place of the String overload, with the same routing
            // applied to the request URL.
            @TargetApi(24)
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                utils.syncUserAgent(view, resolveConnectionType())
                return request.url.toString().run {
                    handleLink(this) || super.shouldOverrideUrlLoading(view, request)
                }
            }
        }

        webChromeClient = EmbeddedChromeClient()

        // The HTML template carries a placeholder that is swapped for the video source
        context?.readAsset("raw/html/embedded_video.html")?.run {
            // If the context is null or readAsset yields null, nothing loads; a null videoUrl
            // loads the template with the placeholder left as it is.
            videoUrl?.let { url ->
                replace("EmbeddedVideo\$Iframe", TextUtils.htmlEncode(url))
            } ?: this
        }?.let { loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
    }

    /**
     * Looked up by name on each call, so every navigation sees the current value; Koin throws if
     * no String is declared under that qualifier.
     */
    private fun resolveConnectionType(): String = get<String>(named("connectionType"))
    /**
     * Example: a "tel:" link fails isNetworkUrl and goes to sendIntentUrl, while an "https" link
     * opens in ExternalActivity. A null link matches neither branch, so nothing happens.
     */
    private fun handleLink(link: String?): Boolean {
        if (!URLUtil.isNetworkUrl(link)) {
            link?.let { context?.sendIntentUrl(it) }
        } else {
            openExternal(link)
        }
        return true
    }

    /**
     * Without an attached context nothing starts; the URL, which may be null, goes in the
     * ExternalActivity$Url extra.
     */
    private fun openExternal(url: String?) {
        context?.let {
            it.startActivity(Intent(it, ExternalActivity::class.java).apply {
                putExtra("ExternalActivity\$Url", url)
            })
        }
    }

    private class EmbeddedChromeClient : WebChromeClient() {

        override fun onGeolocationPermissionsShowPrompt(
            origin: String, callback: GeolocationPermissions.Callback
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            // An embedded page or frame gets no location; retain=false means the answer is not
            // remembered.
            callback.invoke(origin, false, false)
        }
    }
}
