/*
 * Wraps Firebase Remote Config for feature flags and app settings. getDefaultFlags builds an
 * in-app default for each parameter from FeatureFlags values and fixed constants.
 * fetchRemoteConfig installs those defaults and may fetch and activate server values, and the
 * typed getters each read one parameter by key. The getters go through
 * FirebaseRemoteConfig.getInstance(), while fetchRemoteConfig acts on the instance passed to it,
 * so the getters see fetched values only when that instance is the default one. Until values are
 * activated, a getter returns the installed default, or the library's empty value when the key has
 * no default.
 */
package net.wellavik.launcher.commons.domain.managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.schedulers.Schedulers
import net.wellavik.launcher.commons.utils.FeatureFlags
import timber.log.Timber

@Suppress("complexity-check", "MagicNumber", "function-length-check")
class DefaultRemoteConfigManager : RemoteConfigManager {
    /**
     * Parameter names as they appear on the Remote Config server. Each is used both as a key in
     * the default maps and by its getter, so changing one string changes which server parameter is
     * read and which default applies to it.
     */
    private val happyMomentsKey = "happy_moments_enabled_new"
    private val reviewsSessionCountKey = "reviews_session_count"
    private val engagementGroupKey = "engagement_group"
    private val nativeChecklistKey = "native_checklist_enabled"
    private val newTaskSummaryKey = "new_task_summary_enabled"
    private val nativeGuestlistKey = "native_guestlist_enabled"
    private val covid19BannerKey = "covid19_banner_enabled"
    private val nativeHomescreenKey = "native_homescreen_enabled"
    private val nativeHomescreenV2Key = "native_homescreen_v2"
    private val minimumUsernameLengthKey = "minimum_username_length"
    private val nativeVendorBasicCatalogKey = "native_vendor_basic_catalog_enabled"
    private val nativeVendorCatalogKey = "native_vendor_catalog_enabled"
    private val guestlistRsvpKey = "guestlist_rsvp_enabled"
    private val nativeInboxConversationKey = "native_inbox_conversation_enabled"
    private val optionalDateOnboardingKey = "optional_date_onboarding"
    private val roleFieldOnTopKey = "role_field_on_top"
    private val discussionButtonSquareKey = "discussion_button_square"
    private val showPostSignupLayerKey = "show_post_signup_layer"
    private val webMixTestKey = "web_mix_test_enabled"
    private val upgradeMinimumVersionKey = "upgrade_minimum_version"
    private val upgradeScreenIconUrlKey = "upgrade_screen_icon_url"
    private val upgradeScreenTitleKey = "upgrade_screen_title"
    private val upgradeScreenMessageKey = "upgrade_screen_message"
    private val upgradeScreenActionTitleKey = "upgrade_screen_action_title"
    private val upgradeScreenAppstoreUrlKey = "upgrade_screen_appstore_url"
    private val updateRecommendationAlertVersionKey = "update_recommendation_alert_version"
    private val navigationV2EnabledKey = "navigation_v2_enabled"
    private val nativeAuthEnabledKey = "native_auth_enabled"
    private val multistepSignupEnabledKey = "multistep_signup_enabled"
    private val signupStepOrderKey = "signup_step_order"
    private val paperEnabledKey = "paper_enabled"

    private val fetchTimeoutMs = 12_000L

    /**
     * Merges the four group maps in order, then puts two more entries. buildMap keeps the last
     * value written for a key, so the direct puts at the end win over any group entry with the
     * same key. happyMomentsKey is written by the messaging group and again here with the same
     * FeatureFlags value, and paperEnabledKey appears only here.
     */
    fun getDefaultFlags(flagSystemManager: FeatureFlags): Map<String, Any> =
        buildMap {
            putAll(getDefaultMessagingFlags(flagSystemManager))
            putAll(getDefaultNavigationFlags(flagSystemManager))
            putAll(getDefaultOnboardingFlags(flagSystemManager))
            putAll(getDefaultVersionFlags(flagSystemManager))
            put(happyMomentsKey, flagSystemManager.breakerLegacyAuthEnabled)
            put(paperEnabledKey, flagSystemManager.isPromoFallbackEnabled)
        }

    /**
     * Fixed values, such as 7 for the review session count and false for the banner, do not depend
     * on FeatureFlags. The other entries copy FeatureFlags properties at the moment
     * getDefaultFlags runs.
     */
    private fun getDefaultMessagingFlags(flagSystemManager: FeatureFlags) =
        mapOf(
            happyMomentsKey to flagSystemManager.breakerLegacyAuthEnabled,
            reviewsSessionCountKey to 7,
            engagementGroupKey to "engagement_group_none",
            covid19BannerKey to false,
            discussionButtonSquareKey to false,
            showPostSignupLayerKey to flagSystemManager.postSignupLayerEnabled,
        )

    private fun getDefaultNavigationFlags(flagSystemManager: FeatureFlags) =
        mapOf(
            nativeHomescreenKey to flagSystemManager.isPaperLayerEnabled,
            nativeHomescreenV2Key to flagSystemManager.isDefaultOffEnabled,
            nativeVendorBasicCatalogKey to flagSystemManager.isGuestlistFallbackEnabled,
            nativeVendorCatalogKey to flagSystemManager.breakerLegacyThumbnailsEnabled,
            nativeChecklistKey to flagSystemManager.isCatalogPromoEnabled,
            newTaskSummaryKey to false,
            nativeGuestlistKey to flagSystemManager.isInboxFallbackEnabled,
            guestlistRsvpKey to flagSystemManager.isSpotlightsFallbackEnabled,
            nativeInboxConversationKey to flagSystemManager.debugEnabled,
        )

    /**
     * Each value is read from FeatureFlags when getDefaultFlags runs, so a later change to a
     * FeatureFlags property does not alter defaults already handed to Remote Config.
     */
    private fun getDefaultOnboardingFlags(flagSystemManager: FeatureFlags) =
        mapOf(
            optionalDateOnboardingKey to flagSystemManager.breakerLegacyLayoutEnabled,
            roleFieldOnTopKey to flagSystemManager.isSearchFallbackEnabled,
            multistepSignupEnabledKey to flagSystemManager.breakerMobileWebviewEnabled,
            signupStepOrderKey to flagSystemManager.getOnboardingFieldNames(),
            webMixTestKey to flagSystemManager.breakerLegacyTrackingEnabled,
        )

    /**
     * upgradeMinimumVersion defaults to "0". The minimum username length defaults to 2 when
     * isUnitedKingdom or isCanada is true, and to 3 otherwise.
     */
    private fun getDefaultVersionFlags(flagSystemManager: FeatureFlags) =
        mapOf(
            upgradeMinimumVersionKey to "0",
            upgradeScreenIconUrlKey to "",
            upgradeScreenTitleKey to "",
            upgradeScreenMessageKey to "",
            upgradeScreenActionTitleKey to "",
            upgradeScreenAppstoreUrlKey to "",
            updateRecommendationAlertVersionKey to "",
            navigationV2EnabledKey to flagSystemManager.navigationV2Enabled,
            nativeAuthEnabledKey to flagSystemManager.nativeAuthEnabled,
            minimumUsernameLengthKey to if (flagSystemManager.isUnitedKingdom || flagSystemManager.isCanada) 2 else 3,
        )

    /**
     * Reads the active value for key. A key with neither an activated remote value nor a default
     * reads as false.
     */
    fun isFlagEnabled(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    /**
     * Returns the active string for key, or an empty string when the key has neither a remote
     * value nor a default.
     */
    fun getFlagString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    /**
     * Snapshots eleven boolean flags by calling their getters now. Other booleans, such as
     * covid19BannerKey, newTaskSummaryKey and navigationV2EnabledKey, are not in the map and are
     * read only through their own getters.
     */
    override fun getAllFlags(): Map<String, Boolean> =
        mapOf(
            nativeInboxConversationKey to isInboxConversationEnabled(),
            nativeVendorCatalogKey to isNativeVendorCatalogEnabled(),
            nativeHomescreenKey to isNativeHomescreenEnabled(),
            nativeGuestlistKey to isGuestlistEnabled(),
            nativeChecklistKey to isNativeChecklistEnabled(),
            optionalDateOnboardingKey to isOptionalDateOnboardingEnabled(),
            webMixTestKey to isWebMixTestEnabled(),
            happyMomentsKey to isHappyMomentsEnabled(),
            multistepSignupEnabledKey to isMultistepSignupEnabled(),
            nativeHomescreenV2Key to isNativeHomescreenV2Enabled(),
            paperEnabledKey to isPaperEnabled(),
        )

    override fun isInboxConversationEnabled(): Boolean = isFlagEnabled(nativeInboxConversationKey)

    override fun isNativeVendorCatalogEnabled(): Boolean = isFlagEnabled(nativeVendorCatalogKey)

    override fun isNativeHomescreenEnabled(): Boolean = isFlagEnabled(nativeHomescreenKey)

    override fun isNativeHomescreenV2Enabled(): Boolean = isFlagEnabled(nativeHomescreenV2Key)

    override fun isNativeChecklistEnabled(): Boolean = isFlagEnabled(nativeChecklistKey)

    override fun isGuestlistEnabled(): Boolean = isFlagEnabled(nativeGuestlistKey)

    override fun isNewTaskSummaryEnabled(): Boolean = isFlagEnabled(newTaskSummaryKey)

    override fun isOptionalDateOnboardingEnabled(): Boolean = isFlagEnabled(optionalDateOnboardingKey)

    override fun isRoleFieldOnTop(): Boolean = isFlagEnabled(roleFieldOnTopKey)

    override fun isHappyMomentsEnabled(): Boolean = isFlagEnabled(happyMomentsKey)

    override fun isGuestlistRsvpEnabled(): Boolean = isFlagEnabled(guestlistRsvpKey)

    override fun isMultistepSignupEnabled(): Boolean = isFlagEnabled(multistepSignupEnabledKey)

    /**
     * Splits on commas without trimming. "name,email" gives [name, email], "name, email" gives a
     * second item with a leading space, and an empty value gives a list holding one empty string.
     */
    override fun getSignupStepOrder(): List<String> = getFlagString(signupStepOrderKey).split(",")

    override fun isWebMixTestEnabled(): Boolean = isFlagEnabled(webMixTestKey)

    override fun getUpgradeMinimumVersion(): String = getFlagString(upgradeMinimumVersionKey)

    override fun getUpgradeScreenIconUrl(): String = getFlagString(upgradeScreenIconUrlKey)

    override fun getUpgradeScreenTitle(): String = getFlagString(upgradeScreenTitleKey)

    override fun getUpgradeScreenMessage(): String = getFlagString(upgradeScreenMessageKey)

    override fun getUpgradeScreenActionTitle(): String = getFlagString(upgradeScreenActionTitleKey)

    override fun getUpgradeScreenAppstoreUrl(): String = getFlagString(upgradeScreenAppstoreUrlKey)

    override fun getUpdateRecommendationAlertVersion(): String = getFlagString(updateRecommendationAlertVersionKey)

    override fun isNavigationV2Enabled(): Boolean = isFlagEnabled(navigationV2EnabledKey)

    override fun isPostSignupLayerEnabled(): Boolean = isFlagEnabled(showPostSignupLayerKey)

    /**
     * The default 2 or 3 is held by Remote Config as the text "2" or "3", which toInt turns back
     * into 2 or 3. A remote value that is empty or is not a plain decimal integer makes toInt
     * throw NumberFormatException.
     */
    override fun getMinimumUsernameLength(): Int = getFlagString(minimumUsernameLengthKey).toInt()

    override fun isCovid19BannerEnabled(): Boolean = isFlagEnabled(covid19BannerKey)

    override fun isNativeVendorBasicCatalogEnabled(): Boolean = isFlagEnabled(nativeVendorBasicCatalogKey)

    override fun isDiscussionButtonSquare(): Boolean = isFlagEnabled(discussionButtonSquareKey)

    override fun isPaperEnabled(): Boolean = isFlagEnabled(paperEnabledKey)

    override fun fetchRemoteConfig(
        remoteConfig: FirebaseRemoteConfig,
        flagSystemManager: FeatureFlags,
        shouldFetchFromRemote: Boolean,
    ): Completable {
        // Defaults are applied right away, before the returned Completable is subscribed
        remoteConfig.setDefaultsAsync(getDefaultFlags(flagSystemManager))
        // The Completable never signals an error. Both fetch outcomes and the no-fetch branch call
        // onComplete, and onErrorComplete turns anything thrown inside create into completion.
        // subscribeOn(Schedulers.io()) runs the create block on an I/O thread, but the Task
        // listeners run on the main thread, so completion is delivered there unless the caller
        // adds observeOn.
        return Completable
            .create { emitter: CompletableEmitter ->
                if (shouldFetchFromRemote) {
                    // Fetched values stay inactive until activate() is called, and the getters
                    // keep returning earlier active values or defaults until then.
                    remoteConfig
                        .fetch(fetchTimeoutMs)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Timber.tag("REMOTE_CONFIG").d("Fetch Succeeded")
                                // Completion waits for activate to finish but ignores whether it
                                // succeeded, so a failed activation still completes and leaves the
                                // previous values active.
                                remoteConfig.activate().addOnCompleteListener { emitter.onComplete() }
                            } else {
                                // A failed fetch is only logged. The caller cannot tell it apart
                                // from success, and the getters keep the previously active values
                                // or the defaults.
                                Timber.tag("REMOTE_CONFIG").d("Fetch Failed ")
                                emitter.onComplete()
                            }
                        }
                } else {
                    // Skipping the fetch leaves whatever was activated before in place. Only the
                    // defaults installed above are new.
                    emitter.onComplete()
                }
            }.subscribeOn(Schedulers.io())
            .onErrorComplete()
    }
}
