/*
 * Runs OnBoardingActivity under Robolectric with MainApplication. Device.prepare is called before
 * each activity is built, and Device.endProcess runs after each test. The first test checks that
 * the home view and its text view are shown. It then clicks that text view and checks that
 * MainActivity was started, that the activity is finishing, and that the stored tutorial status
 * changed from false to true. The second test fires step 2's town callback directly, then taps the
 * home email action and checks that step 1 still appears.
 */
package net.wellavik.planner.multi.onboarding

import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.utils.SharedPreferencesTutorialStatus
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The onboarding activity as the app starts it, with MainApplication's Koin graph: it opens on the
 * home view, and "register later" leaves for the main screen with onboarding marked as done.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnBoardingActivityTest {

    @After
    fun endApp() {
        // JUnit runs this after every test, including failed ones, so the next test's
        // Device.prepare starts from whatever state endProcess leaves.
        Device.endProcess()
    }

    @Test
    fun `it opens on the home view, and register later opens the main screen and ends onboarding`() {
        Device.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // Draining the main looper lets work posted during setup run before any view is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.viewBinding.homeView.isShown)
        assertTrue(activity.viewBinding.textView.isShown)

        // Reads the same default SharedPreferences file the app writes to, so the status read
        // after the click sees the activity's change.
        val tutorialStatus = SharedPreferencesTutorialStatus(PreferenceManager.getDefaultSharedPreferences(app))
        assertFalse(tutorialStatus.shouldShowTutorial())

        activity.viewBinding.textView.performClick()

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertTrue(tutorialStatus.shouldShowTutorial())
    }

    @Test
    fun `a tap on the town field with no country chosen leaves the other actions working`() {
        Device.prepare()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // onTownClicked is nullable. The !! makes the test fail at this line if no callback was
        // set, rather than skipping the step.
        activity.viewBinding.registerStep2View.onTownClicked!!.invoke()
        activity.viewBinding.homeView.findViewById<View>(R.id.home_email).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.viewBinding.registerStep1View.isShown)
    }
}
