/*
 * Declares the flag surface the app queries and supplies, in the nested FeatureFlagDefaults
 * object, the constant values, preference keys and country checks that FeatureFlagStore forwards
 * to. Each default function takes the FeatureFlags instance, but only combinedFlag reads it; the
 * rest return fixed values. The key strings here are the names FeatureFlagStore looks up in
 * SharedPreferences, so they tie stored overrides to their flags.
 */
package net.wellavik.launcher.commons.utils

interface FeatureFlags {
    /**
     * In FeatureFlagStore, all of these feature toggles except debugEnabled resolve a stored
     * override against a remote config or cookie fallback.
     */
    val debugEnabled: Boolean
    val paperEnabled: Boolean
    val nativeGuestlistEnabled: Boolean
    val happyMomentsEnabled: Boolean
    val nativeInboxEnabled: Boolean
    val nativeChecklistEnabled: Boolean
    val nativeHscEnabled: Boolean
    val nativeHscV2Enabled: Boolean
    val spotlightsCatalogEnabled: Boolean
    val basicCatalogEnabled: Boolean
    val nativeGuestlistRsvpEnabled: Boolean
    val navigationV2Enabled: Boolean
    val nativeAuthEnabled: Boolean
    val multistepSignupEnabled: Boolean
    val onboardingRoleAsFirstInputEnabled: Boolean
    val postSignupLayerEnabled: Boolean
    val weddingWebsiteThumbnailsEnabled: Boolean
    val optionalDateEnabled: Boolean

    /**
     * In FeatureFlagStore, the first and last two of this group read only preferences and are
     * false when their key is absent; the middle three are constant false.
     */
    val reviewsLayerEnabled: Boolean
    val ignoreLayerEnabled: Boolean
    val trackingLayerEnabled: Boolean
    val nativeHomeDisabled: Boolean
    val trackAnalyticsEnabled: Boolean
    val trackNativeEnabled: Boolean

    /**
     * SharedPreferences key names, one per overridable flag, supplied by FeatureFlagDefaults.
     */
    val trackAnalyticsKey: String
    val trackNativeKey: String
    val paperKey: String
    val checklistKey: String
    val guestlistKey: String
    val guestlistRsvpKey: String
    val happyMomentsKey: String
    val nativeInboxKey: String
    val nativeHscKey: String
    val nativeHscV2Key: String
    val spotlightsCatalogKey: String
    val basicCatalogKey: String
    val weddingWebsiteThumbnailsKey: String
    val navigationV2Key: String
    val nativeAuthKey: String
    val multistepSignupKey: String
    val postSignupLayerKey: String
    val elnMyReviewsKey: String
    val onboardingRoleKey: String
    val optionalDateKey: String

    /**
     * Raw remote config values, as FeatureFlagStore maps them: an update recommendation alert
     * version, a minimum username length and a signup step order.
     */
    val remoteConfigString: String
    val remoteConfigInt: Int
    val remoteConfigList: List<String>
    /**
     * Derived from the two catalog flags rather than stored anywhere.
     */
    val combinedFlag: Boolean

    fun getOnboardingFieldNames(): String

    /**
     * Every breaker is a constant false in FeatureFlagDefaults.
     */
    val breakerLegacyNavigationEnabled: Boolean
    val breakerLegacyWebviewEnabled: Boolean
    val breakerLegacyAuthEnabled: Boolean
    val breakerLegacyReviewsEnabled: Boolean
    val breakerLegacyPreferencesEnabled: Boolean
    val breakerLegacySignupEnabled: Boolean
    val breakerWebFormEnabled: Boolean
    val breakerMobileWebviewEnabled: Boolean
    val breakerLegacyGalleryEnabled: Boolean
    val breakerLegacySearchEnabled: Boolean
    val breakerLegacyInboxEnabled: Boolean
    val breakerAndroidFormsEnabled: Boolean
    val breakerLegacyCatalogEnabled: Boolean
    val breakerLegacyHomeEnabled: Boolean
    val breakerLegacyThumbnailsEnabled: Boolean
    val breakerLegacyCheckoutEnabled: Boolean
    val breakerLegacyLayoutEnabled: Boolean
    val breakerLegacyTrackingEnabled: Boolean

    /**
     * Constant true from the defaults.
     */
    val goldenTicketDefaultEnabled: Boolean

    /**
     * Build defaults that DefaultRemoteConfigManager gives remote config parameters before a fetch.
     */
    val isPromoFallbackEnabled: Boolean
    val isPaperLayerEnabled: Boolean
    val isDefaultOffEnabled: Boolean
    val isGuestlistFallbackEnabled: Boolean
    val isCatalogPromoEnabled: Boolean
    val isInboxFallbackEnabled: Boolean
    val isSpotlightsFallbackEnabled: Boolean
    val isSearchFallbackEnabled: Boolean

    /**
     * Switch for the concierge chat (on by default): ConciergeStatusManager asks for no chat status
     * while it is off.
     */
    val isTrackingFallbackEnabled: Boolean

    /**
     * Country checks; see isCountry for how a match is decided.
     */
    val isArgentina: Boolean
    val isBrazil: Boolean
    val isCanada: Boolean
    val isChile: Boolean
    val isColombia: Boolean
    val isFrance: Boolean
    val isIndia: Boolean
    val isItaly: Boolean
    val isMexico: Boolean
    val isPeru: Boolean
    val isPortugal: Boolean
    val isUnitedKingdom: Boolean
    val isUnitedStates: Boolean
    val isUruguay: Boolean

    /**
     * Stateless helpers; FeatureFlagStore calls them with itself as flags.
     */
    object FeatureFlagDefaults {
        /**
         * On Booleans, or does not short-circuit, so both catalog flags and their remote config
         * calls are evaluated. Example: basic false and spotlights true give true.
         */
        fun combinedFlag(flags: FeatureFlags): Boolean = flags.basicCatalogEnabled or flags.spotlightsCatalogEnabled

        /**
         * Returns true for every caller and build.
         */
        fun debugEnabled(flags: FeatureFlags): Boolean = true

        fun goldenTicketDefaultEnabled(flags: FeatureFlags): Boolean = true

        /**
         * All fallback defaults from here to isSearchFallbackEnabled return false.
         */
        fun isPromoFallbackEnabled(flags: FeatureFlags): Boolean = false

        fun isPaperLayerEnabled(flags: FeatureFlags): Boolean = false

        fun isDefaultOffEnabled(flags: FeatureFlags): Boolean = false

        fun isGuestlistFallbackEnabled(flags: FeatureFlags): Boolean = false

        fun isCatalogPromoEnabled(flags: FeatureFlags): Boolean = false

        fun isInboxFallbackEnabled(flags: FeatureFlags): Boolean = false

        fun isSpotlightsFallbackEnabled(flags: FeatureFlags): Boolean = false

        fun isSearchFallbackEnabled(flags: FeatureFlags): Boolean = false

        fun isTrackingFallbackEnabled(flags: FeatureFlags): Boolean = true

        /**
         * False, so the overrides stored by the debug options win over remote config in
         * FeatureFlagStore, and the flags there that read only preferences follow them.
         */
        fun remoteConfigDisabled(flags: FeatureFlags): Boolean = false

        /**
         * These three layer and home switches are constant false.
         */
        fun ignoreLayerEnabled(flags: FeatureFlags): Boolean = false

        fun trackingLayerEnabled(flags: FeatureFlags): Boolean = false

        fun nativeHomeDisabled(flags: FeatureFlags): Boolean = false

        /**
         * Key strings must stay unique across flags, since two flags sharing one key would share
         * one stored override.
         */
        fun paperKey(flags: FeatureFlags): String = "PREF_PAPER"

        /**
         * Breakers return false regardless of flags.
         */
        fun breakerLegacyReviewsEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyNavigationEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyWebviewEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyAuthEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyPreferencesEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacySignupEnabled(flags: FeatureFlags): Boolean = false

        fun breakerWebFormEnabled(flags: FeatureFlags): Boolean = false

        fun breakerMobileWebviewEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyGalleryEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacySearchEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyInboxEnabled(flags: FeatureFlags): Boolean = false

        fun breakerAndroidFormsEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyCatalogEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyHomeEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyThumbnailsEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyCheckoutEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyLayoutEnabled(flags: FeatureFlags): Boolean = false

        fun breakerLegacyTrackingEnabled(flags: FeatureFlags): Boolean = false

        /**
         * Codes are written in mixed case. isCountry ignores case, so "mX" matches and the other
         * thirteen do not.
         */
        fun isArgentina(flags: FeatureFlags): Boolean = isCountry(flags, "aR")

        fun isBrazil(flags: FeatureFlags): Boolean = isCountry(flags, "bR")

        fun isCanada(flags: FeatureFlags): Boolean = isCountry(flags, "cA")

        fun isChile(flags: FeatureFlags): Boolean = isCountry(flags, "cL")

        fun isColombia(flags: FeatureFlags): Boolean = isCountry(flags, "cO")

        fun isFrance(flags: FeatureFlags): Boolean = isCountry(flags, "fR")

        fun isIndia(flags: FeatureFlags): Boolean = isCountry(flags, "iN")

        fun isItaly(flags: FeatureFlags): Boolean = isCountry(flags, "iT")

        fun isMexico(flags: FeatureFlags): Boolean = isCountry(flags, "mX")

        fun isPeru(flags: FeatureFlags): Boolean = isCountry(flags, "pE")

        fun isPortugal(flags: FeatureFlags): Boolean = isCountry(flags, "pT")

        fun isUnitedKingdom(flags: FeatureFlags): Boolean = isCountry(flags, "uK")

        fun isUnitedStates(flags: FeatureFlags): Boolean = isCountry(flags, "uS")

        fun isUruguay(flags: FeatureFlags): Boolean = isCountry(flags, "uY")

        // Compares the given country code with this build's country, ignoring case.
        fun isCountry(flags: FeatureFlags, countryCode: String): Boolean = countryCode.equals("mX", ignoreCase = true)

        /**
         * Renaming any key below makes FeatureFlagStore stop seeing overrides already stored under
         * the old name.
         */
        fun trackAnalyticsKey(flags: FeatureFlags): String = "PREF_TRACK_ANALYTICS"

        fun trackNativeKey(flags: FeatureFlags): String = "PREF_TRACK_NATIVE"

        fun checklistKey(flags: FeatureFlags): String = "PREF_NATIVE_CHECKLIST"

        fun guestlistKey(flags: FeatureFlags): String = "PREF_NATIVE_GUESTLIST"

        fun guestlistRsvpKey(flags: FeatureFlags): String = "PREF_NATIVE_GUESTLIST_RSVP"

        fun happyMomentsKey(flags: FeatureFlags): String = "PREF_HAPPY_MOMENTS"

        fun nativeInboxKey(flags: FeatureFlags): String = "PREF_NATIVE_INBOX"

        fun nativeHscKey(flags: FeatureFlags): String = "PREF_NATIVE_HSC"

        fun nativeHscV2Key(flags: FeatureFlags): String = "PREF_NATIVE_HSC_V2"

        fun spotlightsCatalogKey(flags: FeatureFlags): String = "PREF_NATIVE_CATALOG_SPOTLIGHTS"

        fun basicCatalogKey(flags: FeatureFlags): String = "PREF_NATIVE_CATALOG_BASIC"

        fun weddingWebsiteThumbnailsKey(flags: FeatureFlags): String = "PREF_WEDDING_WEBSITE_HORIZONTAL_THUMBNAILS"

        fun navigationV2Key(flags: FeatureFlags): String = "PREF_NAVIGATION_V2"

        fun nativeAuthKey(flags: FeatureFlags): String = "PREF_NATIVE_AUTH"

        fun multistepSignupKey(flags: FeatureFlags): String = "PREF_MULTISTEP_SIGNUP"

        fun postSignupLayerKey(flags: FeatureFlags): String = "PREF_SHOW_POST_SIGNUP_LAYER"

        fun elnMyReviewsKey(flags: FeatureFlags): String = "PREF_REVIEWS_LAYER"

        fun onboardingRoleKey(flags: FeatureFlags): String = "PREF_ONBOARDING_ROLE_AS_FIRST_INPUT"

        fun optionalDateKey(flags: FeatureFlags): String = "PREF_ONBOARDING_OPTIONAL_DATE"

        /**
         * One string of four comma-separated field names, with no spaces around the commas.
         */
        fun onboardingFieldNames(flags: FeatureFlags): String = "coupleAndLocation,weddingDate,budgetAndGuest,emailAndPassword"
    }
}
