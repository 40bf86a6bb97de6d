package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.launcher.environment.providers.UrlProvider

/**
 * Looks up UrlProvider on every invoke, passing qualifier and parameters through unchanged; no
 * result is stored.
 */
class EnvironmentProvidersFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<UrlProvider> {
    override fun invoke() = org.koin.android.ext.android.a.a(callbacks).c().e(UrlProvider::class, qualifier, parameters)
}
