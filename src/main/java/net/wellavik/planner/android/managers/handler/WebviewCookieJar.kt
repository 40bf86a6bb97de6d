/*
 * Copies chosen cookies from HTTP responses into the WebView's CookieManager and gives no cookies
 * back to HTTP requests. saveFromResponse applies three filters in order: the response host must
 * belong to the configured domain, the URL must be a sign-in or sign-up URL, and each cookie name
 * must be on the allow list. Each cookie that passes is stored under the configured webUrl rather
 * than the response URL, and every other cookie is only logged.
 */
package net.wellavik.planner.android.managers.handler

import android.webkit.CookieManager
import net.wellavik.launcher.environment.providers.UrlProvider
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

class WebviewCookieJar(
    private val endpointsConfig: UrlProvider,
) : CookieJar {

    private val tag = "WebviewCookieHandler"

    private val cookieManager = CookieManager.getInstance()

    /**
     * isAllowedCookie matches these names exactly and is case-sensitive; any name not listed is
     * dropped.
     */
    private val allowedCookieNames = listOf(
        "pb_name",
        "pb_mail",
        "pb_telefono",
        "pb_fecha",
        "pb_rol",
        "USER_BIENVENIDA",
        "SHOW_DEALS_MODAL"
    )

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (isSameDomain(url)) {
            if (isSignUpUrl(url) || isSignInUrl(url)) {
                Timber.tag(tag).d("SaveFromResponse: $url, cookies: ${cookies.map { it.name }}")
                val endpoint = endpointsConfig.webUrl
                cookies
                    .forEach {
                        if (isAllowedCookie(it)) {
                            Timber.tag(tag).d("SaveFromResponse: Setting ${it.name} to $url")
                            // Cookie.toString() yields the Set-Cookie header form that setCookie
                            // parses; storing it under webUrl makes it available to pages loaded
                            // from that URL.
                            cookieManager.setCookie(endpoint, it.toString())
                        } else {
                            Timber.tag(tag).d("SaveFromResponse: ${it.name} is not allowed")
                        }
                    }
            } else {
                Timber.tag(tag).d("SaveFromResponse: $url is not signin/signup")
            }
        } else {
            Timber.tag(tag).d("SaveFromResponse: $url is not from domain ${endpointsConfig.domain}")
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return emptyList()
    }

    fun isAllowedCookie(cookie: Cookie): Boolean {
        return allowedCookieNames.contains(cookie.name)
    }

    fun isSameDomain(url: HttpUrl): Boolean {
        // The domain itself or one of its subdomains. A port in the domain setting is not part of
        // the host.
        return endpointsConfig.isOwnDomain(url.host)
    }

    fun isSignInUrl(url: HttpUrl): Boolean {
        // This is a substring test over the whole URL, so a match anywhere in the path or query
        // counts; isSignUpUrl works the same way.
        return url.toString().contains("/auth/signin")
    }

    fun isSignUpUrl(url: HttpUrl): Boolean {
        return url.toString().contains("/auth/signup")
    }

}
