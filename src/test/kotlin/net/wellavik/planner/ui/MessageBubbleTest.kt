/*
 * Shows TextBubbleView and the design system's GPToggleView inside a resumed activity themed with
 * AppTheme. It checks the bubble's message, sender name and online dot. Each bubble is placed in a
 * FrameLayout set as the activity's content, so it is attached to a window.
 */
package net.wellavik.planner.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import mx.com.wellavik.launcher.R as AppR
import net.wellavik.libraries.lib_design_system.views.gptoggle.GPToggleView
import net.wellavik.planner.ui.views.messagebubble.TextBubbleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageBubbleTest {

    /**
     * The theme is set before setup(), which runs create, start and resume, so views inflated
     * afterwards resolve AppTheme.
     */
    private fun themedActivity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(AppR.style.AppTheme)
        return controller.setup().get()
    }

    private fun bubbleInActivity(activity: AppCompatActivity = themedActivity()): TextBubbleView {
        val bubble = TextBubbleView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(bubble) })
        return bubble
    }

    @Test
    fun bubbleAndDesignSystemToggleShowTheirTextsInAThemedScreen() {
        val activity = themedActivity()
        val bubble = bubbleInActivity(activity)
        // Added to the bubble's parent so that it shares the same themed activity.
        val toggle = GPToggleView(activity, text = "Guests")
        (bubble.parent as FrameLayout).addView(toggle)
        assertEquals("Guests", toggle.viewBinding.title.text.toString())

        bubble.message = "Is the venue free on June 5?"
        bubble.setSenderName("Ana")

        assertEquals("Is the venue free on June 5?", bubble.findViewById<TextView>(R.id.message).text.toString())
        val sender = bubble.findViewById<TextView>(R.id.senderName)
        assertEquals("Ana", sender.text.toString())
        // Setting a name makes the sender label visible.
        assertEquals(View.VISIBLE, sender.visibility)
    }

    @Test
    fun onlineDotShowsOnlyOverAnAvatarImage() {
        val bubble = bubbleInActivity()
        val online = bubble.findViewById<View>(R.id.online)

        // The dot needs both userOnline and an avatar URL: with a null URL it stays hidden, and
        // assertNotEquals accepts either GONE or INVISIBLE.
        bubble.userOnline = true
        bubble.setAvatarUrl(null)
        assertNotEquals(View.VISIBLE, online.visibility)

        bubble.setAvatarUrl("https://example.test/ana.jpg")
        assertEquals(View.VISIBLE, online.visibility)

        // Going offline hides the dot again even though the avatar is kept.
        bubble.updateOnlineStatus(false)
        assertNotEquals(View.VISIBLE, online.visibility)
    }
}
