/*
 * Checks view and file extensions on Robolectric's Android: double-click timing on the shadow
 * clock, the two ways to hide a view, reading permission results, and whether a file sits below a
 * named folder of the cache dir.
 */
package net.wellavik.libraries.android

import android.content.pm.PackageManager
import android.view.View
import org.robolectric.RuntimeEnvironment
import net.wellavik.libraries.android.extensions.hasAnyPermissionDenied
import net.wellavik.libraries.android.extensions.isFileFromSubCacheDir
import net.wellavik.libraries.android.extensions.onDoubleClick
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewAndClickRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun doubleClickNeedsTwoQuickClicks() {
        // Counts how many times the double-click action runs.
        var actions = 0
        val view = View(context).apply { onDoubleClick { actions++ } }
        view.performClick()
        // Two seconds between clicks is too slow. The first click's window has passed, so the
        // second click only starts a new pair.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        assertEquals(0, actions)
        // This click comes right after the second, with no clock advance, so the pair completes
        // and the action runs once.
        view.performClick()
        assertEquals(1, actions)
    }

    @Test
    fun visibilityFlagsPickGoneOrInvisible() {
        val view = View(context)
        view.visibleOrGone(false)
        assertEquals(View.GONE, view.visibility)
        view.visibleOrInvisible(false)
        assertEquals(View.INVISIBLE, view.visibility)
        // visibleOrGone(true) sets VISIBLE whichever way the view was hidden before.
        view.visibleOrGone(true)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun anyDeniedResultCountsAndNoResultsDoNot() {
        // An empty array holds no denial, so the answer is false.
        assertFalse(intArrayOf().hasAnyPermissionDenied())
        assertTrue(intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED).hasAnyPermissionDenied())
    }

    @Test
    fun subCacheDirCheckLooksAtAncestorsOnly() {
        val sub = File(context.cacheDir, "img")
        // b.jpg sits two levels under img, so any ancestor, not only the parent, may be the
        // folder.
        assertTrue(File(sub, "a/b.jpg").isFileFromSubCacheDir(context, "img"))
        // The folder itself does not count as inside itself.
        assertFalse(sub.isFileFromSubCacheDir(context, "img"))
    }
}
