/*
 * Contract for reading whether the web-driven experiment is enabled.
 */
package net.wellavik.launcher.commons.utils

interface WebViewValuesProvider {
    fun isWebViewExperimentEnabled(): Boolean
}
