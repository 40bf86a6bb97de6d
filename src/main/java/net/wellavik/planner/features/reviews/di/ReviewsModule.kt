/*
 * Registers ReviewsViewModel with Koin as a view model factory, built from dependencies resolved
 * in the container. The bind clause also exposes it under ReviewsViewContract, so screens can
 * inject the interface without knowing the concrete class.
 */
package net.wellavik.planner.features.reviews.di

import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun createReviewsModule() = module {

    viewModel {
        // Each get() resolves its argument by type, except the KeyValueStore, which is the one
        // registered under the "privatePreferences" qualifier. Arguments are passed by name, so
        // their order here need not match the constructor.
        ReviewsViewModel(
            hasToOpenReviewLayerUC = get(),
            sendReviewUC = get(),
            wasDontReviewSelectedUC = get(),
            setInternalReviewSentUC = get(),
            isNewAppInstallUC = get(),
            isNewAppUpdateUC = get(),
            resetReviewsLogicDataUC = get(),
            setAppInstalledOrUpdatedDateUC = get(),
            increaseNumAppSessionsUC = get(),
            setRemindMeLaterDateUC = get(),
            setReviewDoneUC = get(),
            avoidShowOnCurrentVersionUC = get(),
            markUserHasInteractedWithReviewsOnCurrentVersionUC = get(),
            hasUserInteractedWithReviewsOnCurrentVersionUC = get(),
            preventShowingInThisSessionUC = get(),
            localPreferences = get(named("privatePreferences")),
            flagSystemManager = get()
        )
    } bind ReviewsViewContract::class
}
