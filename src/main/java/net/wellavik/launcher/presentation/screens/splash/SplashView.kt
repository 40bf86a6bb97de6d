/*
 * Screen calls the presenter makes after routing: hiding the action bar, then finishing.
 */
package net.wellavik.launcher.presentation.screens.splash

interface SplashView {
    fun finish()
    fun hideActionBar()
}
