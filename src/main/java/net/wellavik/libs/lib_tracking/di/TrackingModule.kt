/*
 * Builds a Koin module that wires the tracking layers. The legacy data source and the repository
 * are singletons bound to their interfaces, and the use case is bound to TrackInWebUseCase.
 */
package net.wellavik.libs.lib_tracking.di

import net.wellavik.libs.lib_tracking.data.datasources.legacytracker.LegacyDataSource
import net.wellavik.libs.lib_tracking.data.datasources.legacytracker.LegacyTrackerDataSource
import net.wellavik.libs.lib_tracking.data.repositories.TrackingRepositoryImpl
import net.wellavik.libs.lib_tracking.domain.repositories.TrackingRepository
import net.wellavik.libs.lib_tracking.usecases.trackinwebusecase.TrackInWebUseCase
import net.wellavik.libs.lib_tracking.usecases.trackinwebusecase.TrackInWebUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val trackingModuleDefinition: Module.() -> Unit = {
    single { LegacyTrackerDataSource(get()) } bind LegacyDataSource::class
    single { TrackingRepositoryImpl(get()) } bind TrackingRepository::class
    factory { TrackInWebUseCaseImpl(get()) } bind TrackInWebUseCase::class
}

/**
 * With createdAtStart, Koin creates the singletons as soon as it starts, so TrackingService must
 * be resolvable at that point.
 */
fun createLibTrackingModule() = module(createdAtStart = true, moduleDeclaration = trackingModuleDefinition)
