/*
 * Fetches the CookieStore from Koin through the given component callbacks, passing the stored
 * qualifier and optional parameters lambda.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore

class CookiesManagerFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<CookieStore> {
    /**
     * A null qualifier selects the unqualified definition.
     */
    override fun invoke(): CookieStore = callbacks.getKoin().get(CookieStore::class, qualifier, parameters)
}
