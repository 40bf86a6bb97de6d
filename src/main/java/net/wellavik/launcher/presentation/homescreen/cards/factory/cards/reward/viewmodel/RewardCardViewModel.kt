/*
 * Builds the rewards card locally rather than through a use case. get wraps the construction in a
 * Single that is handed to the inherited load. The Single reads three texts from the app's string
 * resources and builds the link from the url provider's web url.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel

import android.app.Application
import io.reactivex.Single
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import org.koin.core.inject

/** The rewards card: the couple's rewards program, at url. */
data class RewardCard(
    val title: String,
    val text: String,
    val buttonText: String,
    val url: String
)

interface RewardCardViewModelInterface : CardViewModel<RewardCard> {
    fun get()
}

/** The rewards card; its texts are the app's and its link the tools' rewards page. */
class RewardCardViewModel(
    private val featureFlags: FeatureFlags,
    trackingService: TrackingService
) : BaseCardViewModel<RewardCard>(trackingService), RewardCardViewModelInterface {

    /**
     * Both dependencies come from Koin's lazy inject, so each is resolved on first access, inside
     * the callable, not at construction.
     */
    private val app: Application by inject()
    private val urlProvider: UrlProvider by inject()

    override fun get() = load(
        Single.fromCallable {
            // fromCallable defers the resource lookups and the url building until the Single is
            // subscribed, not when get is called.
            RewardCard(
                title = app.getString(StringIds.rewardsTitle),
                text = app.getString(StringIds.rewardsText),
                buttonText = app.getString(StringIds.rewardsButton),
                url = "${urlProvider.webUrl}/tools/rewards"
            )
        }
    )
}
