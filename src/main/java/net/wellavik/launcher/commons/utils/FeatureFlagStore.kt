/*
 * Answers feature-flag questions by combining three sources: boolean overrides kept in
 * SharedPreferences, remote config values and a cookie-based experiment check. Most boolean flags
 * go through resolveFlag, which takes the stored value when the key holds one and otherwise the
 * fallback passed in. The keys, the fixed flags and the country checks come from
 * FeatureFlags.FeatureFlagDefaults. Nothing is cached: each getter reads the preferences and its
 * remote source again on every access, so a value written to the preferences shows up on the next
 * read.
 */
package net.wellavik.launcher.commons.utils

import android.content.SharedPreferences
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.utils.FeatureFlags.FeatureFlagDefaults

/**
 * All three collaborators are public vals, and the store holds no mutable state of its own.
 */
class FeatureFlagStore(
    val sharedPreferences: SharedPreferences,
    val remoteConfigManager: RemoteConfigManager,
    val webViewValuesProvider: WebViewValuesProvider
) : FeatureFlags {
    /**
     * This getter shows the pattern for the resolveFlag getters below. The remote config call runs
     * before resolveFlag does, even when a stored override will win. Example: with PREF_PAPER
     * stored as false and isPaperEnabled() true, the result is false; with no PREF_PAPER entry,
     * the result is true.
     */
    override val paperEnabled: Boolean
        get() = resolveFlag(paperKey, remoteConfigManager.isPaperEnabled())

    override val nativeGuestlistEnabled: Boolean
        get() = resolveFlag(guestlistKey, remoteConfigManager.isGuestlistEnabled())

    override val happyMomentsEnabled: Boolean
        get() = resolveFlag(happyMomentsKey, remoteConfigManager.isHappyMomentsEnabled())

    override val nativeInboxEnabled: Boolean
        get() = resolveFlag(nativeInboxKey, remoteConfigManager.isInboxConversationEnabled())

    override val nativeChecklistEnabled: Boolean
        get() = resolveFlag(checklistKey, remoteConfigManager.isNativeChecklistEnabled())

    override val nativeHscEnabled: Boolean
        get() = resolveFlag(nativeHscKey, remoteConfigManager.isNativeHomescreenEnabled())

    override val nativeHscV2Enabled: Boolean
        get() = resolveFlag(nativeHscV2Key, remoteConfigManager.isNativeHomescreenV2Enabled())

    override val spotlightsCatalogEnabled: Boolean
        get() = resolveFlag(spotlightsCatalogKey, remoteConfigManager.isNativeVendorCatalogEnabled())

    override val basicCatalogEnabled: Boolean
        get() = resolveFlag(basicCatalogKey, remoteConfigManager.isNativeVendorBasicCatalogEnabled())

    override val nativeGuestlistRsvpEnabled: Boolean
        get() = resolveFlag(guestlistRsvpKey, remoteConfigManager.isGuestlistRsvpEnabled())

    override val navigationV2Enabled: Boolean
        get() = resolveFlag(navigationV2Key, remoteConfigManager.isNavigationV2Enabled())

    /**
     * Unlike its neighbours, the fallback comes from the cookie experiment, so each read fetches
     * and parses the cookie even when PREF_NATIVE_AUTH holds an override.
     */
    override val nativeAuthEnabled: Boolean
        get() = resolveFlag(nativeAuthKey, webViewValuesProvider.isWebViewExperimentEnabled())

    override val multistepSignupEnabled: Boolean
        get() = resolveFlag(multistepSignupKey, remoteConfigManager.isMultistepSignupEnabled())

    override val postSignupLayerEnabled: Boolean
        get() = resolveFlag(postSignupLayerKey, remoteConfigManager.isPostSignupLayerEnabled())

    /**
     * The remote source here is isWebMixTestEnabled, read under the thumbnails key.
     */
    override val weddingWebsiteThumbnailsEnabled: Boolean
        get() = resolveFlag(weddingWebsiteThumbnailsKey, remoteConfigManager.isWebMixTestEnabled())

    /**
     * There is no remote fallback here. The result is true only when overrides are allowed and the
     * key holds true.
     */
    override val reviewsLayerEnabled: Boolean
        get() = !isRemoteConfigDisabled() && sharedPreferences.getBoolean(elnMyReviewsKey, false)

    /**
     * These three forward to FeatureFlagDefaults, which returns false for each; no preference is
     * consulted.
     */
    override val ignoreLayerEnabled: Boolean
        get() = FeatureFlagDefaults.ignoreLayerEnabled(this)

    override val trackingLayerEnabled: Boolean
        get() = FeatureFlagDefaults.trackingLayerEnabled(this)

    override val nativeHomeDisabled: Boolean
        get() = FeatureFlagDefaults.nativeHomeDisabled(this)

    /**
     * This reads preferences only, like reviewsLayerEnabled: an absent PREF_TRACK_ANALYTICS key
     * reads as false, with no remote fallback.
     */
    override val trackAnalyticsEnabled: Boolean
        get() = !isRemoteConfigDisabled() && sharedPreferences.getBoolean(trackAnalyticsKey, false)

    /**
     * Same rule with PREF_TRACK_NATIVE.
     */
    override val trackNativeEnabled: Boolean
        get() = !isRemoteConfigDisabled() && sharedPreferences.getBoolean(trackNativeKey, false)

    override val optionalDateEnabled: Boolean
        get() = resolveFlag(optionalDateKey, remoteConfigManager.isOptionalDateOnboardingEnabled())

    override val onboardingRoleAsFirstInputEnabled: Boolean
        get() = resolveFlag(onboardingRoleKey, remoteConfigManager.isRoleFieldOnTop())

    /**
     * The next three pass remote config values straight through; no preference can override them.
     */
    override val remoteConfigString: String
        get() = remoteConfigManager.getUpdateRecommendationAlertVersion()

    override val remoteConfigInt: Int
        get() = remoteConfigManager.getMinimumUsernameLength()

    override val remoteConfigList: List<String>
        get() = remoteConfigManager.getSignupStepOrder()

    /**
     * True when either catalog flag is on, each resolved with its own override and remote
     * fallback.
     */
    override val combinedFlag: Boolean
        get() = FeatureFlagDefaults.combinedFlag(this)

    /**
     * Returns a fixed comma-separated list of four field names from the defaults.
     */
    override fun getOnboardingFieldNames(): String {
        return FeatureFlagDefaults.onboardingFieldNames(this)
    }

    /**
     * Keys are fixed strings from FeatureFlagDefaults. Renaming one there orphans any override
     * already stored under the old name.
     */
    override val paperKey: String
        get() = FeatureFlagDefaults.paperKey(this)

    override val checklistKey: String
        get() = FeatureFlagDefaults.checklistKey(this)

    override val guestlistKey: String
        get() = FeatureFlagDefaults.guestlistKey(this)

    override val guestlistRsvpKey: String
        get() = FeatureFlagDefaults.guestlistRsvpKey(this)

    override val happyMomentsKey: String
        get() = FeatureFlagDefaults.happyMomentsKey(this)

    override val nativeInboxKey: String
        get() = FeatureFlagDefaults.nativeInboxKey(this)

    override val nativeHscKey: String
        get() = FeatureFlagDefaults.nativeHscKey(this)

    override val nativeHscV2Key: String
        get() = FeatureFlagDefaults.nativeHscV2Key(this)

    override val spotlightsCatalogKey: String
        get() = FeatureFlagDefaults.spotlightsCatalogKey(this)

    override val basicCatalogKey: String
        get() = FeatureFlagDefaults.basicCatalogKey(this)

    override val weddingWebsiteThumbnailsKey: String
        get() = FeatureFlagDefaults.weddingWebsiteThumbnailsKey(this)

    override val navigationV2Key: String
        get() = FeatureFlagDefaults.navigationV2Key(this)

    override val nativeAuthKey: String
        get() = FeatureFlagDefaults.nativeAuthKey(this)

    override val multistepSignupKey: String
        get() = FeatureFlagDefaults.multistepSignupKey(this)

    override val postSignupLayerKey: String
        get() = FeatureFlagDefaults.postSignupLayerKey(this)

    override val elnMyReviewsKey: String
        get() = FeatureFlagDefaults.elnMyReviewsKey(this)

    override val onboardingRoleKey: String
        get() = FeatureFlagDefaults.onboardingRoleKey(this)

    override val optionalDateKey: String
        get() = FeatureFlagDefaults.optionalDateKey(this)

    override val trackAnalyticsKey: String
        get() = FeatureFlagDefaults.trackAnalyticsKey(this)

    override val trackNativeKey: String
        get() = FeatureFlagDefaults.trackNativeKey(this)

    /**
     * Always true here, whatever the build.
     */
    override val debugEnabled: Boolean
        get() = FeatureFlagDefaults.debugEnabled(this)

    /**
     * Every breaker flag below resolves to a constant false in FeatureFlagDefaults.
     */
    override val breakerLegacyNavigationEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyNavigationEnabled(this)

    override val breakerLegacyWebviewEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyWebviewEnabled(this)

    override val breakerLegacyAuthEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyAuthEnabled(this)

    override val breakerLegacyReviewsEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyReviewsEnabled(this)

    override val breakerLegacyPreferencesEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyPreferencesEnabled(this)

    override val breakerLegacySignupEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacySignupEnabled(this)

    override val breakerWebFormEnabled: Boolean
        get() = FeatureFlagDefaults.breakerWebFormEnabled(this)

    override val breakerMobileWebviewEnabled: Boolean
        get() = FeatureFlagDefaults.breakerMobileWebviewEnabled(this)

    override val breakerLegacyGalleryEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyGalleryEnabled(this)

    override val breakerLegacySearchEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacySearchEnabled(this)

    override val breakerLegacyInboxEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyInboxEnabled(this)

    override val breakerAndroidFormsEnabled: Boolean
        get() = FeatureFlagDefaults.breakerAndroidFormsEnabled(this)

    override val breakerLegacyCatalogEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyCatalogEnabled(this)

    override val breakerLegacyHomeEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyHomeEnabled(this)

    override val breakerLegacyThumbnailsEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyThumbnailsEnabled(this)

    override val breakerLegacyCheckoutEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyCheckoutEnabled(this)

    override val breakerLegacyLayoutEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyLayoutEnabled(this)

    override val breakerLegacyTrackingEnabled: Boolean
        get() = FeatureFlagDefaults.breakerLegacyTrackingEnabled(this)

    /**
     * Constant true from the defaults.
     */
    override val goldenTicketDefaultEnabled: Boolean
        get() = FeatureFlagDefaults.goldenTicketDefaultEnabled(this)

    /**
     * Constant false from the defaults. The fallback flags that follow are also false, except
     * isTrackingFallbackEnabled, which is true.
     */
    override val isPromoFallbackEnabled: Boolean
        get() = FeatureFlagDefaults.isPromoFallbackEnabled(this)

    override val isPaperLayerEnabled: Boolean
        get() = FeatureFlagDefaults.isPaperLayerEnabled(this)

    override val isDefaultOffEnabled: Boolean
        get() = FeatureFlagDefaults.isDefaultOffEnabled(this)

    override val isGuestlistFallbackEnabled: Boolean
        get() = FeatureFlagDefaults.isGuestlistFallbackEnabled(this)

    override val isCatalogPromoEnabled: Boolean
        get() = FeatureFlagDefaults.isCatalogPromoEnabled(this)

    override val isInboxFallbackEnabled: Boolean
        get() = FeatureFlagDefaults.isInboxFallbackEnabled(this)

    override val isSpotlightsFallbackEnabled: Boolean
        get() = FeatureFlagDefaults.isSpotlightsFallbackEnabled(this)

    override val isSearchFallbackEnabled: Boolean
        get() = FeatureFlagDefaults.isSearchFallbackEnabled(this)

    override val isTrackingFallbackEnabled: Boolean
        get() = FeatureFlagDefaults.isTrackingFallbackEnabled(this)

    /**
     * Each country check passes a code to FeatureFlagDefaults.isCountry, which matches only "mX"
     * ignoring case, so of these only isMexico is true.
     */
    override val isArgentina: Boolean
        get() = FeatureFlagDefaults.isArgentina(this)

    override val isBrazil: Boolean
        get() = FeatureFlagDefaults.isBrazil(this)

    override val isCanada: Boolean
        get() = FeatureFlagDefaults.isCanada(this)

    override val isChile: Boolean
        get() = FeatureFlagDefaults.isChile(this)

    override val isColombia: Boolean
        get() = FeatureFlagDefaults.isColombia(this)

    override val isFrance: Boolean
        get() = FeatureFlagDefaults.isFrance(this)

    override val isIndia: Boolean
        get() = FeatureFlagDefaults.isIndia(this)

    override val isItaly: Boolean
        get() = FeatureFlagDefaults.isItaly(this)

    override val isMexico: Boolean
        get() = FeatureFlagDefaults.isMexico(this)

    override val isPeru: Boolean
        get() = FeatureFlagDefaults.isPeru(this)

    override val isPortugal: Boolean
        get() = FeatureFlagDefaults.isPortugal(this)

    override val isUnitedKingdom: Boolean
        get() = FeatureFlagDefaults.isUnitedKingdom(this)

    override val isUnitedStates: Boolean
        get() = FeatureFlagDefaults.isUnitedStates(this)

    override val isUruguay: Boolean
        get() = FeatureFlagDefaults.isUruguay(this)

    // A stored preference overrides the fallback only while local overrides are allowed.
    fun resolveFlag(key: String, fallback: Boolean): Boolean {
        // Either the overrides-off switch or a missing key selects the fallback. With
        // remoteConfigDisabled returning false, only key presence decides.
        return if (isRemoteConfigDisabled() || !hasPreference(key)) {
            fallback
        } else {
            // contains was checked just above, so the false default is reached only if the key is
            // removed in between. A non-Boolean value stored under the key makes getBoolean throw
            // ClassCastException.
            sharedPreferences.getBoolean(key, false)
        }
    }

    /**
     * True even when the stored value is false, so an explicit false override still beats a true
     * fallback.
     */
    fun hasPreference(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * As defined in FeatureFlagDefaults: while false, stored overrides win over their fallbacks.
     */
    fun isRemoteConfigDisabled(): Boolean = FeatureFlagDefaults.remoteConfigDisabled(this)
}
