/*
 * Checks when the survey controller lets the survey show. The session count, install time and
 * first-login time are fed in through use-case objects that read mutable fields, so each condition
 * can be broken on its own and then restored. Whether the survey was already shown is kept in the
 * "Surveys" shared preferences.
 */
package net.wellavik.planner.core_surveys

import android.content.Context
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp.GetFirstLoginTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCase
import net.wellavik.planner.core_surveys.managers.SurveyControllerImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SurveyConditionsTest {

    private val app = RuntimeEnvironment.getApplication()
    private var sessions = 2L
    /**
     * Four days back, past the three days the test requires of the install and the first login.
     */
    private var installed: Long? = daysAgo(4)
    private var firstLogin: Long? = daysAgo(4)

    /**
     * Measured from the current clock on every call.
     */
    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)

    /**
     * Each use case is an object reading the fields above at call time, so changing a field
     * changes the controller's next check.
     */
    private val survey = SurveyControllerImpl(
        app,
        app.getSharedPreferences("Surveys", Context.MODE_PRIVATE),
        object : GetSessionCountUseCase { override fun invoke() = sessions },
        object : GetAppInstallTimestampUseCase { override fun invoke() = installed },
        object : GetLastAppOpenTimestampUseCase { override fun invoke(): Long? = System.currentTimeMillis() },
        object : GetFirstLoginTimestampUseCase { override fun invoke() = firstLogin },
    )

    @Test
    fun `the survey needs two sessions, an install and a first login three days old, and shows once`() {
        survey.initialize()
        // Two sessions and a four-day-old install and login meet every condition.
        assertTrue(survey.shouldShowSurvey())

        sessions = 1
        // A single session is not enough.
        assertFalse(survey.shouldShowSurvey())
        sessions = 2

        installed = daysAgo(2)
        // A two-day-old install is too recent.
        assertFalse(survey.shouldShowSurvey())
        installed = daysAgo(4)

        firstLogin = null
        // Without any first login, the survey is not offered.
        assertFalse(survey.shouldShowSurvey())
        firstLogin = daysAgo(4)

        survey.showSurvey()
        // After showSurvey the survey is not offered again, even though every condition holds.
        assertFalse(survey.shouldShowSurvey())
    }
}
