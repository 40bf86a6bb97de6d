/*
 * Declares the cookie operations for the web session: reading values by URL, writing or blanking
 * the session cookies for a domain, copying cookie values onto a User, building a cookie string
 * and flushing cookies to storage.
 */
package net.wellavik.launcher.commons.legacycode.managers.cookies

import net.wellavik.launcher.commons.legacycode.api.models.User

interface CookieStore {

    fun hasUcCookie(url: String): Boolean

    fun setSessionCookies(url: String, domainName: String, cookies: SessionCookies)

    fun clearCookies(url: String, domainName: String)

    fun getCookieValue(url:String, key : String): String?

    fun setCookie(domain: String, cookieId: String, cookieValue: String)

    fun getCookieString(domain: String) : String

    fun getUserId(url:String) : String?

    fun getLoginFlags(urlString: String): Array<Boolean>


    fun applyCookiesToUser(cookies: String, currentUser: User)

    fun flushCookies()
}
