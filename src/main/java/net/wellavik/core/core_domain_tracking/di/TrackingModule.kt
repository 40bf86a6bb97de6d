/*
 * Builds a Koin module that wires the tracking repository and its two use cases. URLs and the
 * network manager come from the caller rather than the container. The data source is built inline,
 * so only the repository can be resolved or replaced.
 */
package net.wellavik.core.core_domain_tracking.di

import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.RemoteTrackingDataSourceImpl
import net.wellavik.core.core_domain_tracking.data.repositories.TrackingRepositoryImpl
import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingContract
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingUseCase
import net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo.TrackExperimentInfoContract
import net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo.TrackExperimentInfoUseCase
import net.wellavik.libraries.base.interfaces.NetworkManager
import org.koin.dsl.bind
import org.koin.dsl.module

fun createCoreDomainTrackingModule(
    coreApiUrl: String,
    rootUrl: String,
    networkManager: NetworkManager
) = module {

    // One repository is shared within the container, and both use cases receive it; httpClient =
    // get() needs an HTTP client defined in another loaded module.
    single {
        TrackingRepositoryImpl(
            RemoteTrackingDataSourceImpl(
                httpClient = get(),
                coreApiUrl = coreApiUrl,
                rootUrl = rootUrl,
                networkManager = networkManager
            )
        )
    } bind TrackingRepository::class

    single { TrackExperimentInfoUseCase(repository = get()) } bind TrackExperimentInfoContract::class

    // A factory creates a new use case on every request, unlike the single experiment use case
    // above.
    factory { SendInternalTrackingUseCase(repository = get()) } bind SendInternalTrackingContract::class
}
