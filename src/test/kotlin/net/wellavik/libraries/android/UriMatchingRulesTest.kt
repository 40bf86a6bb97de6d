/*
 * Checks the Uri and URL comparison extensions with pairs that differ in one part each: the root
 * slash, the query, or the path's case.
 */
package net.wellavik.libraries.android

import android.net.Uri
import net.wellavik.libraries.android.extensions.hasWwwSubdomain
import net.wellavik.libraries.android.extensions.isEqual
import net.wellavik.libraries.android.extensions.matches
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UriMatchingRulesTest {

    @Test
    fun uriEqualityTreatsEmptyAndRootPathAlikeAndComparesQueryOnlyWhenAsked() {
        // An empty path and / are equal even when the query is compared.
        assertTrue(Uri.parse("https://a.com").isEqual(Uri.parse("https://a.com/"), true))
        assertFalse(Uri.parse("https://a.com/p?x=1").isEqual(Uri.parse("https://a.com/p?x=2"), true))
        // With false the query is skipped, so x=1 and x=2 match.
        assertTrue(Uri.parse("https://a.com/p?x=1").isEqual(Uri.parse("https://a.com/p?x=2"), false))
    }

    @Test
    fun urlMatchesUriExactlyAndQueryOnlyWhenAsked() {
        val url = URL("https://a.com/Home?tab=1")
        assertTrue(url.matches(Uri.parse("https://a.com/Home?tab=2"), false))
        assertFalse(url.matches(Uri.parse("https://a.com/Home?tab=2"), true))
        // The path's case counts: Home and home differ.
        assertFalse(url.matches(Uri.parse("https://a.com/home?tab=1"), true))
    }

    @Test
    fun wwwSubdomainIsAPrefixTest() {
        // www2 passes, so the test is on the start of the host, not on an exact www label.
        assertTrue(Uri.parse("https://www2.example.com").hasWwwSubdomain)
        assertFalse(Uri.parse("https://example.com").hasWwwSubdomain)
    }
}
