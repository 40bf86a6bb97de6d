/*
 * Builds the Koin module for the review feature: one ReviewPreferencesStore over a
 * SharedPreferencesDataSource, one ReviewRepositoryImpl that owns its RemoteReviewDataSource, and
 * sixteen use case wrappers made fresh on each injection. Calls flow from a use case to
 * ReviewRepository and then to the store or the remote source. Both lower layers are singletons,
 * so every use case instance reads and writes the same state. Both singles are built lazily on
 * first request, so androidContext, FeatureFlags and HttpClient are resolved only then and must be
 * registered in the graph by that time.
 */
package net.wellavik.core.core_domain_review.di

import net.wellavik.core.core_domain_review.data.datasources.preferences.SharedPreferencesDataSource
import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferences
import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferencesStore
import net.wellavik.core.core_domain_review.data.datasources.remote.RemoteReviewDataSource
import net.wellavik.core.core_domain_review.data.repositories.ReviewRepositoryImpl
import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionImpl
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerImpl
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCase
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionImpl
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsImpl
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallImpl
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateImpl
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionImpl
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionImpl
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCase
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataImpl
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCase
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewImpl
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateImpl
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionImpl
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentImpl
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentUseCase
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateImpl
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateUseCase
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneImpl
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneUseCase
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedImpl
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedUseCase
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Review state is kept in the preferences file named appName. baseUrl (it must end in "/") and
 * network are the written review's endpoint; only the HttpClient comes from the graph.
 */
fun createCoreDomainReviewModule(
    baseUrl: String,
    network: NetworkManager,
    appName: String
) = module {

    // One store, so the in-memory "skip this session" flag is shared by every use case.
    single {
        // SharedPreferencesDataSource is created inline and not registered, so nothing else in the
        // graph can obtain this instance. get<FeatureFlags>() fails the whole resolution if no
        // module provides FeatureFlags. bind makes the same instance answer both
        // ReviewPreferencesStore and ReviewPreferences requests.
        ReviewPreferencesStore(SharedPreferencesDataSource(androidContext()), appName, get<FeatureFlags>())
    } bind ReviewPreferences::class

    // get<ReviewPreferences>() resolves through the bind above, and the untyped get() infers
    // HttpClient from RemoteReviewDataSource's constructor. The remote source is created inside
    // this lambda, so exactly one exists, holding the baseUrl and network passed to the function.
    single { ReviewRepositoryImpl(get<ReviewPreferences>(), RemoteReviewDataSource(get(), baseUrl, network)) } bind ReviewRepository::class

    // Each factory's get() infers ReviewRepository from the Impl's constructor and receives the
    // singleton above through its bind. A new wrapper is made per injection, but all of them reach
    // the same repository.
    factory { AvoidShowOnCurrentVersionImpl(get()) } bind AvoidShowOnCurrentVersionUseCase::class
    factory { HasToOpenReviewLayerImpl(get()) } bind HasToOpenReviewLayerUseCase::class
    factory { HasUserInteractedWithReviewsOnCurrentVersionImpl(get()) } bind HasUserInteractedWithReviewsOnCurrentVersionUseCase::class
    factory { IncreaseNumAppSessionsImpl(get()) } bind IncreaseNumAppSessionsUseCase::class
    factory { IsNewAppInstallImpl(get()) } bind IsNewAppInstallUseCase::class
    factory { IsNewAppUpdateImpl(get()) } bind IsNewAppUpdateUseCase::class
    factory { MarkUserHasInteractedWithReviewsOnCurrentVersionImpl(get()) } bind MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase::class
    // The skip recorded through this use case lands in the shared store, so reads made through
    // HasToOpenReviewLayerImpl and the other wrappers go to that same instance.
    factory { PreventShowingInThisSessionImpl(get()) } bind PreventShowingInThisSessionUseCase::class
    factory { ResetReviewsLogicDataImpl(get()) } bind ResetReviewsLogicDataUseCase::class
    // SendReviewImpl changes the result it passes on: it rewraps repository failures as
    // SendReviewErrors.SendReviewFailure.
    factory { SendReviewImpl(get()) } bind SendReviewUseCase::class
    factory { SetAppInstalledOrUpdatedDateImpl(get()) } bind SetAppInstalledOrUpdatedDateUseCase::class
    // The version stored here is what the install and update checks compare against, so callers
    // must order these calls with care.
    factory { SetAppVersionImpl(get()) } bind SetAppVersionUseCase::class
    factory { SetInternalReviewSentImpl(get()) } bind SetInternalReviewSentUseCase::class
    factory { SetRemindMeLaterDateImpl(get()) } bind SetRemindMeLaterDateUseCase::class
    factory { SetReviewDoneImpl(get()) } bind SetReviewDoneUseCase::class
    factory { WasDontReviewSelectedImpl(get()) } bind WasDontReviewSelectedUseCase::class
}
