/*
 * Starts each splash destination as an explicit activity from the held context, with no intent
 * flags set. Two main-screen routes carry data: one adds the URL as a string extra, and the other
 * reuses the caller's intent so its action, data and extras reach the main screen.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.content.Context
import android.content.Intent
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity

class SplashNavigatorImpl(
    private val context: Context
) : SplashNavigator {

    override fun openMain() {
        val intent = Intent().setClass(context, MainActivity::class.java)
        context.startActivity(intent)
    }

    override fun openOnboarding() {
        val intent = Intent().setClass(context, OnBoardingActivity::class.java)
        context.startActivity(intent)
    }

    override fun openUpgradeLayer() {
        val intent = Intent().setClass(context, UpgradeLayerActivity::class.java)
        context.startActivity(intent)
    }

    override fun openMainWithUrl(url: String) {
        val intent = Intent()
        intent.setClass(context, MainActivity::class.java)
        // The key written here is "URL", while the presenter reads the incoming link from a "U"
        // extra.
        intent.putExtra("URL", url)
        context.startActivity(intent)
    }

    override fun openMainWithIntent(intent: Intent) {
        // Changes the passed intent in place; setClass replaces any component it already named, so
        // the intent always targets MainActivity.
        intent.setClass(context, MainActivity::class.java)
        context.startActivity(intent)
    }
}
