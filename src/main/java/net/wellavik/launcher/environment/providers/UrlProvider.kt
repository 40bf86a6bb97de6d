/*
 * Declares the app's host settings and builds every service URL from them as default members, so
 * an implementation only supplies hosts, domains and resolveShortUrl. URLs are composed in layers:
 * bpApiUrl feeds userUrl, toolsUrl and coreUrl, and webUrl feeds loginUrl and signupUrl. Version
 * properties read EnvironmentVersions and give an empty string for a missing entry.
 */
package net.wellavik.launcher.environment.providers

import android.net.Uri
import net.wellavik.launcher.environment.EnvironmentVersions

interface UrlProvider {
    val webDomain: String
    val apiDomain: String
    val bpApiDomain: String
    val bpApiHost: String
    val apiHost: String
    val displayName: String
    val domain: String
    val mobileDomain: String
    val mobileHost: String
    val webHost: String
    val webUrl: String
        get() = "https://$webDomain"
    val bpApiUrl: String
        get() = "https://$bpApiDomain"
    val userUrl: String
        get() = "$bpApiUrl/user"
    val toolsUrl: String
        get() = "$bpApiUrl/tools"
    val coreUrl: String
        get() = "$bpApiUrl/core"
    val appUsersUrl: String
        get() = "https://$apiDomain/app_users"
    val loginUrl: String
        get() {
            val login = "$webUrl/users-login.php"
            val result = "$webUrl/app-loginresult.php"
            return "$login?r=$result"
        }
    val signupUrl: String
        get() {
            val signup = "$webUrl/users-signup.php"
            val result = "$webUrl/app-loginresult.php"
            return "$signup?r=$result"
        }
    val mobileUrl: String
        get() = "https://$mobileDomain"
    val checklistVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_CHECKLIST].orEmpty()
    val chatVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_CHAT].orEmpty()
    val coreVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.CORE].orEmpty()
    val inboxVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_INBOX].orEmpty()
    val onboardingVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_ONBOARDING].orEmpty()
    val homeVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_HOME].orEmpty()
    val pusherVersion: String
        get() = EnvironmentVersions.versions[EnvironmentVersions.ModuleId.PUSHER].orEmpty()

    /**
     * Picks the NATIVE_VENDORS_HSC_V2 entry when hscV2 is true and NATIVE_VENDORS otherwise,
     * currently "v9" or "v8".
     */
    fun getVendorsVersion(hscV2: Boolean): String {
        return if (hscV2) {
            EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_VENDORS_HSC_V2].orEmpty()
        } else
            EnvironmentVersions.versions[EnvironmentVersions.ModuleId.NATIVE_VENDORS].orEmpty()
    }

    /** The domain without its port (a domain setting that points at this machine carries one). */
    val domainHost: String get() = domain.substringBefore(':')

    /**
     * Matches the host itself or any subdomain: with domainHost "mainsite.example",
     * "paris.mainsite.example" is true, "othermainsite.example" is false because the dot is
     * required, and null is false.
     */
    fun isOwnDomain(uri: String?) = uri?.let { it == domainHost || it.endsWith(".$domainHost") } ?: false

    /**
     * True once the web host is set to anything other than "www"; DefaultUrlProvider uses it to
     * decide whether a short URL's first label gets the web host appended.
     */
    fun hasNonWwwHost() = "www" != webHost

    fun resolveShortUrl(shortUrl: String): Uri
}
