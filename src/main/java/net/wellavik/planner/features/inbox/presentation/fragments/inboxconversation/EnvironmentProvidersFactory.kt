/*
 * Fetches the UrlProvider from Koin through the given component callbacks, with the stored
 * qualifier and parameters.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.launcher.environment.providers.UrlProvider

class EnvironmentProvidersFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<UrlProvider> {
    /**
     * Resolution happens on each invoke, not at construction.
     */
    override fun invoke(): UrlProvider = callbacks.getKoin().get(UrlProvider::class, qualifier, parameters)
}
