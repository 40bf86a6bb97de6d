/*
 * Builds a Koin module that wires the session library: one preferences-backed data source, one
 * repository that holds the app version given to createSessionModule, and use cases that all
 * delegate to that repository. Each definition is bound to an interface, so consumers should
 * inject the interfaces. Nothing is created until it is first resolved. Resolving anything here
 * needs the container to have been started with an Android context, because the data source is
 * built from androidContext().
 */
package net.wellavik.libraries.lib_session.di

import net.wellavik.libraries.lib_session.data.datasources.SessionDataSource
import net.wellavik.libraries.lib_session.data.datasources.SessionPreferences
import net.wellavik.libraries.lib_session.data.repositories.SessionRepositoryImpl
import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.getappinstallversion.GetAppInstallVersionUseCase
import net.wellavik.libraries.lib_session.usecases.getappinstallversion.GetAppInstallVersionUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.getappupdatetimestamp.GetAppUpdateTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getappupdatetimestamp.GetAppUpdateTimestampUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp.GetFirstLoginTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp.GetFirstLoginTimestampUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCase
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.isopeningafterinstall.IsOpeningAfterInstallUseCase
import net.wellavik.libraries.lib_session.usecases.isopeningafterinstall.IsOpeningAfterInstallUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.isopeningafterupdate.IsOpeningAfterUpdateUseCase
import net.wellavik.libraries.lib_session.usecases.isopeningafterupdate.IsOpeningAfterUpdateUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.resetinstallandupdatedata.ResetInstallAndUpdateDataUseCase
import net.wellavik.libraries.lib_session.usecases.resetinstallandupdatedata.ResetInstallAndUpdateDataUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Creates DI module for lib_session with parametrized dependencies.
 *
 * @param version The current app version string.
 */
fun createSessionModule(version: String) = module {

    // Declared as single so every repository read and write goes through one SessionPreferences
    // object per container. androidContext() is evaluated on first resolution, not when the module
    // is built.
    single { SessionPreferences(androidContext()) } bind SessionDataSource::class

    // The repository is a single, so the version passed to createSessionModule is fixed for the
    // life of the Koin container. Its SessionDataSource resolves only because of the bind on the
    // preferences definition.
    single { SessionRepositoryImpl(version, get<SessionDataSource>()) } bind SessionRepository::class

    // Use cases are factories, so each injection gets a fresh, cheap wrapper. Any state they share
    // lives only in the single repository they are handed.
    factory { AddNewSessionUseCaseImpl(get<SessionRepository>()) } bind AddNewSessionUseCase::class

    // Like every use case below, this receives the repository through its SessionRepository
    // binding, never the concrete SessionRepositoryImpl.
    factory { GetAppInstallTimestampUseCaseImpl(get<SessionRepository>()) } bind GetAppInstallTimestampUseCase::class

    factory { GetAppInstallVersionUseCaseImpl(get<SessionRepository>()) } bind GetAppInstallVersionUseCase::class

    factory { GetAppUpdateTimestampUseCaseImpl(get<SessionRepository>()) } bind GetAppUpdateTimestampUseCase::class

    // Several getters may be injected into one class and still read the same stored values, since
    // they share the repository instance.
    factory { GetLastAppOpenTimestampUseCaseImpl(get<SessionRepository>()) } bind GetLastAppOpenTimestampUseCase::class

    factory { GetFirstLoginTimestampUseCaseImpl(get<SessionRepository>()) } bind GetFirstLoginTimestampUseCase::class

    factory { GetSessionCountUseCaseImpl(get<SessionRepository>()) } bind GetSessionCountUseCase::class

    // This and the update check below both query the same repository, which was built with the
    // version fixed when the module was created.
    factory { IsOpeningAfterInstallUseCaseImpl(get<SessionRepository>()) } bind IsOpeningAfterInstallUseCase::class

    factory { IsOpeningAfterUpdateUseCaseImpl(get<SessionRepository>()) } bind IsOpeningAfterUpdateUseCase::class

    // This shares the single repository with the getters above, so there is one backing store for
    // all of them.
    factory { ResetInstallAndUpdateDataUseCaseImpl(get<SessionRepository>()) } bind ResetInstallAndUpdateDataUseCase::class

    // No qualifiers are used anywhere in this module, so each interface has exactly one definition
    // and get<T>() resolves it by type alone.
    factory { SetFirstLoginTimestampUseCaseImpl(get<SessionRepository>()) } bind SetFirstLoginTimestampUseCase::class
}
