/*
 * Builds the UrlProvider from the real preferences Koin module and checks the addresses it
 * derives, first on the default domain and then with domain and host overrides stored in the
 * default shared preferences. Each urlProvider call starts a fresh Koin context, which tearDown
 * stops, and each test writes its preferences before that call.
 */
package net.wellavik.launcher

import androidx.preference.PreferenceManager
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.environment.di.createPreferencesModule
import net.wellavik.launcher.environment.interfaces.EnvironmentStrings
import net.wellavik.launcher.environment.providers.UrlProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnvironmentUrlsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The module reads the file named after the package plus _preferences, the same file the
     * default PreferenceManager instance uses, so the values written in the tests reach it.
     */
    private fun urlProvider(): UrlProvider = startKoin {
        androidContext(app)
        modules(
            createPreferencesModule(
                object : EnvironmentStrings {
                    // String ids are resolved through the app's own resources.
                    override fun getString(id: Int): String = app.getString(id)
                },
                R.string.custom_scheme,
                "${app.packageName}_preferences"
            )
        )
    }.koin.get()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `without overrides every address is built on the default domain`() {
        val urls = urlProvider()

        // Default hosts: www for web, api for app users, bpapi for core and m for mobile; the
        // login URL passes the web login-result page as r.
        assertEquals("https://www.mainsite.example", urls.webUrl)
        assertEquals("https://api.mainsite.example/app_users", urls.appUsersUrl)
        assertEquals("https://bpapi.mainsite.example/core", urls.coreUrl)
        assertEquals("https://m.mainsite.example", urls.mobileUrl)
        assertEquals("https://www.mainsite.example/users-login.php?r=https://www.mainsite.example/app-loginresult.php", urls.loginUrl)
    }

    @Test
    fun `the domain and host preferences move every address`() {
        // App$Domain replaces the default domain, and App$DomainWeb, App$DomainApi and
        // App$DomainApiBp replace the web, API and core hosts; the mobile host m has no override
        // here.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("App\$Domain", "staging.test")
            .putString("App\$DomainWeb", "dev")
            .putString("App\$DomainApi", "api2")
            .putString("App\$DomainApiBp", "")
            .commit()

        val urls = urlProvider()

        assertEquals("https://dev.staging.test", urls.webUrl)
        assertEquals("https://api2.staging.test/app_users", urls.appUsersUrl)
        // a stored empty host is kept, so the address starts with a dot
        assertEquals("https://.staging.test/core", urls.coreUrl)
        assertEquals("https://m.staging.test", urls.mobileUrl)
    }

    @Test
    fun `a short url takes the web host, appended to its first label when that is not www`() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("App\$DomainWeb", "dev")
            .commit()

        val urls = urlProvider()

        // With web host dev, a short URL on www has www replaced by dev, while one on another
        // first label has dev appended to it, so paris becomes parisdev; https is added in both
        // cases.
        assertEquals("https://dev.mainsite.example/vendors/", urls.resolveShortUrl("www.mainsite.example/vendors/").toString())
        assertEquals("https://parisdev.mainsite.example/", urls.resolveShortUrl("paris.mainsite.example/").toString())
    }
}
