/*
 * Checks the notification banner in three ways. It checks the mapping from the web's type labels
 * to BannerType. It checks which banner types take the caller's text when shown. It checks how
 * NotificationHelperImpl places a new banner in a container, just beyond the edge the banner comes
 * from.
 */
package net.wellavik.notifications

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationBannerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Collects the text of every TextView under a view, depth first, so a banner can be compared
     * by what it shows.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun fromLabelMapsTheWebLabelsAndRejectsOthers() {
        assertEquals(NotificationBanner.BannerType.NO_INTERNET, NotificationBanner.BannerType.fromLabel("noInternet"))
        assertEquals(NotificationBanner.BannerType.SUCCESSFUL, NotificationBanner.BannerType.fromLabel("successful"))
        // Only the web label form matches; the enum constant's own name gives null.
        assertNull(NotificationBanner.BannerType.fromLabel("NO_INTERNET"))
    }

    @Test
    fun showWritesTheTextOnlyIntoTypesWithAMessage() {
        val successful = NotificationBanner.Builder(context).setType(NotificationBanner.BannerType.SUCCESSFUL).setText("Saved").build()
        val noInternet = NotificationBanner.Builder(context).setType(NotificationBanner.BannerType.NO_INTERNET).setText("Saved").build()

        successful.show()
        noInternet.show()

        // SUCCESSFUL shows the given text, while NO_INTERNET ignores it and keeps its own fixed
        // message.
        assertEquals(listOf("Saved"), texts(successful))
        assertEquals(listOf("No internet connection"), texts(noInternet))
    }

    @Test
    fun showBannerParksTheBannerOutsideTheEdgeItSlidesFrom() {
        val helper = NotificationHelperImpl()
        val container = FrameLayout(context)

        // Gravity decides which margin is set: a top banner is moved by its top margin and a
        // bottom banner by its bottom margin.
        val top = helper.showBanner(NotificationHelper.BannerInput(container, "Top", gravity = Gravity.TOP))
        val bottom = helper.showBanner(
            NotificationHelper.BannerInput(container, "Bottom", NotificationBanner.BannerType.NO_INTERNET, Gravity.BOTTOM)
        )

        // Each type takes its own height, and the banner hangs 1 px inside the edge.
        assertTrue(top.heightDp != bottom.heightDp)
        // For a banner of height h the margin is -h + 1; for example, h = 56 gives a margin of
        // -55.
        assertEquals(-top.heightDp + 1, (top.layoutParams as FrameLayout.LayoutParams).topMargin)
        assertEquals(-bottom.heightDp + 1, (bottom.layoutParams as FrameLayout.LayoutParams).bottomMargin)
    }
}
