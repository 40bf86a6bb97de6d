/*
 * Declares typed accessors for remote-configured flags and settings, plus fetchRemoteConfig, which
 * installs defaults and optionally refreshes the values those accessors return. Callers run
 * fetchRemoteConfig before relying on fetched rather than default values.
 */
package net.wellavik.launcher.commons.domain.managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import net.wellavik.launcher.commons.utils.FeatureFlags

@Suppress("param-count-check")
interface RemoteConfigManager {
    /**
     * Maps parameter names to their current boolean values for a subset of the flags.
     */
    fun getAllFlags(): Map<String, Boolean>

    fun isInboxConversationEnabled(): Boolean

    fun isNativeVendorCatalogEnabled(): Boolean

    fun isNativeHomescreenEnabled(): Boolean

    fun isNativeHomescreenV2Enabled(): Boolean

    fun isNativeChecklistEnabled(): Boolean

    fun isGuestlistEnabled(): Boolean

    fun isNewTaskSummaryEnabled(): Boolean

    fun isOptionalDateOnboardingEnabled(): Boolean

    fun isRoleFieldOnTop(): Boolean

    fun isHappyMomentsEnabled(): Boolean

    fun isGuestlistRsvpEnabled(): Boolean

    fun isMultistepSignupEnabled(): Boolean

    /**
     * Ordered names taken from one comma-separated setting.
     */
    fun getSignupStepOrder(): List<String>

    fun isWebMixTestEnabled(): Boolean

    fun getUpgradeMinimumVersion(): String

    fun getUpgradeScreenIconUrl(): String

    fun getUpgradeScreenTitle(): String

    fun getUpgradeScreenMessage(): String

    fun getUpgradeScreenActionTitle(): String

    fun getUpgradeScreenAppstoreUrl(): String

    fun getUpdateRecommendationAlertVersion(): String

    fun isNavigationV2Enabled(): Boolean

    fun isPostSignupLayerEnabled(): Boolean

    fun getMinimumUsernameLength(): Int

    fun isCovid19BannerEnabled(): Boolean

    fun isNativeVendorBasicCatalogEnabled(): Boolean

    fun isDiscussionButtonSquare(): Boolean

    fun isPaperEnabled(): Boolean

    /**
     * In DefaultRemoteConfigManager, defaults are built from flagSystemManager even when
     * shouldFetchFromRemote is false, and only true triggers a network fetch.
     */
    fun fetchRemoteConfig(
        remoteConfig: FirebaseRemoteConfig,
        flagSystemManager: FeatureFlags,
        shouldFetchFromRemote: Boolean,
    ): Completable
}
