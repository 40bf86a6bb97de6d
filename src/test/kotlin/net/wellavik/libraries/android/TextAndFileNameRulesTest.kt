/*
 * Pins the string and file-name helpers to worked inputs: word capitals, image-name cleanup,
 * repeated query values, the last segment of a URL, and a free file name in a temporary folder.
 */
package net.wellavik.libraries.android

import net.wellavik.libraries.android.classes.generateFileName
import net.wellavik.libraries.android.classes.getFileNameFromURL
import net.wellavik.libraries.android.extensions.capitalizeWords
import net.wellavik.libraries.android.extensions.queryParameters
import net.wellavik.libraries.android.extensions.sanitizeImageName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TextAndFileNameRulesTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun capitalizeWordsUppercasesTheFirstLetterOfEachWordOnly() {
        // In 3d the first letter is d, after the digit, so it becomes 3D. The double space
        // survives.
        assertEquals("Hello  3D World", "hello  3d world".capitalizeWords())
        assertEquals("", "".capitalizeWords())
    }

    @Test
    fun sanitizeImageNameDropsExtensionsAndHyphens() {
        // Both the extension and the hyphen go, so my-pic.png gives my_pic.
        assertEquals("my_pic", sanitizeImageName("my-pic.png"))
        assertEquals("", sanitizeImageName(null))
    }

    @Test
    fun queryParametersGivesEveryValueAndNothingForOpaqueUris() {
        assertEquals(listOf("1", "2"), "https://a.com/p?f=1&f=2".queryParameters("f"))
        // A mailto URI is opaque, with no query to read, so the answer is an empty list rather
        // than an error.
        assertEquals(emptyList<String>(), "mailto:a@b.com?f=1".queryParameters("f"))
    }

    @Test
    fun fileNameFromUrlIsTheLastSegmentWithoutQuery() {
        assertEquals("b.pdf", "https://a.com/x/b.pdf?v=1#top".getFileNameFromURL())
        // A path ending in a slash has no last segment to give.
        assertNull("https://a.com/x/".getFileNameFromURL())
    }

    @Test
    fun generatedFileNameSkipsTakenNamesAndStaysInTheFolder() {
        val dir = folder.root
        File(dir, "a.pdf").createNewFile()
        File(dir, "a(1).pdf").createNewFile()
        // a.pdf and a(1).pdf are taken, so the counter goes on to 2.
        assertEquals(File(dir, "a(2).pdf"), generateFileName(dir, "a.pdf"))
        // The ../ is dropped: only the name is kept, and the file stays inside dir.
        assertEquals(File(dir, "evil.txt"), generateFileName(dir, "../evil.txt"))
        assertNull(generateFileName(dir, null))
    }
}
