package net.wellavik.planner.libs.lib_consent.managers

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.subjects.BehaviorSubject

/**
 * The privacy consent: loaded once at start, shown as a banner when required, and published as a
 * script for the web views.
 */
interface ConsentController {

    /**
     * The latest consent script for the web views; empty until one has been loaded.
     */
    val javascriptSubject: BehaviorSubject<String>

    fun isBannerRequired(): Boolean

    fun initialize(context: Context)

    fun showBanner(activity: AppCompatActivity)
}
