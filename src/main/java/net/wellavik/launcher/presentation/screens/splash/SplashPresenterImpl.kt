/*
 * Decides where the splash screen goes once a remote config fetch ends, whether the fetch succeeds
 * or fails. routeAfterConfigCheck starts the fetch, and routeFromIntent then picks one
 * destination, calls the navigator, clears pending work and finishes the view. setNavigator must
 * be called before routing, since a null navigator turns every route into a no-op while the view
 * still finishes. handleDeepLink is separate and starts a Branch session when the launching intent
 * carries data.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.app.Activity
import android.content.Intent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.branch.referral.Branch
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.utils.TutorialStatus
import net.wellavik.libraries.base.extensions.VersionUpdateLevel
import net.wellavik.libraries.base.extensions.compareVersions

class SplashPresenterImpl(
    private val view: SplashView,
    private val remoteConfigManager: RemoteConfigManager,
    private val flagSystemManager: FeatureFlags,
    private val onboardingUtils: TutorialStatus
) : SplashPresenter {
    /**
     * Set after construction through setNavigator; while it is null, routing still picks a case
     * but opens nothing.
     */
    private var navigator: SplashNavigator? = null
    /**
     * Holds the fetch subscription; it is cleared after routing and by dispose.
     */
    private val disposables = CompositeDisposable()

    override fun handleDeepLink(activity: Activity) {
        val intent = activity.intent
        val data = intent?.data

        // Only intents carrying a data URI start a Branch session, and the listener ignores its
        // result.
        if (data != null) {
            Branch.getInstance().initSession(Branch.BranchReferralInitListener { _, _ -> }, data, activity)
        }
    }

    override fun routeAfterConfigCheck(intent: Intent, forceRefresh: Boolean) {
        // observeOn makes the config fetch subscribe, and routing run, on the main thread. Routing
        // happens when the fetch completes, and also when it fails.
        disposables.add(
            Completable.timer(0L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(
                    remoteConfigManager.fetchRemoteConfig(
                        FirebaseRemoteConfig.getInstance(),
                        flagSystemManager,
                        forceRefresh
                    )
                )
                .doOnComplete { routeFromIntent(intent) }
                .subscribe({ }, { routeFromIntent(intent) })
        )
    }

    override fun dispose() = disposables.clear()

    private fun routeFromIntent(intent: Intent) {
        view.hideActionBar()
        // Branches are checked top to bottom, so an update or onboarding screen takes precedence
        // over any link, widget flag or URL in the intent.
        when {
            isMinorUpdate() -> navigator?.openUpgradeLayer()
            !isOnboardingDone() -> navigator?.openOnboarding()
            intent.action == Intent.ACTION_VIEW || hasWidgetExtras(intent) ->
                navigator?.openMainWithIntent(intent)
            else -> {
                // A missing or empty "U" extra falls through to a plain main screen.
                val url = intent.extras?.getString("U")
                if (url != null && url.isNotEmpty()) {
                    navigator?.openMainWithUrl(url)
                } else {
                    navigator?.openMain()
                }
            }
        }

        // Clearing here drops the finished subscription; the view's finish then also stops the
        // title animation in the activity.
        disposables.clear()
        view.finish()
    }

    private fun isOnboardingDone(): Boolean {
        return onboardingUtils.shouldShowTutorial()
    }

    /**
     * Compares the current build against the remote minimum. Only the MINOR level routes to the
     * upgrade layer, and any other level falls through to the later checks.
     */
    private fun isMinorUpdate(): Boolean {
        val minBuild = remoteConfigManager.getUpgradeMinimumVersion()
        val currentBuild = "8.17.2"
        val level = currentBuild.compareVersions(minBuild)
        return (level == VersionUpdateLevel.MINOR)
    }

    /**
     * A missing extras bundle counts as no widget launch, and any one of the three flags is
     * enough.
     */
    private fun hasWidgetExtras(intent: Intent): Boolean =
        intent.extras?.run {
            getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false) ||
                getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false) ||
                getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)
        } ?: false

    fun setNavigator(navigator: SplashNavigator) {
        this.navigator = navigator
    }
}
