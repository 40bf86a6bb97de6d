/*
 * Decides whether a Survicate survey may be shown, and triggers it. shouldShowSurvey combines a
 * session count and three timestamps from session use cases with a flag in SharedPreferences.
 * showSurvey fires the event and then sets that flag, so later shouldShowSurvey calls return
 * false. initialize starts the Survicate SDK.
 */
package net.wellavik.planner.core_surveys.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.survicate.surveys.Survicate
import java.util.Calendar
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp.GetFirstLoginTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCase

class SurveyControllerImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val getSessionCountUC: GetSessionCountUseCase,
    private val getAppInstallTimestampUC: GetAppInstallTimestampUseCase,
    private val getLastAppOpenTimestampUC: GetLastAppOpenTimestampUseCase,
    private val getFirstLoginTimestampUC: GetFirstLoginTimestampUseCase,
) : SurveyController {

    companion object {
        private const val KEY_SENT = "survicateEventHasBeenSent"
        private const val EVENT = "showSurvicate_Android"
    }

    override fun initialize() {
        Survicate.init(context, false)
    }

    /**
     * True only with at least two sessions, install and first login at least three days ago, last
     * open no more than 60 days ago, and no survey sent yet. The checks stop at the first one that
     * fails.
     */
    override fun shouldShowSurvey(): Boolean {
        return hasEnoughSessions() &&
                appInstallOlder3Days() &&
                !isLastAppOpenOlder60Days() &&
                firstLoginOlder3Days() &&
                !hasSentSurvey()
    }

    override fun showSurvey() {
        Survicate.invokeEvent(EVENT)
        markSurveySent()
    }

    private fun hasEnoughSessions(): Boolean {
        return getSessionCountUC() >= 2
    }

    private fun appInstallOlder3Days(): Boolean {
        val cal = Calendar.getInstance()
        // A missing timestamp counts as now, so this check fails. For example, an install three
        // days and one hour ago passes, and one two days ago does not.
        cal.timeInMillis = getAppInstallTimestampUC() ?: System.currentTimeMillis()

        val limit = Calendar.getInstance()
        limit.add(Calendar.DAY_OF_YEAR, -3)
        return cal <= limit
    }

    private fun isLastAppOpenOlder60Days(): Boolean {
        val cal = Calendar.getInstance()
        // A missing last-open time counts as now, which is never older than 60 days, so it does
        // not block the survey.
        cal.timeInMillis = getLastAppOpenTimestampUC() ?: System.currentTimeMillis()

        val limit = Calendar.getInstance()
        limit.add(Calendar.DAY_OF_YEAR, -60)
        return cal < limit
    }

    private fun firstLoginOlder3Days(): Boolean {
        val cal = Calendar.getInstance()
        cal.timeInMillis = getFirstLoginTimestampUC() ?: System.currentTimeMillis()

        val limit = Calendar.getInstance()
        limit.add(Calendar.DAY_OF_YEAR, -3)
        return cal <= limit
    }

    private fun hasSentSurvey(): Boolean {
        return sharedPreferences.getBoolean(KEY_SENT, false)
    }

    /**
     * The androidx edit call applies the change asynchronously by default.
     */
    private fun markSurveySent() {
        sharedPreferences.edit {
            putBoolean(KEY_SENT, true)
        }
    }
}
