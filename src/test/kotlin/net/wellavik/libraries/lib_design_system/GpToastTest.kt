/*
 * Checks the toast queue reached through GpToast. enqueue adds one toast view to the given parent
 * at a time, and the next queued toast takes its place only after the current one has faded in,
 * held and faded out. The toast type decides whether an icon or an action button is shown. Time
 * moves only when the Robolectric main looper is idled by fixed amounts, so each test ends by
 * idling long enough for its last toast to leave.
 */
package net.wellavik.libraries.lib_design_system

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.lib_design_system.views.gptoast.GpToast
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libraries.lib_design_system.views.gptoast.model.ToastAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GpToastTest {

    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    /**
     * Reads the message text of every toast view currently in the parent, in child order.
     */
    private fun shownMessages() = (0 until parent.childCount).map {
        parent.getChildAt(it).findViewById<TextView>(R.id.message).text.toString()
    }

    @Test
    fun toastsShowOneAtATimeInOrderAndEmptyMessagesAreDropped() {
        GpToast.enqueue(parent, message = "first")
        // An empty message is dropped, so "second" is the next toast after "first".
        GpToast.enqueue(parent, message = "")
        GpToast.enqueue(parent, message = "second")
        // Only the first toast is added right away; the others wait in the queue.
        assertEquals(listOf("first"), shownMessages())

        // 400 ms fade-in, 4000 ms hold, 600 ms fade-out: then the next one takes its place.
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS)
        // The 200 ms beyond the 5000 ms of one toast's life leaves room for the swap, so exactly
        // one child, the second toast, is in the parent.
        assertEquals(listOf("second"), shownMessages())

        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS)
        // With the queue empty, nothing replaces the last toast once it fades out.
        assertEquals(emptyList<String>(), shownMessages())
    }

    @Test
    fun actionToastShowsTheActionInsteadOfTheIconAndRunsIt() {
        var clicked = 0
        // The type names a drawable, yet the action must be shown in place of the icon.
        GpToast.enqueue(
            parent,
            GPToastType.Custom(R.color.gp_toast_background, R.color.gp_toast_icon, Drawables.icAlertError),
            "saved",
            ToastAction("Undo") { clicked++ },
        )
        val toast = parent.getChildAt(0)
        val icon = toast.findViewById<ImageView>(R.id.icon)
        val actionContainer = toast.findViewById<View>(R.id.action_container)

        assertEquals(View.GONE, icon.visibility)
        assertEquals(View.VISIBLE, actionContainer.visibility)
        assertEquals("Undo", toast.findViewById<TextView>(R.id.title_text).text.toString())
        // Clicking the action container runs the action's lambda once.
        actionContainer.performClick()
        assertEquals(1, clicked)
        // Lets this toast fade out before the test ends, because the queue is reached through
        // GpToast itself rather than through an instance the test owns.
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun iconIsShownOnlyWhenTheTypeNamesADrawable() {
        GpToast.enqueue(parent, message = "plain")
        // The default type names no drawable, so the icon stays hidden.
        assertEquals(View.GONE, parent.getChildAt(0).findViewById<View>(R.id.icon).visibility)
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS)

        GpToast.enqueue(
            parent,
            GPToastType.Custom(R.color.gp_toast_background, R.color.gp_toast_icon, Drawables.icAlertNeutral),
            "with icon",
        )
        val icon = parent.getChildAt(0).findViewById<ImageView>(R.id.icon)
        assertEquals(View.VISIBLE, icon.visibility)
        // A type that names a drawable shows the icon with that drawable set.
        assertTrue(icon.drawable != null)
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS)
    }
}
