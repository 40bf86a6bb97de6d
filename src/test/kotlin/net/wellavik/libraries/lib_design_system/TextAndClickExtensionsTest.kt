/*
 * Checks three view extensions on one TextView. textOrGone hides the view for empty text.
 * styleWithAction turns the action part of a sentence into a coloured, clickable span.
 * setSafeOnClickListener drops clicks that come too soon after the last accepted one, with time
 * moved by hand on Robolectric's system clock.
 */
package net.wellavik.libraries.lib_design_system

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import net.wellavik.libraries.lib_design_system.extension.setSafeOnClickListener
import net.wellavik.libraries.lib_design_system.extension.styleWithAction
import net.wellavik.libraries.lib_design_system.extension.textOrGone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class TextAndClickExtensionsTest {

    private val view = TextView(RuntimeEnvironment.getApplication())

    @Test
    fun textOrGoneHidesTheViewForNullOrEmptyText() {
        // An empty string hides the view, and a non-empty one shows it again.
        view.textOrGone("")
        assertEquals(View.GONE, view.visibility)
        view.textOrGone("Hi")
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun styleWithActionMakesTheTextFromTheActionOnClickable() {
        var clicks = 0
        // The action text "Log in" is the tail of the sentence.
        view.styleWithAction("Have an account? Log in", "Log in") { clicks++ }

        val text = view.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // "Have an account?" is 16 characters long, and one space follows it, so the action starts
        // at index 17 and the span runs to the end of the text.
        assertEquals(17, text.getSpanStart(link))
        assertEquals(text.length, text.getSpanEnd(link))
        val colour = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // Exactly one ForegroundColorSpan colours the action, in the action text colour.
        assertEquals(view.context.getColor(ColorRes.actionText), colour.foregroundColor)
        // Calling the span's onClick directly runs the lambda, without any touch event.
        link.onClick(view)
        assertEquals(1, clicks)
    }

    @Test
    fun safeClickListenerIgnoresClicksWithinOneSecond() {
        var clicks = 0
        view.setSafeOnClickListener { clicks++ }
        // Moves the clock 5 s forward first, so the first click lands well past time zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))

        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        // This click comes 600 ms after the first one, inside one second, so it is ignored.
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        // This click comes 1100 ms after the first accepted click, so it counts again. The window
        // is therefore measured from the last accepted click: two clicks in all.
        view.performClick()

        assertEquals(2, clicks)
    }
}
