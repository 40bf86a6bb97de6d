/*
 * Shows an animated title while the presenter fetches remote config, then lets the presenter route
 * and finish the screen. onCreate inflates the layout, starts the dot animation, builds the
 * presenter with its navigator, and starts the check, forcing a refresh when
 * isPlayServicesAvailable() is true. onStart hands the activity to the presenter for deep-link
 * setup, and onNewIntent swaps in the newer intent before that. The dot timer is cancelled both on
 * finish and on destroy, and destroy also drops a pending fetch.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.databinding.ActivitySplashScreenBinding
import net.wellavik.launcher.utils.TutorialStatus
import net.wellavik.libraries.android.extensions.color
import org.koin.android.ext.android.inject
import timber.log.Timber

class SplashScreenActivity : AppCompatActivity(), SplashView {

    private val remoteConfigManager: RemoteConfigManager by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val onboardingUtils: TutorialStatus by inject()
    private val startupState: PushTokenHandler by inject()
    /**
     * This is the number of trailing dots drawn in the transparent color. It starts at 3, so the
     * first frame hides all three dots.
     */
    private var dotCount: Int = 3
    /**
     * A single timer thread drives the animation; once cancelled it cannot be scheduled again.
     */
    private val dotTimer = Timer()
    private lateinit var binding: ActivitySplashScreenBinding
    private lateinit var presenter: SplashPresenter

    private fun animateTitle(textView: TextView) {
        startDotsAnimation(textView)
    }

    private fun startDotsAnimation(titleTextView: TextView) {
        val spannable =
            SpannableString(getString(R.string.splash_screen_title) + "...")
        val color =
            ForegroundColorSpan(color(R.color.color_transparent))

        // Draws the first frame right away, before the first tick 500 ms later.
        setColoredDots(titleTextView, spannable, color)

        // Every tick recolors one dot fewer, cycling from 3 down to 0
        dotTimer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer thread, so the count and the view are touched
                    // only on the UI thread.
                    runOnUiThread {
                        dotCount -= 1
                        // A count of 0 leaves every dot visible, and the next tick wraps back to
                        // hiding all three.
                        if (dotCount == -1) dotCount = 3
                        setColoredDots(titleTextView, spannable, color)
                    }
                }
            },
            500L,
            500L
        )
    }

    private fun setColoredDots(
        titleTextView: TextView,
        spannable: SpannableString,
        color: ForegroundColorSpan
    ) {
        try {
            // Setting the same span object again moves it rather than adding another, so one range
            // covers the last dotCount characters. For a 2-letter title the text is 5 long, and a
            // count of 2 colors 3 to 5; a count of 0 gives an empty range.
            spannable.setSpan(
                color,
                spannable.length - dotCount,
                spannable.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            titleTextView.text = spannable
        } catch (exception: Throwable) {
            Timber.e(exception, "Error on SplashScreenActivity.setColoredDots() method")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        animateTitle(binding.text)
        presenter = createPresenter()
        // Play services availability is passed as the forceRefresh flag for the fetch.
        presenter.routeAfterConfigCheck(intent, startupState.isPlayServicesAvailable())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets the next onStart pass the new intent's data to handleDeepLink.
        this.intent = intent
    }

    override fun onStart() {
        super.onStart()
        presenter.handleDeepLink(this)
    }

    override fun finish() {
        // The presenter calls finish through SplashView after routing, so the animation stops
        // there and not only on destroy.
        dotTimer.cancel()
        super.finish()
    }

    override fun onDestroy() {
        dotTimer.cancel()
        // A screen recreated, as on a rotation, starts its own fetch; the old one routes nothing.
        presenter.dispose()
        super.onDestroy()
    }

    override fun hideActionBar() {
        supportActionBar?.hide()
    }

    private fun createPresenter(): SplashPresenter {
        // The activity serves both as the view and as the navigator's context, and the navigator
        // is set before onCreate starts routing.
        return SplashPresenterImpl(this, remoteConfigManager, flagSystemManager, onboardingUtils)
            .apply {
                setNavigator(SplashNavigatorImpl(context = this@SplashScreenActivity))
            }
    }
}
