/*
 * Presents WebViewLocationHelper as a () -> WebViewLocationHelper; each call looks it up in app's
 * Koin container with the kept qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WebViewProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> WebViewLocationHelper by {
    /**
     * Koin throws here when no matching definition is registered.
     */
    app.getKoin().get(WebViewLocationHelper::class, qualifier, parameters)
}
