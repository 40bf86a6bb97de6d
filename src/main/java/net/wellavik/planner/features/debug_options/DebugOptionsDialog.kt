/*
 * Lets a debuggable build edit the backend host names and a set of feature-flag switches, and
 * saves the result to SharedPreferences. show inflates a fresh view and fills its fields from the
 * current UrlProvider and FeatureFlags values. It wires the positive button to read every field
 * back into a DebugConfig, which writeSettings saves in one editor batch. The dialogShown field is
 * shared across calls: it is set just before the dialog appears and cleared by the dismiss and
 * cancel listeners, so one instance opens at most one dialog at a time. Nothing here pushes the
 * saved values back into UrlProvider or FeatureFlags.
 */
package net.wellavik.planner.features.debug_options

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.example.feature_debug_options.R
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider

/**
 * The open-dialog guard lives in this object, so it only prevents overlapping dialogs between show
 * calls made on the same instance.
 */
class DebugOptionsDialog(
    private val debuggable: Boolean,
    private val sharedPreferences: SharedPreferences,
    private val appVersion: String,
    private val endpointsConfig: UrlProvider,
    private val flagSystemManager: FeatureFlags,
) {
    /**
     * True from just before the dialog is shown until it is dismissed or cancelled; while it is
     * true, show returns without doing anything.
     */
    private var dialogShown = false

    /**
     * Snapshot of the dialog's fields, taken when the positive button is pressed; the five strings
     * hold whatever text the fields contain, empty text included, with no trimming or validation.
     */
    class DebugConfig(
        val domainName: String,
        val subdomainApi: String,
        val subdomainApiBp: String,
        val subdomainWeb: String,
        val subdomainMobile: String,
        val isOptionalDateEnabled: Boolean,
        val isOnboardingRoleEnabled: Boolean,
        val isNativeHscEnabled: Boolean,
        val isNativeHscV2Enabled: Boolean,
        val isBasicCatalogEnabled: Boolean,
        val isSpotlightsCatalogEnabled: Boolean,
        val isNativeChecklistEnabled: Boolean,
        val isNativeGuestlistEnabled: Boolean,
        val isNativeGuestlistRsvpEnabled: Boolean,
        val isNativeInboxEnabled: Boolean,
        val isTrackNativeEnabled: Boolean,
        val isTrackAnalyticsEnabled: Boolean,
        val isReviewsLayerEnabled: Boolean,
        val isPostSignupLayerEnabled: Boolean,
        val isNavigationV2Enabled: Boolean,
        val isNativeAuthEnabled: Boolean,
        val isWeddingWebsiteThumbnailsEnabled: Boolean,
        val isHappyMomentsEnabled: Boolean,
        val isMultistepSignupEnabled: Boolean,
        val isPaperEnabled: Boolean,
    )

    /**
     * The host keys are fixed strings whose dollar sign is escaped so Kotlin does not read it as a
     * string template; each flag key is whatever string the matching FeatureFlags property
     * returns.
     */
    private fun writeSettings(config: DebugConfig) {
        /**
         * A single editor batches all the puts; apply updates the in-memory preferences at once
         * and writes to disk in the background, so this returns before the write finishes and
         * reports no success or failure.
         */
        sharedPreferences.edit()
            .putString("App\$Domain", config.domainName)
            .putString("App\$DomainApi", config.subdomainApi)
            .putString("App\$DomainApiBp", config.subdomainApiBp)
            .putString("App\$DomainWeb", config.subdomainWeb)
            .putString("App\$DomainMobile", config.subdomainMobile)
            .putBoolean(flagSystemManager.optionalDateKey, config.isOptionalDateEnabled)
            .putBoolean(flagSystemManager.onboardingRoleKey, config.isOnboardingRoleEnabled)
            .putBoolean(flagSystemManager.nativeHscKey, config.isNativeHscEnabled)
            .putBoolean(flagSystemManager.nativeHscV2Key, config.isNativeHscV2Enabled)
            .putBoolean(flagSystemManager.basicCatalogKey, config.isBasicCatalogEnabled)
            .putBoolean(flagSystemManager.spotlightsCatalogKey, config.isSpotlightsCatalogEnabled)
            .putBoolean(flagSystemManager.checklistKey, config.isNativeChecklistEnabled)
            .putBoolean(flagSystemManager.guestlistKey, config.isNativeGuestlistEnabled)
            .putBoolean(flagSystemManager.guestlistRsvpKey, config.isNativeGuestlistRsvpEnabled)
            .putBoolean(flagSystemManager.nativeInboxKey, config.isNativeInboxEnabled)
            .putBoolean(flagSystemManager.trackNativeKey, config.isTrackNativeEnabled)
            .putBoolean(flagSystemManager.trackAnalyticsKey, config.isTrackAnalyticsEnabled)
            .putBoolean(flagSystemManager.elnMyReviewsKey, config.isReviewsLayerEnabled)
            .putBoolean(flagSystemManager.postSignupLayerKey, config.isPostSignupLayerEnabled)
            .putBoolean(flagSystemManager.navigationV2Key, config.isNavigationV2Enabled)
            .putBoolean(flagSystemManager.nativeAuthKey, config.isNativeAuthEnabled)
            .putBoolean(flagSystemManager.weddingWebsiteThumbnailsKey, config.isWeddingWebsiteThumbnailsEnabled)
            .putBoolean(flagSystemManager.happyMomentsKey, config.isHappyMomentsEnabled)
            .putBoolean(flagSystemManager.multistepSignupKey, config.isMultistepSignupEnabled)
            .putBoolean(flagSystemManager.paperKey, config.isPaperEnabled)
            .apply()
    }

    /**
     * Does nothing on non-debuggable builds or while a dialog from this instance is open.
     * Otherwise it opens a new dialog whose positive button saves the edited values and, unless
     * silentChanges is true, shows a restart toast; cancelling or dismissing any other way saves
     * nothing.
     */
    fun show(
        context: Context,
        layoutInflater: LayoutInflater,
        silentChanges: Boolean,
    ) {
        if (!debuggable) return
        // Stops repeated calls from stacking dialogs; this guard clears only through the listeners
        // registered below.
        if (dialogShown) return

        // A new view is inflated on every call, so the fields start from the current provider
        // values rather than from edits left in an earlier dialog. A null parent is enough here
        // because AlertDialog hosts the view.
        val dialogView =
            layoutInflater.inflate(
                R.layout.dialog_debug_options,
                null,
            )

        // Filled for display only; the positive button never reads this field back.
        dialogView.findViewById<EditText>(R.id.app_version).setText(appVersion)

        val editTextDomain = dialogView.findViewById<EditText>(R.id.domain)
        // Each host field starts from the matching UrlProvider property and is saved under its own
        // fixed key in writeSettings.
        editTextDomain.setText(endpointsConfig.domain)

        val editTextSubdomainApi = dialogView.findViewById<EditText>(R.id.subdomain_api)
        editTextSubdomainApi.setText(endpointsConfig.apiHost)

        val editTextSubdomainApiBp = dialogView.findViewById<EditText>(R.id.subdomain_api_bp)
        editTextSubdomainApiBp.setText(endpointsConfig.bpApiHost)

        val editTextSubdomainWeb = dialogView.findViewById<EditText>(R.id.subdomain_web)
        editTextSubdomainWeb.setText(endpointsConfig.webHost)

        val editTextSubdomainMobile = dialogView.findViewById<EditText>(R.id.subdomain_mobile)
        editTextSubdomainMobile.setText(endpointsConfig.mobileHost)

        // feature flags
        val optionalDate = dialogView.findViewById<SwitchCompat>(R.id.optional_date)
        optionalDate.isChecked = flagSystemManager.optionalDateEnabled

        val onboardingRole = dialogView.findViewById<SwitchCompat>(R.id.onboarding_role)
        // The getter names do not always match the key names writeSettings uses: this switch reads
        // onboardingRoleAsFirstInputEnabled but is saved under onboardingRoleKey.
        onboardingRole.isChecked = flagSystemManager.onboardingRoleAsFirstInputEnabled

        val nativeHsc = dialogView.findViewById<SwitchCompat>(R.id.native_hsc)
        nativeHsc.isChecked = flagSystemManager.nativeHscEnabled

        val nativeHscV2 = dialogView.findViewById<SwitchCompat>(R.id.native_hsc_v2)
        nativeHscV2.isChecked = flagSystemManager.nativeHscV2Enabled

        val basicCatalog = dialogView.findViewById<SwitchCompat>(R.id.basic_catalog)
        basicCatalog.isChecked = flagSystemManager.basicCatalogEnabled

        val spotlightCatalog = dialogView.findViewById<SwitchCompat>(R.id.spotlights_catalog)
        spotlightCatalog.isChecked = flagSystemManager.spotlightsCatalogEnabled

        val nativeChecklist = dialogView.findViewById<SwitchCompat>(R.id.native_checklist)
        nativeChecklist.isChecked = flagSystemManager.nativeChecklistEnabled

        val nativeGuestlist = dialogView.findViewById<SwitchCompat>(R.id.native_guestlist)
        nativeGuestlist.isChecked = flagSystemManager.nativeGuestlistEnabled

        val nativeGuestlistRsvp = dialogView.findViewById<SwitchCompat>(R.id.native_guestlist_rsvp)
        nativeGuestlistRsvp.isChecked = flagSystemManager.nativeGuestlistRsvpEnabled

        val nativeInbox = dialogView.findViewById<SwitchCompat>(R.id.native_inbox)
        nativeInbox.isChecked = flagSystemManager.nativeInboxEnabled

        val trackNative = dialogView.findViewById<SwitchCompat>(R.id.track_native)
        trackNative.isChecked = flagSystemManager.trackNativeEnabled

        val trackAnalytics = dialogView.findViewById<SwitchCompat>(R.id.track_analytics)
        trackAnalytics.isChecked = flagSystemManager.trackAnalyticsEnabled

        val reviewsLayer = dialogView.findViewById<SwitchCompat>(R.id.reviews_layer)
        // Read from reviewsLayerEnabled, saved under elnMyReviewsKey.
        reviewsLayer.isChecked = flagSystemManager.reviewsLayerEnabled

        val postSignupLayer = dialogView.findViewById<SwitchCompat>(R.id.post_signup_layer)
        postSignupLayer.isChecked = flagSystemManager.postSignupLayerEnabled

        val navigationV2 = dialogView.findViewById<SwitchCompat>(R.id.navigation_v2)
        navigationV2.isChecked = flagSystemManager.navigationV2Enabled

        val nativeAuth = dialogView.findViewById<SwitchCompat>(R.id.native_auth)
        nativeAuth.isChecked = flagSystemManager.nativeAuthEnabled

        val weddingWebsiteThumbnails = dialogView.findViewById<SwitchCompat>(R.id.wedding_website_thumbnails)
        weddingWebsiteThumbnails.isChecked = flagSystemManager.weddingWebsiteThumbnailsEnabled

        val happyMoments = dialogView.findViewById<SwitchCompat>(R.id.happy_moments)
        happyMoments.isChecked = flagSystemManager.happyMomentsEnabled

        val multistepSignup = dialogView.findViewById<SwitchCompat>(R.id.multistep_signup)
        multistepSignup.isChecked = flagSystemManager.multistepSignupEnabled

        val paperEnabled = dialogView.findViewById<SwitchCompat>(R.id.paper)
        paperEnabled.isChecked = flagSystemManager.paperEnabled

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Info")
        builder.setView(dialogView)
        // The listener captures the views from this inflation and reads them only when the button
        // is pressed, so what gets saved is the switches' state at that moment, not the values set
        // above.
        builder.setPositiveButton(context.getString(R.string.debug_options_positive_button)) { dialog, _ ->
            val domain = editTextDomain.text.toString()
            val subdomainApi = editTextSubdomainApi.text.toString()
            val subdomainApiBp = editTextSubdomainApiBp.text.toString()
            val subdomainWeb = editTextSubdomainWeb.text.toString()
            val subdomainMobile = editTextSubdomainMobile.text.toString()

            // Every field above feeds exactly one named argument. Adding a switch needs a view
            // lookup, a property here and a matching put in writeSettings, or its value is
            // silently dropped.
            val debugConfig =
                DebugConfig(
                    domainName = domain,
                    subdomainApi = subdomainApi,
                    subdomainApiBp = subdomainApiBp,
                    subdomainWeb = subdomainWeb,
                    subdomainMobile = subdomainMobile,
                    isOptionalDateEnabled = optionalDate.isChecked,
                    isOnboardingRoleEnabled = onboardingRole.isChecked,
                    isNativeHscEnabled = nativeHsc.isChecked,
                    isNativeHscV2Enabled = nativeHscV2.isChecked,
                    isBasicCatalogEnabled = basicCatalog.isChecked,
                    isSpotlightsCatalogEnabled = spotlightCatalog.isChecked,
                    isNativeChecklistEnabled = nativeChecklist.isChecked,
                    isNativeGuestlistEnabled = nativeGuestlist.isChecked,
                    isNativeGuestlistRsvpEnabled = nativeGuestlistRsvp.isChecked,
                    isNativeInboxEnabled = nativeInbox.isChecked,
                    isTrackNativeEnabled = trackNative.isChecked,
                    isTrackAnalyticsEnabled = trackAnalytics.isChecked,
                    isReviewsLayerEnabled = reviewsLayer.isChecked,
                    isPostSignupLayerEnabled = postSignupLayer.isChecked,
                    isNavigationV2Enabled = navigationV2.isChecked,
                    isNativeAuthEnabled = nativeAuth.isChecked,
                    isWeddingWebsiteThumbnailsEnabled = weddingWebsiteThumbnails.isChecked,
                    isHappyMomentsEnabled = happyMoments.isChecked,
                    isMultistepSignupEnabled = multistepSignup.isChecked,
                    isPaperEnabled = paperEnabled.isChecked,
                )
            // Saving comes before dismissing, so the new values are already in the in-memory
            // preferences when the toast appears.
            writeSettings(debugConfig)

            // Dismissing fires the dismiss listener registered below, which clears dialogShown.
            dialog.dismiss()
            // The restart hint is needed because this method only writes preferences and changes
            // no live provider or flag object.
            if (!silentChanges) {
                Toast.makeText(
                    context,
                    "Close the app and reopen",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }

        // Either listener resets the guard, so a back press, an outside tap or the button all let
        // the next show open a new dialog.
        builder.setOnDismissListener { dialogShown = false }
        builder.setOnCancelListener { dialogShown = false }

        // Set before builder.show so the guard is already up once the dialog exists.
        dialogShown = true
        builder.show()
    }
}
