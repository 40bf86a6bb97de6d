/*
 * Routes out of the splash screen: main, onboarding, an upgrade layer, or main carrying a URL or
 * an incoming intent.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.content.Intent

interface SplashNavigator {

    fun openMain()

    fun openOnboarding()

    fun openUpgradeLayer()

    fun openMainWithUrl(url: String)

    fun openMainWithIntent(intent: Intent)
}
