package net.wellavik.planner.features.reviews

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import mx.com.wellavik.launcher.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Where the reviews, gallery and consent screens are shown until the main screen is in: a plain
 * activity with the app's theme, as MainActivity hosts them.
 */
object ReviewsPartHost {

    fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    /** Runs the main thread's tasks until [done] (work on other threads finishing in between). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }
}
