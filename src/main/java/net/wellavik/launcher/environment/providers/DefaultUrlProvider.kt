/*
 * Derives the app's hosts and domains from overridable settings in a KeyValueStore, falling back
 * to fixed defaults. Each Domain property joins a host label to domain, while each Host property
 * returns the label alone. Every getter rereads the store, so a changed setting takes effect on
 * the next access. resolveShortUrl turns a scheme-less address into an https Uri adjusted for the
 * configured web host.
 */
package net.wellavik.launcher.environment.providers

import android.net.Uri
import net.wellavik.launcher.environment.interfaces.KeyValueStore
import net.wellavik.launcher.environment.interfaces.EnvironmentStrings
import net.wellavik.libraries.android.extensions.hasWwwSubdomain

class DefaultUrlProvider(
    private val localPreferences: KeyValueStore,
    private val stringsProvider: EnvironmentStrings,
    private val stringResId: Int
) : UrlProvider {
    override val mobileDomain: String
        get() {
            val prefKey = if (localPreferences.contains("App\$DomainMobile")) "App\$DomainMobile" else null
            // When the key is absent, prefKey is null and the fallback applies; with no settings
            // stored this yields "m.mainsite.example".
            val mobileHost = prefKey?.let { localPreferences.getString(it, "") } ?: "m"
            return "$mobileHost.$domain"
        }

    override val bpApiDomain: String
        get() {
            val prefKey = if (localPreferences.contains("App\$DomainApiBp")) "App\$DomainApiBp" else null
            val mobileHost = prefKey?.let { localPreferences.getString(it, "") } ?: "bpapi"
            return "$mobileHost.$domain"
        }

    override val webDomain: String
        get() {
            val prefKey = if (localPreferences.contains("App\$DomainWeb")) "App\$DomainWeb" else null
            val mobileHost = prefKey?.let { localPreferences.getString(it, "") } ?: "www"
            return "$mobileHost.$domain"
        }

    override val apiDomain: String
        get() {
            val prefKey = if (localPreferences.contains("App\$DomainApi")) "App\$DomainApi" else null
            val mobileHost = prefKey?.let { localPreferences.getString(it, "") } ?: "api"
            return "$mobileHost.$domain"
        }

    override val displayName: String
        get() = stringsProvider.getString(stringResId)

    /**
     * Every Domain property ends with this value, so changing App$Domain moves all of them at
     * once.
     */
    override val domain: String
        get() = localPreferences.getString("App\$Domain", "mainsite.example")

    override val mobileHost: String
        get() = localPreferences.getString("App\$DomainMobile", "m")

    override val bpApiHost: String
        get() = localPreferences.getString("App\$DomainApiBp", "bpapi")

    override val webHost: String
        get() = localPreferences.getString("App\$DomainWeb", "www")

    override val apiHost: String
        get() = localPreferences.getString("App\$DomainApi", "api")

    override fun resolveShortUrl(shortUrl: String): Uri {
        val url = Uri.parse("https://$shortUrl")
        if (url.hasWwwSubdomain) {
            // replaceFirst works on the whole URL string, so the first "www" found is swapped,
            // which here comes right after the scheme.
            val webUri = Uri.parse(url.toString().replaceFirst("www", webHost))
            if (webUri != null) return webUri
        }
        // Appends the configured web host to the first host label
        val city: String? = url.host?.substringBefore(".")
        if (hasNonWwwHost()) {
            // With webHost "dev", host "paris.mainsite.example" becomes
            // "parisdev.mainsite.example"; only the first "paris." in the URL is replaced.
            return Uri.parse(url.toString().replaceFirst("$city.", "$city$webHost."))
        } else {
            // With webHost "www" the address comes back unchanged apart from the added https
            // scheme.
            return Uri.parse(url.toString())
        }
    }
}
