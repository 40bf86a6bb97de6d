/*
 * Builds the Koin module for the update-app alert: one UpdateAppLayerRepositoryImpl over a private
 * SharedPreferences file and the graph's RemoteConfigManager, plus five use cases created per
 * injection. Every use case goes through that one repository. The close and update flags written
 * by the mark use cases are therefore the ones the show check reads and the reset use case
 * removes. The recommended version is not cached at build time; it comes from remote config on
 * each query.
 */
package net.wellavik.core.core_domain_updateapplayer.di

import android.content.Context
import net.wellavik.core.core_domain_updateapplayer.data.repositories.UpdateAppLayerRepositoryImpl
import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlertUseCaseImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsUseCaseImpl
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The alert's answers are kept in the preferences file named preferencesName.
 */
fun createCoreDomainUpdateAppModule(preferencesName: String) = module {

    // Built lazily on first request, so getSharedPreferences runs then, and RemoteConfigManager
    // must already be registered by another module. bind also registers the instance as
    // UpdateAppLayerRepository.
    single {
        UpdateAppLayerRepositoryImpl(
            androidContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE),
            get<RemoteConfigManager>()
        )
    } bind UpdateAppLayerRepository::class

    // Each factory builds a fresh wrapper whose get() resolves the singleton repository above, so
    // the preferences state stays shared across wrappers.
    factory { HasToShowAppLayerUseCaseImpl(get()) } bind HasToShowAppLayerUseCase::class
    factory { IsAppInRecommendedVersionUseCaseImpl(get()) } bind IsAppInRecommendedVersionUseCase::class
    factory { MarkCloseClickedOnUpdateAppAlertUseCaseImpl(get()) } bind MarkCloseClickedOnUpdateAppAlertUseCase::class
    factory { MarkUpdateClickedOnUpdateAppAlertUseCaseImpl(get()) } bind MarkUpdateClickedOnUpdateAppAlertUseCase::class
    factory { ResetUpdateAppButtonInteractionsUseCaseImpl(get()) } bind ResetUpdateAppButtonInteractionsUseCase::class
}
