/*
 * Adds two profile use cases, one saving the wedding date and one saving the background photo, as
 * Koin singles. Each is built on first request and wraps whatever ProfileService the container
 * resolves.
 */
package net.wellavik.launcher.presentation.di

import android.app.Application
import kotlin.Lazy
import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.domain.homescreen.profile.usecases.SaveBackgroundPhotoUseCase
import net.wellavik.domain.homescreen.profile.usecases.SaveWeddingDateUseCase
import net.wellavik.framework.network.RetrofitClientProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    fun createAppModule(
        app: Application,
        api: Lazy<RetrofitClientProvider>,
        anonymousApi: Lazy<RetrofitClientProvider>,
    ): Module {
        return module {
            // Save Wedding Date UseCase
            single {
                // Resolution throws unless a loaded module declares ProfileService, as
                // createPresentationModule's ProfileService single does.
                SaveWeddingDateUseCase(
                    get() as ProfileService
                )
            }

            // Save Background Photo UseCase
            single {
                SaveBackgroundPhotoUseCase(
                    get() as ProfileService
                )
            }

        }
    }
}
