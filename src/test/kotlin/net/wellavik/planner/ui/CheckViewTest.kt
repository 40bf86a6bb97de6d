/*
 * Checks CheckView's accessibility click label, its drawable and its end-of-animation callback,
 * and checks that CheckCardView reports only real changes. Each CheckView is built from the root
 * attributes of the check_list_item layout, under a context themed with AppTheme. The label is
 * read back by filling a fresh accessibility node the way a screen reader would.
 */
package net.wellavik.planner.ui

import android.os.Looper
import android.util.Xml
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import mx.com.wellavik.launcher.R as AppR
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.xmlpull.v1.XmlPullParser
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckViewTest {

    /**
     * Themed so that views reading theme attributes can be built outside an activity.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), AppR.style.AppTheme)

    /** The attributes of a layout's root element (Robolectric's attribute builder needs the newest SDK's jar). */
    private fun layoutAttributes() = context.resources.getLayout(AppR.layout.check_list_item)
        .apply { while (next() != XmlPullParser.START_TAG) Unit }
        .let(Xml::asAttributeSet)

    /**
     * Fills a new node through ViewCompat so that the view's accessibility delegate adds its
     * actions. It then takes the last ACTION_CLICK entry, and throws NoSuchElementException if
     * there is none.
     */
    private fun clickLabel(view: CheckView): CharSequence? {
        val info = AccessibilityNodeInfoCompat.obtain()
        ViewCompat.onInitializeAccessibilityNodeInfo(view, info)
        return info.actionList.last { it.id == AccessibilityNodeInfoCompat.ACTION_CLICK }.label
    }

    @Test
    fun clickActionIsLabelledWithTheStateItLeadsTo() {
        val view = CheckView(context, layoutAttributes())
        assertEquals("Check", clickLabel(view))

        // Without animation, the drawable is swapped at once, so it can be checked right away.
        view.setChecked(true, animate = false)
        assertEquals("Uncheck", clickLabel(view))
        assertEquals(R.drawable.ic_check_on, shadowOf(view.drawable).createdFromResId)

        // The view is still checked, so the click leads to the unchecked state, and the label now
        // shows the custom text for that state.
        view.uncheckedContentDescription = "Mark as pending"
        assertEquals("Mark as pending", clickLabel(view))
    }

    @Test
    fun animatedCheckReportsTheNewStateAtOnceAndCallsBackWhenDone() {
        val view = CheckView(context, layoutAttributes())
        var ended = false

        // The trailing lambda is the done callback, while isChecked flips before the animation
        // runs.
        view.setChecked(true) { ended = true }
        assertTrue(view.isChecked())

        // Moves the paused main looper's clock 2 s ahead, which runs the animation to its end,
        // fires the callback and sets the final drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(ended)
        assertEquals(R.drawable.ic_check_on, shadowOf(view.drawable).createdFromResId)
    }

    @Test
    fun checkCardReportsOnlyRealChanges() {
        val card = CheckCardView(context)
        val reported = mutableListOf<Boolean>()
        card.onCheckedChanged = { reported += it }

        card.cardChecked = true
        // A repeated true is not a change, so the expected list holds one true and not two.
        card.cardChecked = true
        card.cardChecked = false

        assertEquals(listOf(true, false), reported)
    }
}
