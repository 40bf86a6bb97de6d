package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore

/**
 * Performs a fresh CookieStore lookup per invoke, using the stored qualifier and parameters as
 * given.
 */
class CookiesManagerFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<CookieStore> {
    override fun invoke() = org.koin.android.ext.android.a.a(callbacks).c().e(CookieStore::class, qualifier, parameters)
}
