/*
 * Implements CookieStore on top of Android's WebView CookieManager, reading each cookie string as
 * ';'-separated 'key=value' pairs. Reads split and scan that string on every call. Writes go
 * through setCookie with an explicit domain attribute. getCookieString prefers the values held by
 * the stored user from UserDataStore and falls back to those in the cookie jar, while
 * applyCookiesToUser copies jar values onto a User. Changes stay in memory until flushCookies is
 * called.
 */
package net.wellavik.launcher.commons.legacycode.managers.cookies

import android.text.TextUtils
import android.webkit.CookieManager
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore

class WebCookieStore(
        private val cookieManager: CookieManager,
        private val userProvider: UserDataStore
) : CookieStore {

    override fun hasUcCookie(url: String): Boolean = hasCookieValue(url = url, key = COOKIE_UC)

    override fun setSessionCookies(url: String, domainName: String, cookies: SessionCookies) {
        // The leading dot scopes each cookie to the domain and its subdomains, so for a domainName
        // d the first call writes 'UC=<uc>; domain=.d'.
        val domainDotName = "; domain=.$domainName"
        cookieManager.setCookie(url, "UC=${cookies.uc}$domainDotName")
        cookieManager.setCookie(url, "USER_ID=${cookies.userId}$domainDotName")
        cookieManager.setCookie(url, "USER_TIPO=${cookies.userType}$domainDotName")
        cookieManager.setCookie(url, "PHPSESSID=${cookies.phpSessionId}$domainDotName")
    }

    override fun clearCookies(url: String, domainName: String){
        // Writes empty values with the same domain attribute that setSessionCookies uses.
        // Afterwards the UC value reads back as an empty string, so hasUcCookie returns false.
        val domainNetwork = "; domain=.$domainName"
        cookieManager.setCookie(url, "UC=$domainNetwork")
        cookieManager.setCookie(url, "USER_ID=$domainNetwork")
        cookieManager.setCookie(url, "USER_TIPO=$domainNetwork")
        cookieManager.setCookie(url, "PHPSESSID=$domainNetwork")
    }

    override fun getCookieValue(url: String, key: String): String? {

        // A null cookie string means the URL has no cookies. Only the text between the first and
        // second '=' of a pair is returned, pairs without '=' are skipped, and the first matching
        // key wins.
        val cookie = cookieManager.getCookie(url) ?: return null
        cookie.split(COOKIE_CONCATENATOR).forEach { value ->
            value.trim().split("=").takeIf { it.size > 1 && it[0] == key }?.let {
                return it[1]
            }
        }
        return null
    }

    // Returns [UC cookie found, no user logged in or the cookie's UC differs from the stored user's]
    override fun getLoginFlags(urlString: String): Array<Boolean> {
        // The scan stops at the first UC pair. For example, a logged-in stored user with uc 'a'
        // and a cookie 'UC=b' gives [true, true]. A logged-in user whose stored uc is null gives
        // [true, false], and with no UC cookie both flags stay false.
        var uc = false
        var loggedOut = false
        val currentUser = userProvider.user
        val cookies = cookieManager.getCookie(urlString)
        cookies?.let {
            timber.log.Timber.tag("LogUsersAndroid").d("onPageFinished: %s", urlString)
            it.split(COOKIE_CONCATENATOR).forEach { value ->
                value.trim().split("=").takeIf { item -> item.size > 1 && item[0] == COOKIE_UC }?.let { param ->
                    uc = true
                    loggedOut = !currentUser.isLogged() || (currentUser.uc != null && currentUser.uc != param[1])
                    return arrayOf(uc, loggedOut)
                }
            }
        }
        return arrayOf(uc, loggedOut)
    }

    override fun setCookie(domain: String, cookieId: String, cookieValue: String) {
        // The URL argument is the domain with a leading dot, while the domain attribute is written
        // without one.
        cookieManager.setCookie(".$domain", "$cookieId=$cookieValue;domain=$domain")
    }

    /**
     * Only the leading UC value of each candidate is checked. A stored user with uc null yields
     * 'UC=null;...', which fails, so the jar is tried next. If the jar has no UC pair, its default
     * 'null' fails too and the result is empty.
     */
    override fun getCookieString(domain: String) : String =
            buildCookieStringFromUser().takeIf { isValidCookieValue(it) }
                    ?: buildCookieStringFromServer(domain).takeIf { isValidCookieValue(it) } ?: ""

    override fun getUserId(url: String): String? {
        // Returns the first USER_ID value, or null when the URL has no cookies or no USER_ID pair.
        val cookies = cookieManager.getCookie(url) ?: return null
        var key: String
        var value : String?
        cookies.split(COOKIE_CONCATENATOR).forEach {
            val split = it.trim().split("=")
            if(split.size > 1) {
                key = split[0]
                value = split[1]
                when(key) {
                   COOKIE_USER_ID -> return value
                }
            }
        }
        return null
    }

    override fun applyCookiesToUser(cookies: String, currentUser: User) {
        // Mutates currentUser in place. A later duplicate key overwrites an earlier one, and
        // unknown keys or pairs without '=' are ignored.
        cookies.split(COOKIE_CONCATENATOR).forEach {
            val cookie = it.trim().split("=")
            if (cookie.size > 1) {
                when(cookie[0]) {
                    COOKIE_PHPSESSID -> currentUser.phpSessionId = cookie[1]
                    COOKIE_USER_TIPO -> currentUser.userType = cookie[1]
                    COOKIE_UC -> currentUser.uc = cookie[1]
                    COOKIE_GUID -> currentUser.guid = cookie[1]
                    COOKIE_USER_ID -> currentUser.userId = cookie[1]
                }
            }
        }
    }

    override fun flushCookies() {
        timber.log.Timber.tag("LogUsersAndroid").d("Cookie Flush")
        cookieManager.flush()
    }

    private fun buildCookieStringFromServer(url: String): String {
        val rowCookies = getRawCookie(url)
        // Missing fields keep these defaults, written as the literal text 'null', except USER_ID,
        // which defaults to '0'.
        var uc = "null"
        var userId = "0"
        var userType = "null"
        var phpSessionId = "null"
        var guid = "null"
        rowCookies?.let {
            if(!TextUtils.isEmpty(it)) {
                var split: List<String>
                // A later duplicate key overwrites an earlier one here, while getCookieValue keeps
                // the first.
                rowCookies.split(COOKIE_CONCATENATOR).forEach { value ->
                    split = value.trim().split("=")
                    if (split.size > 1) {
                        when (split[0]) {
                            COOKIE_UC -> uc = split[1]
                            COOKIE_GUID -> guid = split[1]
                            COOKIE_USER_ID -> userId = split[1]
                            COOKIE_USER_TIPO -> userType = split[1]
                            COOKIE_PHPSESSID -> phpSessionId = split[1]
                        }
                    }
                }
            }
        }
        return "UC=$uc;USER_ID=$userId;USER_TIPO=$userType;PHPSESSID=$phpSessionId;GUID=$guid"
    }

    private fun buildCookieStringFromUser(): String {
        val user = userProvider.user
        // Null user fields are interpolated as the literal text 'null'.
        return "UC=${user.uc};USER_ID=${user.userId};USER_TIPO=${user.userType};PHPSESSID=${user.phpSessionId};GUID=${user.guid}"
    }

    private fun getRawCookie(url: String) : String? = cookieManager.getCookie(url)

    private fun hasCookieValue(url: String, key: String): Boolean =
            !(getCookieValue(url = url, key = key)).isNullOrEmpty()

    private fun isValidCookieValue(value: String): Boolean {
        try {
            // 'UC=abc;USER_ID=1' gives 'abc'. A first segment without '=' throws an index
            // exception, which is caught and yields false.
            val cookieValue = value.split(";")[0].split("=")[1]
            return !TextUtils.isEmpty(cookieValue) && !TextUtils.equals(cookieValue, "null")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return false
    }

    companion object {
        private const val COOKIE_CONCATENATOR = ";"
        private const val COOKIE_UC = "UC"
        private const val COOKIE_USER_ID = "USER_ID"
        private const val COOKIE_USER_TIPO = "USER_TIPO"
        private const val COOKIE_PHPSESSID = "PHPSESSID"
        private const val COOKIE_GUID = "GUID"
    }
}
