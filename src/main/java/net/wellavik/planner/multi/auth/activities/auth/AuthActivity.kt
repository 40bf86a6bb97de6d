/*
 * Hosts the login and register screens in one fragment container, picks the first screen from the
 * intent extras, and lets each fragment switch to the other through callbacks. Gateway data from
 * the extras is kept in authData and supplies the referrer fields to both fragments, so
 * setupScreen reads it before building either fragment. On a back press, a tracking event is sent
 * when the register screen is last, and fragments implementing AuthBackHandler get the first
 * chance to handle it. Activity results are passed to the injected listener.
 */
package net.wellavik.planner.multi.auth.activities.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libs.lib_oauth.managers.callback.ActivityResultListener
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.multi.auth.R
import net.wellavik.planner.multi.auth.activities.auth.login.LoginFragment
import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.register.RegisterFragment
import net.wellavik.planner.multi.auth.databinding.AuthBinding
import org.koin.android.ext.android.inject

/**
 * Authentication module main activity
 */
class AuthActivity: AppCompatActivity() {
    /**
     * Environment provider, used to build the web URL.
     */
    private val environmentProvider: UrlProvider by inject()
    /**
     * Tracking utils, used to send JS tracking events.
     */
    private val trackingUtils: TrackingService by inject()
    /**
     * Receives the activity results for the OAuth managers.
     */
    private val callbackManager: ActivityResultListener by inject()

    /**
     * Gateway data received in the intent extras.
     */
    private var authData: AuthJsGatewayData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = AuthBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Runs after setContentView so the toolbar and fragment container in the binding are
        // already part of the screen.
        this.setupScreen(binding)
    }

    /**
     * Applies the language and country configured in the app resources to the base context.
     */
    override fun attachBaseContext(base: Context) {
        // Runs before super.attachBaseContext, so setLocale acts on base before it is attached.
        with(base) {
            val language = getString(R.string.locale_language)
            val country = getString(R.string.locale_country)
            setLocale(language, country)
        }
        super.attachBaseContext(base)
    }

    // MARK: Private methods

    private fun setupScreen(binding: AuthBinding) {

        // The toolbar becomes the support action bar before the up arrow is enabled, and a tap on
        // that arrow arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (intent.extras)?.run {
            (getSerializable("authData") as? AuthJsGatewayData)?.apply {
                // A value is kept only if it casts to AuthJsGatewayData; otherwise authData stays
                // null and every referrer argument passed to the fragments becomes null.
                authData = this
            }

            // A missing isRegister key reads as false, so extras without it open login, just as
            // having no extras does.
            when (getBoolean("isRegister")) {
                // The register screen opens with no user or provider, and useReferrerUrl defaults
                // to false, so it receives the users-login.php URL.
                true -> showRegisterFragment(binding, null, null)
                else -> showLoginFragment(binding)
            }
        } ?: run { showLoginFragment(binding) }
        hideKeyboardWhenTapOutside(binding.root)
    }

    private fun showLoginFragment(binding: AuthBinding) {
        // The lambda opens the register screen with the user info and provider the login screen
        // hands over.
        val fragment = LoginFragment.newInstance(
            authData?.response?.referrer?.section,
            authData?.response?.referrer?.customDimensions,
        ) { user, provider ->  showRegisterFragment(binding, user, provider)  }
        // replace swaps out whatever fragment is shown, and the transaction is not added to the
        // back stack.
        this.supportFragmentManager.beginTransaction().apply { replace(binding.fragmentContainer.id, fragment); commit() }
        with(binding) {
            toolbarLayout.title = getString(R.string.login)
        }
    }

    private fun showRegisterFragment(
        binding: AuthBinding,
        user: UserInfo? = null,
        provider: AuthProvider? = null,
        useReferrerUrl: Boolean = false,
    ) {

        // When useReferrerUrl is true, the referrer URL from the gateway data is passed and may be
        // null. Otherwise the URL is the environment's web URL plus /users-login.php. Both current
        // callers leave the flag false, and the lambda argument takes the user back to login.
        val fragment = RegisterFragment.newInstance(
            authData?.response?.referrer?.section,
            authData?.response?.referrer?.customDimensions,
            if (useReferrerUrl) authData?.response?.referrer?.url else "${environmentProvider.webUrl}/users-login.php",
            authData?.response?.referrer?.reduced,
            authData?.response?.referrer?.originZone,
            authData?.response?.guid,
            { this.showLoginFragment(binding) },
            user,
            provider,
        )

        this.supportFragmentManager.beginTransaction().apply { replace(binding.fragmentContainer.id, fragment); commit() }
        with(binding) {
            toolbarLayout.title = getString(R.string.register)
        }
    }

    // MARK: Activity callbacks

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the super call so the OAuth managers listening through callbackManager
        // receive the request code, result code and data.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The toolbar up arrow goes through the same path as the system back button, including
            // tracking and fragment handling.
            android.R.id.home -> {
                onBackPressed()
                true
            } else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {

        supportFragmentManager.fragments.apply {
            // The close event is tracked only when the last fragment in the manager's list is the
            // register screen, and before any fragment handles the press.
            if (last() is RegisterFragment) {
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-form+i-close+native', 0, 1);".also {
                    trackingUtils.trackEvent(it)
                }

            }
        }

        // any stops at the first fragment that returns true, so later fragments are not asked.
        // Fragments that do not implement AuthBackHandler count as not handled.
        val handled = supportFragmentManager.fragments.any { fragment ->
            (fragment as? AuthBackHandler)?.handleBackPress() ?: false
        }

        if (!handled) {
            // Default back handling runs only when no fragment consumed the press.
            super.onBackPressed()
        }
    }
}
