/*
 * Checks that DateHeaderViewHolder writes the date as full month, two-digit day and year, and
 * prefixes the content description with "Date". The default locale is pinned to US for the format
 * and restored afterwards.
 */
package net.wellavik.planner.ui

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Locale
import net.wellavik.planner.ui.viewholders.dateheader.DateHeaderViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateHeaderViewHolderTest {

    /**
     * Captured before any test changes it, because Locale's default is JVM-wide and would leak
     * into later tests.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun headerReadsTheFullMonthAndPaddedDayAfterTheDateLabel() {
        Locale.setDefault(Locale.US)
        val holder = DateHeaderViewHolder(RuntimeEnvironment.getApplication())
        // Only the date fields are set (month 2 is March), and the time of day stays the current
        // one.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5) }.time

        holder.bind(date)

        val text = holder.itemView as TextView
        assertEquals("March 05, 2024", text.text.toString())
        assertEquals("Date March 05, 2024", text.contentDescription)
    }
}
