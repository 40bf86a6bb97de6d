/*
 * Checks version comparison and date rewriting on strings.
 */
package net.wellavik.libraries.base

import java.util.Locale
import net.wellavik.libraries.base.extensions.VersionUpdateLevel
import net.wellavik.libraries.base.extensions.compareVersions
import net.wellavik.libraries.base.extensions.convertDateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringExtensionsTest {

    @Test
    fun `versions compare part by part as numbers, missing parts counting as zero`() {
        // 8.17.2 against 8.18: the second parts, 17 and 18, decide, so the answer is MINOR.
        assertEquals(VersionUpdateLevel.MINOR, "8.17.2".compareVersions("8.18"))
        // The parts compare as numbers, 9 below 10, which text order would get wrong.
        assertEquals(VersionUpdateLevel.MINOR, "8.9.9".compareVersions("8.10.0"))
        // The missing fourth part counts as 0, so the two versions are equal.
        assertEquals(VersionUpdateLevel.EQUALS, "8.17.2".compareVersions("8.17.2.0"))
        // MAJOR comes back when the receiver is the higher version, here by its third part, 2
        // against 1.
        assertEquals(VersionUpdateLevel.MAJOR, "8.17.2".compareVersions("8.17.1"))
    }

    @Test
    fun `a date is rewritten in the output pattern and anything else gives null`() {
        // The locale is fixed, so the month name Jun does not depend on the machine.
        assertEquals("5 Jun, 2025", "2025-06-05".convertDateFormat("d MMM, yyyy", locale = Locale.US))
        assertNull("next spring".convertDateFormat("d MMM, yyyy", locale = Locale.US))
        assertNull((null as String?).convertDateFormat("d MMM, yyyy"))
    }
}
